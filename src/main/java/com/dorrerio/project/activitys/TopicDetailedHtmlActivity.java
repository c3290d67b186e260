/*
 * Shows one topic, fetched by the id in the intent, as an HTML page in a WebView, with a bottom
 * bar for praise, step, comment, favorite and share. onCreateOwnView first finds the views, then
 * attaches listeners, then starts the request. On success the parsed detail is stored in
 * shitDetail. setData then builds the page (escaped header, cleaned content, rewritten images),
 * loads it, fills the counters and creates the share dialog. onClick ignores every button until
 * shitDetail is set. Image taps inside the page come back as "image:://" links, which MyClint
 * turns into a one-image viewer dialog.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.dorrerio.project.utils.HtmlUtils;
import com.dorrerio.project.utils.SocialUtils;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.views.AtlasDialog;
import com.dorrerio.project.views.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.jsoup.safety.Whitelist;

public class TopicDetailedHtmlActivity extends BaseHeaderActivity implements View.OnClickListener {
    public TextView up_btn, down_btn, comment_btn;
    public ImageView sc_btn, share_btn;
    private WebView topic_web_view;
    /**
     * All bottom-bar actions go through this helper, with the "shits" type.
     */
    private SocialUtils mUtils = new SocialUtils("shits");
    private ShitDetails shitDetail;
    private ShareDialog shareDialog;
    private String shitId, shitTitle;
    /**
     * Holds the src of the first img in document order, or stays null when the content has none;
     * it becomes the share image.
     */
    private String firstImage;
    @Override
    public int initContentView() {
        return R.layout.activity_topic_html_detailed;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        // The views must exist before listeners attach and before the request whose callback
        // writes into them.
        initView();
        setListener();
        initData();
    }

    /**
     * Each img gets a vertical margin and full width, and is wrapped in an anchor whose href is
     * "image:://" plus its src. For example, src "a.jpg" becomes href "image:://a.jpg", and
     * shouldOverrideUrlLoading strips the prefix again.
     */
    private String dealHtml(String data) {
        Document doc = Jsoup.parse(data, "UTF-8");

        Elements als = doc.getElementsByTag("img");
        for (Element element : als) {
            element.attr("style", "margin:3px 0px;");
            element.attr("width", "100%");
            element.appendText("");
            // wrap each image in a link so a tap can be caught in shouldOverrideUrlLoading
            element.wrap("<a></a>");
            // After wrap, parent() is the new anchor, not the original container.
            element.parent().attr("href", "image:://" + element.attr("src"));
            if (firstImage == null) {
                firstImage = element.attr("src");
            }
        }
        Log.i("Dream", doc.toString());
        return doc.toString();
    }
    /**
     * Requires shitDetail to be set. The title and subtitle values are HTML-escaped. The body is
     * passed through Jsoup's relaxed whitelist, so only its allowed tags and attributes reach the
     * page. In the format, "%%" yields a literal "%".
     */
    public String addHeader() {
        String data = String.format(
                "<div style=\"width:100%%;overflow:hidden;\"><div style='padding:12px 0px 6px 0px;background-color:#fff;color:red;font-size:21px;font-weight:bold'>%s</div>",
                escapeText(shitDetail.getTitle()));
        String subtitle = String.format(
                "<div style='padding:4px 0px 6px 0px;background-color:#fff;color:#777;font-size:12px;text-align:center;'>%s     %s</div>",
                shitDetail.getCreatedFrom() == null ? "" : escapeText(shitDetail.getCreatedFrom()),
                escapeText(String.valueOf(shitDetail.getCreateDate())));
        String content = shitDetail.getContent();
        return data + subtitle + (content == null ? "" : Jsoup.clean(content, Whitelist.relaxed()));
    }

    /**
     * String.valueOf turns null into "null" before htmlEncode escapes characters such as &, < and
     * quotes.
     */
    private String escapeText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * The failure and error callbacks do nothing. The page then stays empty, shitDetail stays
     * null, shareDialog is never created, and onClick ignores the buttons.
     */
    private void initData() {
        shitId = getIntent().getStringExtra("shit_id");
        shitTitle = getIntent().getStringExtra("shit_title");
        NetCloud.INSTANCE.get(InterfaceUtils.getShitContent(shitId), new MyResponseHandler(this, null) {

            @Override
            public void onSuccess(JsonElement data, String message) {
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
        // Gson can yield null, for example when the payload is JSON null; in that case nothing is
        // loaded and shareDialog stays unset.
        if (shitDetail != null) {
            topic_web_view.getSettings().setDefaultTextEncodingName("UTF-8");
            // The order is addHeader, then HtmlUtils.formatHtml, then dealHtml. The result goes
            // into a page whose viewport allows zooming from 1x to 2x, loaded with no base URL.
            topic_web_view.loadDataWithBaseURL(null, String.format("<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=yes, minimum-scale=1.0, maximum-scale=2.0\"/><body style=\"padding:0px;\">%s</body></html>",
                    dealHtml(HtmlUtils.formatHtml(addHeader()))), "text/html", "UTF-8",
                    null);
            setBottomData();
            // This must come after dealHtml so that firstImage is already filled in for the
            // dialog.
            shareDialog = new ShareDialog(TopicDetailedHtmlActivity.this, shitTitle,
                    InterfaceUtils.getShareShitUrl(shitId), firstImage, TopicDetailedHtmlActivity.this);
        }

    }

    /**
     * Counters come from the global statistics. The per-user statistics disable praise or step
     * when that count is above 0 and mark favorite as selected. If the global statistics are null,
     * the per-user ones are not read either.
     */
    private void setBottomData() {
        if (shitDetail.getGlobalActionStatics() != null) {
            up_btn.setText("" + shitDetail.getGlobalActionStatics().getPraisedTotal());
            down_btn.setText("" + shitDetail.getGlobalActionStatics().getStepedTotal());
            comment_btn.setText("" + shitDetail.getGlobalActionStatics().getCommentedTotal());
            if (shitDetail.getSelfActionStatics() != null) {
                if (shitDetail.getSelfActionStatics().getPraisedTotal() > 0) {
                    up_btn.setEnabled(false);
                } else {
                    up_btn.setEnabled(true);
                }
                if (shitDetail.getSelfActionStatics().getStepedTotal() > 0) {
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
    }

    private void initView() {
        up_btn = (TextView) findViewById(R.id.up_btn);
        down_btn = (TextView) findViewById(R.id.down_btn);
        comment_btn = (TextView) findViewById(R.id.comment_btn);
        sc_btn = (ImageView) findViewById(R.id.sc_btn);
        share_btn = (ImageView) findViewById(R.id.share_btn);

        topic_web_view = (WebView) findViewById(R.id.topic_web_view);
        topic_web_view.getSettings().setDefaultTextEncodingName("utf-8");
        // 支持javascript
        topic_web_view.getSettings().setJavaScriptEnabled(true);
        // Link taps in the page are routed to MyClint instead of navigating.
        topic_web_view.setWebViewClient(new MyClint());
    }

    @Override
    public String initTitle() {
        // Falls back to a fixed title when the extra is absent.
        String itemTitle = getIntent().getStringExtra("item_title");
        if (itemTitle == null)
            itemTitle = "今日话题";
        return itemTitle;
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Until the detail has loaded there is nothing to act on.
        if (shitDetail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.topic_img:
                showImage();
                break;
            case R.id.up_btn:
                onUpClick();
                break;
            case R.id.down_btn:
                onDownClick();
                break;
            case R.id.comment_btn:
                onCommentClick();
                break;
            case R.id.sc_btn:
                onScClick();
                break;
            case R.id.share_btn:
                onShareClick();
                break;
        }
    }

    public class MyClint extends WebViewClient {

        // 获取url并判断是否调用图片显示功能
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("Dream", url);
            if (url.startsWith("image:://")) {
                List<ImageInfo> imageInfos = new ArrayList<ImageInfo>();
                ImageInfo info = new ImageInfo();
                info.setImage_url(url.replace("image:://", ""));
                imageInfos.add(info);
                // The viewer dialog is given its images through the application instance, so the
                // list must be set before show().
                OwnApplication.getInstance().setImageInfos(imageInfos);
                AtlasDialog imgDialog = new AtlasDialog(TopicDetailedHtmlActivity.this,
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

    /**
     * Every attachment of the detail becomes one ImageInfo, handed to the viewer the same way as a
     * single tapped image.
     */
    private void showImage() {
        List<ImageInfo> infos = new ArrayList<ImageInfo>();
        for (AttachmentBean img : shitDetail.getImages()) {
            ImageInfo info = new ImageInfo();
            info.setImage_url(img.getUrl());
            infos.add(info);
        }
        OwnApplication.getInstance().setImageInfos(infos);
        AtlasDialog imgDaialog = new AtlasDialog(this, R.style.AvatarDialog);
        imgDaialog.show();
    }

    /**
     * shareDialog only exists after setData, and the null check in onClick ensures this runs only
     * after that.
     */
    private void onShareClick() {
        try {
            shareDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The choice depends on the favorited count loaded with the detail; the button's selected
     * state follows the request that was sent.
     */
    private void onScClick() {
        if (shitDetail.getSelfActionStatics().getFavoratedTotal() == 0) {
            mUtils.executeCollection(shitDetail, shitDetail.getObjectId() + "");
            sc_btn.setSelected(true);
        } else {
            mUtils.executeUnCollection(shitDetail, shitDetail.getObjectId() + "");
            sc_btn.setSelected(false);
        }
    }

    /**
     * Opens the comment screen with the object id as a string and the type "shits".
     */
    private void onCommentClick() {
        try {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("id", shitDetail.getObjectId() + "");
            intent.putExtra("type", "shits");
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * The button is disabled first so that repeated taps send no second request; its label is then
     * replaced with Utils.getAddOneTv of the current text.
     */
    private void onDownClick() {
        down_btn.setEnabled(false);
        mUtils.executeDown(shitDetail, shitDetail.getObjectId() + "");
        down_btn.setText(Utils.getAddOneTv(down_btn.getText().toString()));
    }

    /**
     * Same pattern as onDownClick, for praise.
     */
    private void onUpClick() {
        up_btn.setEnabled(false);
        mUtils.executePraise(shitDetail, shitDetail.getObjectId() + "");
        up_btn.setText(Utils.getAddOneTv(up_btn.getText().toString()));
    }
}
