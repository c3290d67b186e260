/*
 * Shows a full-width sheet of five share buttons at the bottom of the screen. A tap starts a share
 * of the stored content, link and image through the matching Utils helper, passing this dialog as
 * the ShareSDK PlatformActionListener. The dialog then closes at once and a progress indicator is
 * shown through ShowDialogInterface; whichever cancel, complete or error callback arrives posts a
 * toast and hides that indicator. onClick reads the share fields at tap time, so initData or the
 * setters can replace them before then.
 */
package com.dorrerio.project.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.melnonia.aichumen.R;
import com.dorrerio.project.listeners.ShowDialogInterface;
import com.dorrerio.project.utils.Utils;

import java.util.HashMap;

/**
 * 分享用户dialog，展示出各个平台的分享按钮。并有回调函数
 */
public class ShareDialog extends Dialog implements View.OnClickListener, PlatformActionListener {

    /**
     * Held as an Activity rather than a plain Context because the callbacks need runOnUiThread and
     * the share helpers receive it.
     */
    public Activity mContext;
    private String shareImage;
    private String url;
    private String content;
    private ShowDialogInterface showProgress;

    public ShareDialog(Activity activity, String content, String url, String shareImage, ShowDialogInterface showProgress) {
        super(activity, R.style.ShareDialog);
        mContext = activity;
        setContentView(R.layout.dialog_share);
        // The width matches the screen and the height wraps the buttons; together with gravity
        // BOTTOM this pins the sheet to the bottom edge.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialog_show_anim);
        getWindow().setGravity(Gravity.BOTTOM);

        this.url = url;
        this.content = content;
        this.showProgress = showProgress;
        this.shareImage = shareImage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        getWindow().findViewById(R.id.share_qq).setOnClickListener(this);
        getWindow().findViewById(R.id.share_qzone).setOnClickListener(this);
        getWindow().findViewById(R.id.share_wechat).setOnClickListener(this);
        getWindow().findViewById(R.id.share_wechatmoments).setOnClickListener(this);
        getWindow().findViewById(R.id.share_sinaweibo).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_qq:
                Utils.shareToQQ(mContext, content, url, shareImage, this);
                break;
            case R.id.share_qzone:
                Utils.shareToQZone(mContext, content, url, shareImage, this);
                break;
            case R.id.share_wechat:
                Utils.shareToWechat(mContext, content, url, shareImage, this);
                break;
            case R.id.share_wechatmoments:
                Utils.shareToWechatMoments(mContext, content, url, shareImage, this);
                break;
            case R.id.share_sinaweibo:
                Utils.shareToSinaWeibo(mContext, content, url, shareImage, this);
                break;
        }
        // Dismissing and showing progress happen on each tap, before any share result arrives; the
        // indicator stays until one of the three callbacks hides it.
        dismiss();
        showProgress.showDialog("请稍后");

    }

    @Override
    public void onCancel(Platform platform, int i) {
        // runOnUiThread makes the toast and hiding the progress happen on the activity's UI
        // thread, whichever thread delivers the callback; onComplete and onError do the same.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "取消分享~", Toast.LENGTH_SHORT).show();
                showProgress.hideDialog();
            }
        });
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "分享成功~", Toast.LENGTH_SHORT).show();
                showProgress.hideDialog();
            }
        });
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, "分享失败~", Toast.LENGTH_SHORT).show();
                showProgress.hideDialog();
            }
        });
    }

    /**
     * 进行参数初始化
     *
     * @param content  内容
     * @param url      分享的url。
     * @param imageUrl 图片url
     */
    public void initData(String content, String url, String imageUrl) {
        // Unlike the constructor, this leaves the progress interface as it was; the new values are
        // shared only if it is called before the user taps a button.
        this.url = url;
        this.content = content;
        this.shareImage = imageUrl;
    }
}
