/*
 * Shows one left message, loaded by the id passed in the intent. onCreateOwnView first binds
 * views, then attaches listeners, then requests the detail through NetCloud. On success Gson fills
 * messageDetail, and setData puts author, date, content, first image, image count and action
 * counters on screen, then builds the share dialog. Every tap goes through onClick, which ignores
 * input until messageDetail exists. Praise, step and favourite are sent through a SocialUtils
 * bound to "leavedMessages", and the buttons are updated at once without waiting for a reply.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.AppImage;
import com.dorrerio.project.models.MessageDetail;
import com.dorrerio.project.netutils.ImageInfo;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.SocialUtils;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.views.AtlasDialog;
import com.dorrerio.project.views.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailedActivity extends BaseHeaderActivity implements View.OnClickListener {
    private TextView topic_title;
    private TextView topic_media;
    private TextView topic_time;
    private TextView topic_content;
    private ImageView topic_img;
    private TextView topic_num;
    public TextView up_btn, down_btn, comment_btn;
    public ImageView sc_btn, share_btn;
    private ShareDialog shareDialog;
    private String shareImage;
    /**
     * Bound to the "leavedMessages" type, the same type string that onCommentClick passes to
     * CommentActivity.
     */
    private SocialUtils mUtils = new SocialUtils("leavedMessages");

    @Override
    public int initContentView() {
        return R.layout.activity_topic_detailed;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        initView();
        setListener();
        initData();
    }

    /**
     * Read from the "id" string extra; it builds both the detail URL and the share URL.
     */
    private String id;
    /**
     * Stays null until a response parses; onClick uses this to ignore taps.
     */
    private MessageDetail messageDetail;

    private void initData() {
        id = getIntent().getStringExtra("id");
        // The failure and error callbacks are empty, so a failed load leaves the page unfilled and
        // messageDetail null.
        NetCloud.INSTANCE.get(InterfaceUtils.getMessageDetailUrl(id), new MyResponseHandler(this, null) {
            @Override
            public void onSuccess(JsonElement data, String message) {
                try {
                    // An exception from parsing or from setData is printed and swallowed, so any
                    // views already filled keep their values.
                    messageDetail = new Gson().fromJson(data, MessageDetail.class);
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }
        });
    }

    private void setData() {
        if (messageDetail != null) {
            // The title view is hidden for messages; the author's nickname goes in the media line
            // instead.
            topic_title.setVisibility(View.GONE);
            topic_media.setText(messageDetail.getAuthor().getNickname());
            topic_time.setText(messageDetail.getCreateDate());
            topic_content.setText(messageDetail.getContent());
            if (messageDetail.getImages() != null && messageDetail.getImages().size() > 0) {
                // Only set while still null, so the first image's real URL becomes the share
                // picture.
                if (shareImage == null) {
                    shareImage = messageDetail.getImages().get(0).getRealurl();
                }
                // Only the first image is displayed, formatted through
                // BitmapUrlFormatUtils.formatNormal, using the imageLoader and options this class
                // inherits.
                imageLoader.displayImage(BitmapUrlFormatUtils.formatNormal(messageDetail.getImages().get(0).getRealurl()), topic_img, options);
                // With 3 images the badge reads "3张图"; with a single image the badge is hidden.
                if (messageDetail.getImages().size() > 1) {  //根据图片数量显示或隐藏
                    topic_num.setVisibility(View.VISIBLE);
                    topic_num.setText(messageDetail.getImages().size() + "张图");
                } else {
                    topic_num.setVisibility(View.GONE);
                }
            } else {
                // With no images the image view is hidden, so the image tap cannot happen.
                topic_img.setVisibility(View.GONE);
            }
            setBottomData();
            // The share dialog exists only after data has loaded; onClick ignores taps made
            // earlier.
            shareDialog = new ShareDialog(this, messageDetail.getSummary(), InterfaceUtils.getShareMessageUrl(id), shareImage, this);
        }
    }

    /**
     * Fills the counters from the global stats. If the global stats are null, nothing is updated,
     * including the user's own state. Otherwise the user's own stats disable praise or step once
     * either count is above 0, and mark favourite as selected.
     */
    private void setBottomData() {
        if (messageDetail.getGlobalActionStatics() != null) {
            up_btn.setText("" + messageDetail.getGlobalActionStatics().getPraisedTotal());
            down_btn.setText("" + messageDetail.getGlobalActionStatics().getStepedTotal());
            comment_btn.setText("" + messageDetail.getGlobalActionStatics().getCommentedTotal());
            if (messageDetail.getSelfActionStatics() != null) {
                if (messageDetail.getSelfActionStatics().getPraisedTotal() > 0) {
                    up_btn.setEnabled(false);
                } else {
                    up_btn.setEnabled(true);
                }

                if (messageDetail.getSelfActionStatics().getStepedTotal() > 0) {
                    down_btn.setEnabled(false);
                } else {
                    down_btn.setEnabled(true);
                }

                if (messageDetail.getSelfActionStatics().getFavoratedTotal() > 0) {
                    sc_btn.setSelected(true);
                } else {
                    sc_btn.setSelected(false);
                }
            }
        }
    }

    /**
     * 设置监听
     */
    private void setListener() {
        up_btn.setOnClickListener(this);
        down_btn.setOnClickListener(this);
        comment_btn.setOnClickListener(this);
        sc_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        topic_img.setOnClickListener(this); //查看图片
    }


    /**
     * 初始化视图
     */
    private void initView() {
        topic_title = (TextView) findViewById(R.id.topic_title);
        topic_media = (TextView) findViewById(R.id.topic_media);
        topic_time = (TextView) findViewById(R.id.topic_time);
        topic_content = (TextView) findViewById(R.id.topic_content);
        topic_img = (ImageView) findViewById(R.id.topic_img);
        topic_num = (TextView) findViewById(R.id.topic_num);
        up_btn = (TextView) findViewById(R.id.up_btn);
        down_btn = (TextView) findViewById(R.id.down_btn);
        comment_btn = (TextView) findViewById(R.id.comment_btn);
        sc_btn = (ImageView) findViewById(R.id.sc_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);
    }

    @Override
    public String initTitle() {
        return "留言详情";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Until the message has loaded (or when loading failed) there is nothing to act on.
        if (messageDetail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.topic_img:  //查看图片
                showImage();
                break;
            case R.id.up_btn:  //点赞
                onUpClick();
                break;
            case R.id.down_btn:  //踩
                onDownClick();
                break;
            case R.id.comment_btn:  //评论
                onCommentClick();
                break;
            case R.id.sc_btn:  //收藏
                onScClick();
                break;
            case R.id.share_btn:  //分享
                onShareClick();
                break;
        }
    }

    /**
     * Image URLs are handed to the atlas through OwnApplication's shared holder, so setImageInfos
     * must run before the dialog is shown. This uses each image's url, while the inline view uses
     * realurl.
     */
    private void showImage() {
        List<ImageInfo> infos = new ArrayList<>();
        for (AppImage img : messageDetail.getImages()) {
            ImageInfo info = new ImageInfo();
            info.setImage_url(img.getUrl());
            infos.add(info);
        }
        OwnApplication.getInstance().setImageInfos(infos);
        AtlasDialog imgDaialog = new AtlasDialog(this, R.style.AvatarDialog);
        imgDaialog.show();
    }

    private void onShareClick() {
        // shareDialog is created in setData, which runs only after messageDetail is set; this is
        // why the onClick guard comes first.
        shareDialog.show();
    }

    private void onScClick() {
        // The button's selected state is the favourite state: set from the loaded stats and
        // toggled by each tap.
        if (!sc_btn.isSelected()) {
            mUtils.executeCollection(messageDetail, "" + messageDetail.getObjectId());
            sc_btn.setSelected(true);
        } else {
            mUtils.executeUnCollection(messageDetail, "" + messageDetail.getObjectId());
            sc_btn.setSelected(false);
        }
    }

    /**
     * 评论
     */
    private void onCommentClick() {
        // Opens the comment list for this message's objectId, typed as "leavedMessages".
        Intent intent = new Intent(this, CommentActivity.class);
        intent.putExtra("id", messageDetail.getObjectId());
        intent.putExtra("type", "leavedMessages");
        startActivity(intent);
    }

    private void onDownClick() {
        // Disabled first so a repeat tap cannot send a second step. The shown count is raised by
        // one locally with Utils.getAddOneTv.
        down_btn.setEnabled(false);
        mUtils.executeDown(messageDetail, "" + messageDetail.getObjectId());
        down_btn.setText(Utils.getAddOneTv(down_btn.getText().toString()));
    }

    private void onUpClick() {
        // Disabled first so a repeat tap cannot send a second praise. The shown count is raised by
        // one locally with Utils.getAddOneTv.
        up_btn.setEnabled(false);
        mUtils.executePraise(messageDetail, "" + messageDetail.getObjectId());
        up_btn.setText(Utils.getAddOneTv(up_btn.getText().toString()));
    }
}
