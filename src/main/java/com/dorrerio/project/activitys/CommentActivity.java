/*
 * Shows the comment thread for one item, identified by the intent's id and type extras, lets a
 * logged-in user post a comment or reply to one, and shows up to four avatars of users who praised
 * the item. Comments load page by page: loadData, topRefresh and buttomRefresh post to the same
 * comment endpoint with the page counter index, and each raw success response also triggers
 * getUpUsers for the avatar row. Network callbacks update the shared datas list that the adapter
 * reads and post messages to handler, where what 0 ends a refresh and what 2 rebuilds the avatar
 * row. Tapping a comment stores it in itemInfo and opens a small popup whose praise and reply
 * buttons act on that stored comment. An emoji panel toggled by the face button writes into the
 * comment field.
 */
package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.acm.rest.content.CommentBean;
import com.dorrerio.project.adapters.CommentItemAdapter;
import com.dorrerio.project.adapters.TextWatcherAdapter;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.listeners.ShowDialogInterface;
import com.dorrerio.project.models.Account;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.views.CircleBitmapDisplayer;
import com.dorrerio.project.views.DialogInput;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("ClickableViewAccessibility")
public class CommentActivity extends BaseRefreshAcitity implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, View.OnClickListener, ShowDialogInterface {
    private String commentId;
    private String type;
    private ListView listView;
    /**
     * Handed to the adapter once in init and never reassigned, so every change must mutate this
     * same list and be followed by notifyDataSetChanged.
     */
    private List<CommentBean> datas;
    private CommentItemAdapter adapter;
    private LinearLayout iconLayout;
    private PopupWindow mPopupWindow;
    /**
     * The comment last tapped in the list; the popup's praise and reply actions read it, so it is
     * only set once a comment has been tapped.
     */
    private CommentBean itemInfo;
    private TextView popUpComment;
    /**
     * Replaced wholesale by getUpUsers and may become null if the response has no data; the
     * handler checks for null before use.
     */
    private List<Account> upUsers;
    /**
     * Next page to request. Each successful page load increments it, e.g. the first load asks for
     * page 0 and leaves 1, so the next bottom refresh asks for page 1.
     */
    private int index = 0;
    private View addFaceToolView;
    private EmojiconEditText commentContent;
    private boolean isVisbilityFace;
    private TextView commentTips;

    /**
     * Handler for a top refresh: on success the list is replaced by the first page, and every
     * outcome sends message 0 so the refresh indicator is always ended.
     */
    private MyResponseHandler refreshHandler = new MyResponseHandler() {
        @Override
        public void onFailure(int code) {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onErrorResponse(int code, String errorMessage) {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onSuccess(JsonElement data, String message) {
            index++;
            paraseData(data);
            handler.sendEmptyMessage(0);
        }

        // Starts the praiser request on every raw HTTP success, before the response goes to the
        // superclass, so the avatar row stays current with the list.
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            getUpUsers();
            super.onSuccess(statusCode, headers, responseBytes);
        }
    };

    /**
     * Handler for loading the next page: results are appended instead of replacing the list.
     */
    private MyResponseHandler refreshNextHandler = new MyResponseHandler() {
        @Override
        public void onFailure(int code) {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onErrorResponse(int code, String errorMessage) {
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onSuccess(JsonElement data, String message) {
            if (data.isJsonObject()) {
                // index advances whenever the response is an object, even if the page is empty,
                // e.g. from 3 to 4 on an empty page.
                index++;
                Gson gson = new Gson();
                List<CommentBean> channelItems = gson.fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<CommentBean>>() {
                }.getType());
                if (channelItems != null && channelItems.size() > 0) {
                    datas.addAll(channelItems);
                    adapter.notifyDataSetChanged();
                }
            }
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
            getUpUsers();
            super.onSuccess(statusCode, headers, responseBytes);
        }
    };

    protected DisplayImageOptions circleoOptions;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected ProgressDialog progressDialog;

    @Override
    public int initContentView() {
        return R.layout.activity_comment;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        commentId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // Avatars are cached in memory and on disk, drawn as circles, fall back to the default
        // avatar for an empty URL, failure or while loading, and use RGB_565 to halve bitmap
        // memory compared with ARGB_8888.
        circleoOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).displayer(new CircleBitmapDisplayer()).showImageForEmptyUri(R.drawable.img_touxiangda).showImageOnFail(R.drawable.img_touxiangda).showImageOnLoading(R.drawable.img_touxiangda).bitmapConfig(Bitmap.Config.RGB_565).build();
        init();
        initPopuptWindow();
        // initPopuptWindow must run before any item tap, because the item click listener uses
        // popUpComment and mPopupWindow.
        loadData();
    }

    private void init() {
        listView = (ListView) findViewById(R.id.listView1);
        iconLayout = (LinearLayout) findViewById(R.id.up_layout);
        iconLayout.setOnClickListener(this);
        findViewById(R.id.face_btn).setOnClickListener(faceClick);
        findViewById(R.id.btn_send).setOnClickListener(this);
        datas = new ArrayList<>();
        upUsers = new ArrayList<Account>();
        adapter = new CommentItemAdapter(datas, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemInfo = datas.get(position);
                final int[] location = new int[2];
                // The popup is placed at the item's screen x and 10 dp below the item's top edge.
                view.getLocationOnScreen(location);
                popUpComment.setText("顶[" + datas.get(position).getGlobalActionStatics().getPraisedTotal() + "]");
                mPopupWindow.showAtLocation(view, Gravity.TOP, location[0], location[1] + Utils.dip2px(CommentActivity.this, 10));
            }
        });
        addFaceToolView = findViewById(R.id.add_tool);
        commentContent = (EmojiconEditText) findViewById(R.id.comment_value);
        commentTips = (TextView) findViewById(R.id.comment_tips);
        commentContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the text field closes the emoji panel; returning false lets the field
                // still handle the touch and show the keyboard.
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
                return false;
            }
        });
        commentContent.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("Dream", s.toString());
            }
        });
        setEmojiconFragment(false);
    }

    private void setEmojiconFragment(boolean useSystemDefault) {
        // Passing false makes the emoji fragment use the library's own emoji images rather than
        // the system font.
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault)).commit();
    }

    /**
     * Initial load without the refresh handlers, so no message 0 is sent; errors are ignored.
     */
    private void loadData() {
        NetCloud.INSTANCE.post(InterfaceUtils.getRealCommentUrl(type, commentId), ParametersUtils.paramaterComents(index), new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                index++;
                paraseData(data);
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                getUpUsers();
                super.onSuccess(statusCode, headers, responseBytes);
            }
        });
    }

    /**
     * 获取顶用户图像列表
     */
    private void getUpUsers() {
        // Fetches the users who praised the item; the avatar row is rebuilt through handler
        // message 2 after a 100 ms delay rather than inside the callback.
        NetCloud.INSTANCE.get(InterfaceUtils.getCommentpraisersUrl(type, commentId), new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                upUsers.clear();
                upUsers = new Gson().fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<Account>>() {
                }.getType());
                handler.sendEmptyMessageDelayed(2, 100);
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }
        });
    }

    private View getImageItem(Account user) {
        ImageView imageView = new ImageView(this);
        // An empty URL is left when the user has no head image, which makes the image options show
        // the default avatar.
        String url = "";
        if (user.getHeadImage() != null) {
            url = user.getHeadImage().getRealurl();
        }
        imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(url),
                imageView, circleoOptions);
        return imageView;
    }

    @Override
    public String initTitle() {
        return "评论";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    private void commentCurrentNews() {
        // Posting requires a signed-in user; otherwise the login screen opens and the text is
        // kept.
        if (OwnApplication.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            String msgStr = commentContent.getText().toString();

            // Input made only of whitespace is rejected before any request is sent.
            if (msgStr.trim().equals("")) {
                Toast.makeText(this, "评论内容不能为空~", Toast.LENGTH_SHORT).show();
            } else {
                Log.i("Dream", msgStr);
                NetCloud.INSTANCE.post(InterfaceUtils.getSendCommentUrl(type, commentId), ParametersUtils.paramaterSendComment(msgStr), new MyResponseHandler(this, null) {
                    @Override
                    public void onSuccess(JsonElement data, String message) {
                        // The new comment is parsed straight from data and inserted at position 0
                        // so it appears first; the tip changes from the empty-list text to the
                        // latest-comments heading.
                        CommentBean d = new Gson().fromJson(data, CommentBean.class);
                        if (d != null) {
                            datas.add(0, d);
                            adapter.notifyDataSetChanged();
                        }
                        Toast.makeText(CommentActivity.this, message, Toast.LENGTH_SHORT).show();
                        commentTips.setText("最新评论");
                        commentContent.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentContent.getWindowToken(), 0);
                    }

                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {

                    }
                });
            }
        }
    }

    /**
     * 设置评论项点击弹出回复框
     */
    private void initPopuptWindow() {
        View popupWindow = LayoutInflater.from(this).inflate(R.layout.deal_comment_layout, null);
        popUpComment = (TextView) popupWindow.findViewById(R.id.up_comment);
        popUpComment.setOnClickListener(this);
        popupWindow.findViewById(R.id.reply_comment).setOnClickListener(this);

        // The popup is 135 by 30 dp; a background drawable is set together with outside
        // touchability so touches outside can close it.
        mPopupWindow = new PopupWindow(popupWindow, Utils.dip2px(this, 135), Utils.dip2px(this, 30));
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the avatar row, the send button and both popup buttons; the popup
        // is dismissed after any of them.
        switch (v.getId()) {
            case R.id.up_layout:
                Intent intent = new Intent(this, UpUsersActivity.class);
                intent.putExtra("id", commentId);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.up_comment:
                // Acts on itemInfo, the comment tapped before the popup opened; the response is
                // not processed.
                NetCloud.INSTANCE.get(InterfaceUtils.getComentPraisers(itemInfo.getObjectId() + ""), new MyResponseHandler() {
                    @Override
                    public void onSuccess(JsonElement data, String message) {

                    }

                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {

                    }
                });
                break;
            case R.id.reply_comment:
                replyComment();
                break;
            case R.id.btn_send:
                commentCurrentNews();
                break;
            default:
                break;
        }
        mPopupWindow.dismiss();
    }

    private void replyComment() {
        if (OwnApplication.getInstance().getCurrentUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            // The dialog starts with empty text, and the entered value is posted as a reply to the
            // stored comment.
            final DialogInput dialogInput = new DialogInput(this, R.style.AvatarDialog, "", new DialogInput.MyDialogListener() {
                @Override
                public void update(String value) {
                    NetCloud.INSTANCE.post(InterfaceUtils.getReplyUrl(itemInfo.getObjectId() + ""), ParametersUtils.paramaterReplyComment(value), new MyResponseHandler(CommentActivity.this, null) {
                        @Override
                        public void onSuccess(JsonElement data, String message) {
                            Toast.makeText(CommentActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int code) {

                        }

                        @Override
                        public void onErrorResponse(int code, String errorMessage) {

                        }
                    });
                }
            });
            dialogInput.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel, and only a second press finishes the screen.
        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    View.OnClickListener faceClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opening the panel also hides the soft keyboard so the two don't overlap; closing it
            // leaves the keyboard alone.
            if (isVisbilityFace) {
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
            } else {
                isVisbilityFace = true;
                addFaceToolView.setVisibility(View.VISIBLE);
                hideInputManager(CommentActivity.this);
            }
        }
    };

    View.OnClickListener sendClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Message 0 ends the pull refresh; message 2 rebuilds the praiser avatars from
            // upUsers.
            switch (msg.what) {
                case 0:
                    refreshOk();
                    break;
                case 2:

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils
                            .dip2px(CommentActivity.this, 40), Utils
                            .dip2px(CommentActivity.this, 40));
                    params.leftMargin = Utils.dip2px(CommentActivity.this, 5);
                    // With no praisers the whole row is hidden.
                    if (null == upUsers || upUsers.size() == 0) {
                        iconLayout.setVisibility(View.GONE);
                    } else {
                        iconLayout.setVisibility(View.VISIBLE);
                        // All children except the last are removed, so the last child of the row
                        // stays while old avatars are cleared.
                        if (iconLayout.getChildCount() > 1) {
                            iconLayout.removeViews(0, iconLayout.getChildCount() - 1);
                        }
                        // At most four avatars are added, each inserted at index 0, so the order
                        // is reversed: with users A, B, C, D the row reads D, C, B, A before the
                        // kept last child.
                        for (int i = 0; i < upUsers.size() && i < 4; i++) {
                            iconLayout.addView(getImageItem(upUsers.get(i)), 0, params);
                        }
                    }
                    break;
            }
        }
    };

    public void hideInputManager(Context ct) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // ct must be an Activity; if nothing has focus, getCurrentFocus returns null and the
            // resulting exception is logged and skipped.
            imm.hideSoftInputFromWindow(((Activity) ct).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            Log.e("Dream", "hideInputManager Catch error,skip it!", e);
        }
    }

    @Override
    public void showDialog(String value) {
        // One progress dialog is created lazily and reused; a null message falls back to the
        // default processing string.
        if (progressDialog != null) {
            progressDialog.setMessage(value == null ? getString(R.string.dealing_ing)
                    : value);
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(value == null ? getString(R.string.dealing_ing)
                    : value);
            progressDialog.show();
        }
    }

    @Override
    public void hideDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        Log.i("Dream", "" + emojicon.getValue());
        // Inserts the chosen emoji into the comment field.
        EmojiconsFragment.input(commentContent, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(commentContent);
    }

    /**
     * Replaces the list only when the page has items, so an empty response keeps the comments
     * already shown; the tip then reflects whether the list is empty. A missing or malformed data
     * field throws inside the try and is only printed.
     */
    private void paraseData(JsonElement data) {
        try {
            Gson gson = new Gson();
            List<CommentBean> channelItems = gson.fromJson(data.getAsJsonObject().get("data"), new TypeToken<List<CommentBean>>() {
            }.getType());
            if (channelItems.size() > 0) {
                datas.clear();
                datas.addAll(channelItems);
                adapter.notifyDataSetChanged();
            }
            if (datas.size() == 0) {
                commentTips.setText("还没有人评论，快来写评论，前排沙发等你来坐");
            } else {
                commentTips.setText("最新评论");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void topRefresh() {
        // Resets paging so the refresh asks for page 0; its success handler then sets index to 1.
        index = 0;
        NetCloud.INSTANCE.post(InterfaceUtils.getRealCommentUrl(type, commentId), ParametersUtils.paramaterComents(index), refreshHandler);
    }

    @Override
    public void buttomRefresh() {
        // Requests the page at the current index without resetting it; refreshNextHandler appends
        // the results.
        NetCloud.INSTANCE.post(InterfaceUtils.getRealCommentUrl(type, commentId), ParametersUtils.paramaterComents(index), refreshNextHandler);
    }
}
