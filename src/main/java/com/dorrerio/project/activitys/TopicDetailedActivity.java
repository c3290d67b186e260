/*
 * Shows one topic fetched by the shit_id intent extra and lets the user vote up or down, favorite,
 * comment on and share it. The request's success handler stores the parsed ShitDetails in
 * shitDetail and calls setData, which fills the text and image views, the counters and the button
 * states, and builds shareDialog. Every button goes through onClick. Votes and favorites go
 * through a SocialUtils made for "shits", the same type string that is passed to CommentActivity.
 * Vote counters are updated on screen right after their request is sent.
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
import com.dorrerio.acm.rest.attachment.AttachmentBean;
import com.dorrerio.acm.rest.content.ShitDetails;
import com.dorrerio.project.application.OwnApplication;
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

public class TopicDetailedActivity extends BaseHeaderActivity
        implements View.OnClickListener {
    private String shitTitle;
    /**
     * Built in the constructor with the type "shits". Every social action passes shitDetail and
     * its object id as a string.
     */
    private SocialUtils mUtils;
    // 顶，踩，评论，收藏，分享
    public TextView up_btn, down_btn, comment_btn;
    public ImageView sc_btn, share_btn;
    private TextView topic_title, topic_media, topic_time, topic_content,
            topic_num;
    private ImageView topic_img;
    /**
     * Null until the request succeeds, and it stays null on failure or error because those
     * callbacks do nothing.
     */
    private ShitDetails shitDetail;
    /**
     * Created only in setData, once the topic has loaded.
     */
    private ShareDialog shareDialog;

    private String shitId;

    public TopicDetailedActivity() {
        mUtils = new SocialUtils("shits");
    }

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

    private void initData() {
        // shitId is read before the request because the content URL, and later the share link, are
        // built from it.
        shitId = getIntent().getStringExtra("shit_id");
        shitTitle = getIntent().getStringExtra("shit_title");
        NetCloud.INSTANCE.get(InterfaceUtils.getShitContent(shitId), new MyResponseHandler(TopicDetailedActivity.this, null) {
            @Override
            public void onSuccess(JsonElement data, String message) {
                // Every button handler below reads shitDetail, so onClick ignores clicks made
                // before this response arrives.
                shitDetail = new Gson().fromJson(data, ShitDetails.class);
                setData();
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
        if (shitDetail != null) {

            topic_title.setText(shitDetail.getTitle());
            // When there is no source, the layout's own text stays in place.
            if (shitDetail.getCreatedFrom() != null) {
                topic_media.setText(shitDetail.getCreatedFrom());
            }
            topic_time.setText(shitDetail.getCreateDate());
            topic_content.setText(Utils.ToDBC(shitDetail.getContent()));
            // Only the first image is shown inline, with a count beside it: three images give
            // "3张图". When there are none, the image view is hidden, so it cannot be tapped and
            // showImage is never reached.
            if (shitDetail.getImages() != null
                    && shitDetail.getImages().size() > 0) {
                imageLoader.displayImage(
                        BitmapUrlFormatUtils.formatNormal(shitDetail.getImages()
												.get(0).getUrl()), topic_img, options);
                topic_num.setVisibility(View.VISIBLE);
                topic_num.setText(shitDetail.getImages().size() + "张图");
            } else {
                topic_img.setVisibility(View.GONE);
            }
            setBottomData();
            // Uses the loaded title and a share link built from shitId.
            shareDialog = new ShareDialog(this, shitDetail.getTitle(), InterfaceUtils.getShareShitUrl(shitId), null, this);
        }
    }

    private void setBottomData() {
        // 设置底部自身数据
        if (shitDetail.getGlobalActionStatics() != null) {
            up_btn.setText(shitDetail.getGlobalActionStatics()
                    .getPraisedTotal() + "");
            down_btn.setText(shitDetail.getGlobalActionStatics()
                    .getStepedTotal() + "");
            comment_btn.setText(shitDetail.getGlobalActionStatics()
                    .getCommentedTotal() + "");
            if (shitDetail.getSelfActionStatics() != null) {
                if (shitDetail.getSelfActionStatics().getPraisedTotal() > 0) {// 已顶
                    up_btn.setEnabled(false);
                } else {
                    up_btn.setEnabled(true);
                }
                if (shitDetail.getSelfActionStatics().getStepedTotal() > 0) {// 已踩
                    down_btn.setEnabled(false);
                } else {
                    down_btn.setEnabled(true);
                }
                if (shitDetail.getSelfActionStatics().getFavoratedTotal() > 0) {
                    sc_btn.setSelected(true);
                } else {
                    sc_btn.setSelected(false);
                }

            }
        }
    }

    private void setListener() {
        up_btn.setOnClickListener(this);
        down_btn.setOnClickListener(this);
        comment_btn.setOnClickListener(this);
        sc_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        topic_img.setOnClickListener(this);
    }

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
        return "今日话题";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Until the topic has loaded (or when loading failed) there is nothing to act on.
        if (shitDetail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.topic_img:// 查看图片
                showImage();
                break;

            case R.id.up_btn:// 顶
                onUpClick();
                break;

            case R.id.down_btn:// 踩
                onDownClick();
                break;

            case R.id.comment_btn:// 评论
                onCommentClick();

                break;

            case R.id.sc_btn:// 收藏
                onScClick();
                break;

            case R.id.share_btn:// 分享
                onShareClick();
                break;
            default:
                break;
        }
    }

    private void showImage() {
        List<ImageInfo> infos = new ArrayList<ImageInfo>();
        // Copies every image URL into an ImageInfo list and stores it on the OwnApplication
        // instance before the dialog is shown; the dialog itself receives only the context and a
        // style.
        for (AttachmentBean img : shitDetail.getImages()) {
            ImageInfo info = new ImageInfo();
            info.setImage_url(img.getUrl());
            infos.add(info);
        }
        OwnApplication.getInstance().setImageInfos(infos);
        AtlasDialog imgDaialog = new AtlasDialog(this, R.style.AvatarDialog);
        imgDaialog.show();
    }

    private void onShareClick() {
        // shareDialog is non-null here: onClick returns early until shitDetail is set, and setData
        // builds the dialog right after that happens.
        shareDialog.show();
    }

    private void onScClick() {
        // The button's selected state is the favorite state: set from the loaded stats and
        // toggled by each tap.
        if (!sc_btn.isSelected()) {
            mUtils.executeCollection(shitDetail, shitDetail.getObjectId() + "");
            sc_btn.setSelected(true);
        } else {
            mUtils.executeUnCollection(shitDetail, shitDetail.getObjectId() + "");
            sc_btn.setSelected(false);
        }
    }

    private void onCommentClick() {
        Intent intent = new Intent(TopicDetailedActivity.this,
                CommentActivity.class);
        // Passes the object id and the type "shits" as the extras id and type.
        intent.putExtra("id", shitDetail.getObjectId() + "");
        intent.putExtra("type", "shits");
        startActivity(intent);
    }

    private void onDownClick() {
        // Disabled before the request is sent, so a second tap cannot send another step, and
        // nothing re-enables it after the load.
        down_btn.setEnabled(false);
        mUtils.executeDown(shitDetail, shitDetail.getObjectId() + "");
        // The displayed count is rebuilt from its current text with Utils.getAddOneTv instead of
        // being read back from the server.
        down_btn.setText(Utils.getAddOneTv(down_btn.getText().toString()));
    }

    private void onUpClick() {
        // Same pattern as onDownClick, applied to the praise button and its counter.
        up_btn.setEnabled(false);
        mUtils.executePraise(shitDetail, shitDetail.getObjectId() + "");
        up_btn.setText(Utils.getAddOneTv(up_btn.getText().toString()));
    }

}
