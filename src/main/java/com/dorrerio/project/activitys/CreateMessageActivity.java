/*
 * Composes a message from typed text and up to nine picked images, then uploads it as a multipart
 * request. The add-image button opens a picker with the current path list, and onActivityResult
 * rebuilds both the thumbnail row and that list from the picker's result. The send button sends
 * the user to login when nobody is signed in. Otherwise, with images picked, it shows a progress
 * dialog, compresses and zips the images on a worker thread and continues through handler message
 * 2 into uploadData; without images it uploads at once. A successful upload posts message 0, which
 * clears the working image directory and closes the screen.
 */
package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.dorrerio.acm.rest.ApiStatus;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.listeners.DeleteClickListener;
import com.dorrerio.project.models.MessageBean;
import com.dorrerio.project.netutils.FeedBack;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.UploadUtilsAsync;
import com.dorrerio.project.utils.DealBitmapUtil;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.utils.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建留言
 *
 */
@SuppressLint("HandlerLeak")
public class CreateMessageActivity extends BaseHeaderActivity {

    // 留言内容
    private EditText messageTv;
    // 图片
    private LinearLayout imgLayout;

    /**
     * Taken from the "id" intent extra and sent unchanged as the message's category id; it is null
     * if the extra is absent.
     */
    private String id;
    // 已选图片路径
    private ArrayList<String> data;

    /**
     * what 0 means the upload succeeded; what 1 means zipping the selected images failed; what 2
     * means the selected images have been compressed and zipped on the worker thread and the upload
     * can start.
     */
    Handler handler = new Handler() {
        // Runs on the main thread's looper, so the worker thread in dealData reaches the UI only
        // through these messages. In case 2, uploadData still checks the text, so empty text with
        // images is rejected only after the zipping is done.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(CreateMessageActivity.this, "发布留言成功",
                            Toast.LENGTH_SHORT).show();
                    // Clears the directory that dealData wrote the processed images and images.zip
                    // into, so a later message starts from an empty directory.
                    DealBitmapUtil.deleAllPic(DealBitmapUtil.getMessageRoot());
                    finish();
                    break;
                case 1:
                    hideDialog();
                    Toast.makeText(CreateMessageActivity.this, "处理图片失败",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    hideDialog();
                    uploadData();
                    break;
                default:
                    break;
            }

            ;
        }
    };

    @Override
    public int initContentView() {
        return R.layout.activity_create_message;
    }

    @Override
    public String initTitle() {
        return "写留言";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        id = getIntent().getStringExtra("id");
        data = new ArrayList<String>();
        // The right header button serves as the send button; its clicks arrive in rightBtnClick.
        rightBtn.setVisibility(View.VISIBLE);
        messageTv = (EditText) findViewById(R.id.message_tv);
        imgLayout = (LinearLayout) findViewById(R.id.message_imgs);

        findViewById(R.id.add_img).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the current path list and a limit of nine; the picked paths come back
                // through onActivityResult under request code 2.
                Utils.chooseMultImage(data,
                        CreateMessageActivity.this, 9);
            }
        });

    }

    // 添加图片
    private void addImg(String path) {
        // Each thumbnail is a 65 dp square with a 10 dp left margin, converted to pixels for the
        // current screen density.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.dip2px(this, 65),
                Utils.dip2px(this, 65));
        lp.setMargins(Utils.dip2px(this, 10), 0, 0, 0);
        imgLayout.addView(getImage(path), lp);
    }

    private View getImage(String url) {
        View view = LayoutInflater.from(this).inflate(
                R.layout.item_chooce_picture, null);
        ImageView img = (ImageView) view.findViewById(R.id.image_select);
        ImageView delete = (ImageView) view.findViewById(R.id.delete_pic);
        imageLoader.displayImage("file://" + url, img, options);
        // Adding the path here is the only place the list grows, so every visible thumbnail has
        // exactly one matching entry in data.
        data.add(url);
        delete.setOnClickListener(new DeleteClickListener(view, url) {

            @Override
            public void itemClick(Object object, Object url, View v) {
                // Removes the first entry equal to this path together with its thumbnail view,
                // keeping the list and the row in step.
                data.remove(url);
                imgLayout.removeView((View) object);
            }
        });
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Inside this method the name data means the result Intent, not the path-list field, which
        // getImage reaches through the field.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> mSelectPath = data
                        .getStringArrayListExtra("select_result");
                // A null or empty result keeps the current selection untouched.
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // The picker's result replaces the whole selection. With three images picked
                    // and two returned, clearing first leaves two entries; without it, getImage
                    // would append, giving five.
                    clearOldData(mSelectPath);
                    for (String path : mSelectPath)
                        addImg(path);
                }
            }
        }
    }

    /**
     * Clears every thumbnail and every stored path, whatever the argument holds.
     */
    private void clearOldData(ArrayList<String> mSelectPath) {
        imgLayout.removeAllViews();
        data.clear();
    }

    @Override
    public void rightBtnClick() {
        // With no signed-in user nothing is sent and the typed text stays in place after returning
        // from login.
        if (OwnApplication.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // With images, the return stops the upload here; it starts later from handler case 2,
            // after the zip exists.
            if (data.size() != 0) {
                showDialog("处理数据中...");
                dealData();
                return;
            }
            uploadData();
        }
    }

    // 上传数据
    private void uploadData() {
        String msg = messageTv.getText().toString().trim();
        // Text that is empty or only whitespace after trimming is rejected with a toast and
        // nothing is sent.
        if (msg == null || msg.equals("")) {
            Toast.makeText(this, "留言内容不能为空~", Toast.LENGTH_SHORT).show();
        } else {

            MessageBean bean = new MessageBean();
            bean.setTitle("天府行");
            bean.setContent(msg);
            bean.setCategoryId(id);

            Map<String, String> params = new HashMap<String, String>();
            // The bean is sent as JSON in the "editJson" form field, next to the optional
            // "attachment" file part.
            params.put("editJson", new Gson().toJson(bean));
            Log.i("params", params.toString());
            Map<String, File> files = new HashMap<String, File>();
            // The zip is attached only when images are picked. It relies on dealData having just
            // written images.zip into the message root.
            if (data.size() != 0)
                files.put("attachment", new File(DealBitmapUtil
                        .getMessageRoot()
                        + "/images.zip"));

            UploadUtilsAsync uploadUtilsAsync = new UploadUtilsAsync(this,
                    InterfaceUtils.getSaveMessageUrl(), params, files);
            Log.i("url", InterfaceUtils.getSaveMessageUrl());
            uploadUtilsAsync
                    .setUploadCallBack(new com.dorrerio.project.netutils.UploadUtilsAsync.UploadCallBack() {

                        @Override
                        public void OnProgress(long currentSize) {

                        }

                        @Override
                        public void OnSuccess(FeedBack back) {
                            // Only a non-null reply whose status equals STATUS_OK counts as
                            // success. Any other reply shows the server's message, or a generic
                            // text when the reply is null.
                            if (back != null && back.getStatus() == ApiStatus.STATUS_OK) {
                                Message message = Message.obtain();
                                message.what = 0;
                                handler.sendMessage(message);
                            } else {
                                Toast.makeText(CreateMessageActivity.this,
                                        back != null ? back.getMessage() : "操作失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void OnError(FeedBack result) {
                        }
                    });

            uploadUtilsAsync.execute("");
        }
    }

    // 处理图片数据
    private void dealData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The decoding, resizing and zipping happen here, off the main thread. The zip is
                // built from the whole message-root directory, so it holds whatever files
                // dealMessagePicFiles leaves there.
                DealBitmapUtil.dealMessagePicFiles(data, 500, 500);
                try {
                    ZipUtil.CreateZip(DealBitmapUtil.getMessageRoot(),
                            DealBitmapUtil.getMessageRoot() + "/images.zip");
                    // Only reached when zipping succeeds; on IOException what 1 closes the
                    // progress dialog and tells the user, and nothing is uploaded.
                    handler.sendEmptyMessage(2);
                } catch (IOException e) {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }
}
