/*
 * Shows the HTML body of one item in a WebView and lets the user open its pictures and share it.
 * initData reads the item id and title from the intent, fetches the item with the id as the
 * request target, and parses the reply into ShitDetails. setData then cleans the HTML with jsoup's
 * relaxed whitelist. It makes every img full-width and wraps each in a link with the custom
 * "image:://" prefix, then loads the result inside the HEADER page. MyClint catches every
 * navigation and turns these image links into an AtlasDialog, which reads its pictures from the
 * application-wide image list. The share dialog is built only after the content loads, so it can
 * use the first image found.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
import com.dorrerio.project.utils.HtmlUtils;
import com.dorrerio.project.utils.SocialUtils;
import com.dorrerio.project.views.AtlasDialog;
import com.dorrerio.project.views.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class DealHtmlActivity extends BaseHeaderActivity implements View.OnClickListener {

    // 页面模板，%s 处填入话题内容
    private static final String HEADER = "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes, minimum-scale=1.0, maximum-scale=2.0\"/><body style=\"padding:0px;\">%s</body></html>";

    //显示话题的WebView
    private WebView topic_web_view;
    //分享的实例
    private ShareDialog shareDialog;
    private SocialUtils mUtils = new SocialUtils("shits");
    private String shitId;
    private String shitTitle;
    private ShitDetails shitDetail;
    /**
     * Set by dealHtml to the src of the first img it rewrites. It stays null when the content has
     * no images and is passed to the share dialog as its picture.
     */
    private String firstImage;

    @Override
    public int initContentView() {
        return R.layout.activity_html_detailed;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        initView();
        initData();
    }

    /**
     * Cleaning runs before parsing, so tags and attributes outside jsoup's relaxed whitelist are
     * gone before the images are rewritten. An img whose src is S ends up as an anchor with href
     * "image:://S" around a full-width img with a small vertical margin.
     */
    private String dealHtml(String data) {
        Document doc = Jsoup.parse(Jsoup.clean(data, Whitelist.relaxed()), "UTF-8");
        Elements links = doc.getElementsByTag("img");
        for (Element link : links) {
            link.attr("style", "margin:3px 0px;");
            link.attr("width", "100%");
            link.appendText("");
            link.wrap("<a></a>");
            // After wrap, the img's parent is the new anchor, so the href is set on the link that
            // MyClint will receive.
            link.parent().attr("href", "image:://" + link.attr("src"));
            // Only the first image sets the field, and it is never reset, so a second load keeps
            // the earlier value.
            if (firstImage == null) {
                firstImage = link.attr("src");
            }
        }
        Log.i("Dream", doc.toString());
        return doc.toString();
    }

    /**
     * Returns the raw content; the HEADER template is applied later in setData.
     */
    public String addHeader() {

        return shitDetail.getContent();
    }


    private void initData() {
        shitId = getIntent().getStringExtra("shit_id");
        shitTitle = getIntent().getStringExtra("shit_title");
        titleView.setText(shitTitle);
        // The item id is passed as the request target. Both failure callbacks are empty, so on
        // error the page stays blank and no share dialog is created.
        NetCloud.INSTANCE.get(shitId, new MyResponseHandler(this, null) {
            @Override
            public void onSuccess(JsonElement data, String message) {
                // The whole data element is parsed into ShitDetails, and setData then renders it.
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

    /**
     * shouldOverrideUrlLoading returns true for every URL, so the WebView never navigates away;
     * only "image:://" links do anything.
     */
    public class MyClint extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.i("Dream", url);
            if (url.startsWith("image:://")) {
                List<ImageInfo> imageInfos = new ArrayList<>();
                ImageInfo info = new ImageInfo();
                // Removing the prefix recovers the image's src: "image:://p.jpg" becomes "p.jpg".
                info.setImage_url(url.replace("image:://", ""));
                imageInfos.add(info);
                // AtlasDialog gets its pictures from the application-wide list, so the list must
                // be set before show is called.
                OwnApplication.getInstance().setImageInfos(imageInfos);
                AtlasDialog imgDialog = new AtlasDialog(DealHtmlActivity.this,
                        R.style.AvatarDialog);
                imgDialog.show();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    private void setData() {
        if (shitDetail != null) {
            topic_web_view.getSettings().setDefaultTextEncodingName("UTF-8");
            // dealHtml runs before ShareDialog is built on the next line, so firstImage is already
            // set when it is passed in. The page is loaded with a null base URL.
            topic_web_view.loadDataWithBaseURL(null, String.format(HEADER, dealHtml(HtmlUtils.formatHtml(addHeader()))), "text/html", "UTF-8", null);
            shareDialog = new ShareDialog(this, shitTitle, InterfaceUtils.getShareShitUrl(shitId), firstImage, this);
        }
    }

    private void initView() {
        topic_web_view = (WebView) findViewById(R.id.topic_web_view);
        topic_web_view.getSettings().setDefaultTextEncodingName("utf-8");
        topic_web_view.getSettings().setJavaScriptEnabled(true);
        topic_web_view.setWebViewClient(new MyClint());
    }

    @Override
    public String initTitle() {
        // The default title is used only when the "shit_title" extra is absent.
        String itemTitle = getIntent().getStringExtra("shit_title");
        if (itemTitle == null) {
            itemTitle = "今日话题";
        }
        return itemTitle;
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topic_img: //查看大图
                showImage();
                break;

            case R.id.share_btn:
                onShareClick();
                break;

        }

    }

    private void showImage() {
        List<ImageInfo> infos = new ArrayList<ImageInfo>();
        // Uses every attachment of the loaded item as the gallery, so it needs shitDetail to be
        // loaded first.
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
        //打开分享的dialog
        try {
            // Before the content has loaded shareDialog is still null. The resulting exception is
            // caught and printed, and no dialog opens.
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCommentClick() {
        // 打开评论页面
        try {
            Intent intent = new Intent(this, CommentActivity.class);
            // Appending "" turns the object id into a string, so a null id is sent as the text
            // "null".
            intent.putExtra("id", shitDetail.getObjectId() + "");
            intent.putExtra("type", "shits");
            startActivity(intent);

        } catch (Exception e) {
        }
    }

}
