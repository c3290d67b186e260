/*
 * Shows one travel strategy fetched by the "id" intent extra and lets the user praise it, step on
 * it, comment on it, favorite it and share it. onCreateOwnView binds the views, attaches click
 * handlers and reads the id, and only then starts the load, because the load and every action URL
 * are built from that id. When the detail arrives, resetData fills the header and counters and
 * builds one vertical block per paragraph holding its text and images. The first image met while
 * building becomes the share thumbnail, and tapping any image opens it alone in an image dialog.
 */
package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorrerio.acm.rest.content.AccountActionStatics;
import com.dorrerio.acm.rest.content.ActionStatics;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.Account;
import com.dorrerio.project.models.AppImage;
import com.dorrerio.project.models.ParagraghBean;
import com.dorrerio.project.models.TravelPlanDetailBean;
import com.dorrerio.project.netutils.ImageInfo;
import com.dorrerio.project.netutils.InterfaceUtils;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.Utils;
import com.dorrerio.project.views.AtlasDialog;
import com.dorrerio.project.views.ShareDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 旅遊计划详情
 */
public class PlanDetailActivity extends BaseHeaderActivity implements View.OnClickListener {

    /**
     * Null until the load succeeds; sharing returns early and the avatar click shows an error
     * toast while it is null.
     */
    private TravelPlanDetailBean planDetail;
    private TextView name, travelPath, time,currentTitle;
    private ImageView avatar;
    private LinearLayout plan_detail_content;
    public TextView up_btn, down_btn, comment_btn;
    public ImageView sc_btn, share_btn;

    private String id;
    private ShareDialog mShareDialog;
    /**
     * Set from the first image of the first paragraph that has images and not changed afterwards;
     * it stays null when the strategy has no images.
     */
    private String firstImageUrl;

    @Override
    public int initContentView() {
        return R.layout.activity_plan_detail;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        // initView must come first because setListener calls methods on the bound views, and
        // setData must precede loadData because the request URL uses id.
        initView();
        setListener();
        setData();
        loadData();
    }

    @Override
    public String initTitle() {
        return "旅途攻略";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    private void loadData() {
        // Success parses the whole response into planDetail and redraws; failure and error leave
        // the screen as laid out.
        NetCloud.INSTANCE.get(InterfaceUtils.getTravelDetailed(id),new MyResponseHandler(this,"加载数据中...") {
            @Override
            public void onSuccess(JsonElement data, String message) {
                planDetail =  new Gson().fromJson(data,TravelPlanDetailBean.class);
                resetData();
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
     * 重置数据
     */
    protected void resetData() {

        if (planDetail != null){
            travelPath.setText(planDetail.getTravelPath());
            currentTitle.setText(planDetail.getTitle());
            Account author = planDetail.getAuthor();
            // Avatar and author name are only filled in when the author has a head image;
            // otherwise both keep their layout defaults.
            if(author.getHeadImage()!=null){
                imageLoader.displayImage(BitmapUrlFormatUtils.formatIcon(author.getHeadImage().getRealurl()),avatar,circleOptions);
                name.setText(author.getRealName());
            }
            // Keeps the first ten characters of the start date string, so a value of the form
            // yyyy-MM-dd HH:mm:ss is shown as yyyy-MM-dd.
            time.setText(planDetail.getTraveStartDate().substring(0,10));
            ActionStatics actionStatics = planDetail.getGlobalActionStatics();
            // The counters are written as plain integer text, which getAddOneTv later parses back.
            up_btn.setText(String.valueOf(actionStatics.getPraisedTotal()));
            down_btn.setText(String.valueOf(actionStatics.getStepedTotal()));
            comment_btn.setText(String.valueOf(actionStatics.getCommentedTotal()));

            // The current user's own statistics decide button state: any earlier praise or step
            // disables that button, and any earlier favorite selects the favorite icon, which
            // onScClick reads to pick its request.
            AccountActionStatics accountActionStatics = planDetail.getSelfActionStatics();
            //如果点过赞的话，这里不能重新点赞了
            if(accountActionStatics.getPraisedTotal()>0){
               up_btn.setEnabled(false);
            }
            //如果点过踩的话，这里不能重新踩了
            if(accountActionStatics.getStepedTotal()>0){
               down_btn.setEnabled(false);
            }
            //如果收藏了就显示被收藏
            if(accountActionStatics.getFavoratedTotal()>0){
                sc_btn.setSelected(true);
            }
            List<ParagraghBean> paragraghs = planDetail.getParagraphs();
            // With no paragraphs, nothing is built below the counters.
            if(paragraghs == null || paragraghs.size() == 0){
                return;
            }
            // Each paragraph is appended to plan_detail_content without clearing it first, so
            // paragraph views accumulate across calls.
            for (ParagraghBean paragragh : paragraghs) {
                addParagragh(paragragh);
            }
        }
    }

    private void addParagragh(ParagraghBean paragragh) {
        plan_detail_content.addView(getDetailView(paragragh),LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("ResourceAsColor")
    private View getDetailView(ParagraghBean paragragh) {
        LinearLayout parent = new LinearLayout(this);
        parent.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(this);
        // Paragraph text passes through Utils.ToDBC before display, at 18sp with 3dp extra line
        // spacing and a 1.3 multiplier.
        tv.setText(Utils.ToDBC(paragragh.getContent()));
        tv.setTextSize(18);
        tv.setLineSpacing(Utils.dip2px(this,3),1.3f);
        tv.setTextColor(getResources().getColor(R.color.text_black));
        parent.addView(tv,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        AppImage[] img = paragragh.getImages();
        if(img != null && img.length > 0){
            // One shared layout params object gives every image full width, natural height and a
            // 10dp top margin.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = Utils.dip2px(this,10);
            for (AppImage path : img) {
                ImageView imageView = new ImageView(this);
                // Each image gets its own listener holding its AppImage, so a tap shows that exact
                // image rather than the paragraph's first.
                imageView.setOnClickListener(new MyclickListener(path));
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The displayed image and the share thumbnail both use the url produced by
                // BitmapUrlFormatUtils.formatNormal, while the full-size dialog uses the raw
                // realurl.
                imageLoader.displayImage(BitmapUrlFormatUtils.formatNormal(path.getRealurl()),imageView,options);
                if(firstImageUrl == null){
                    firstImageUrl = BitmapUrlFormatUtils.formatNormal(path.getRealurl());
                }
                parent.addView(imageView,params);
            }
        }
        return parent;
    }

    private void setData() {
        id = getIntent().getStringExtra("id");
    }

    private void setListener() {
        up_btn.setOnClickListener(this);
        down_btn.setOnClickListener(this);
        comment_btn.setOnClickListener(this);
        sc_btn.setOnClickListener(this);
        share_btn.setOnClickListener(this);
        avatar.setOnClickListener(this);
    }

    private void initView() {
        name = (TextView)findViewById(R.id.plan_detail_name);
        travelPath = ( TextView)findViewById(R.id.plan_detail_title);
        time = (TextView)findViewById(R.id.plan_detail_time);
        avatar =(ImageView)findViewById(R.id.plan_detail_avatar);
        plan_detail_content = (LinearLayout)findViewById(R.id.plan_detail_content);
        up_btn =(TextView)findViewById(R.id.up_btn);
        down_btn = (TextView)findViewById(R.id.down_btn);
        comment_btn =(TextView) findViewById(R.id.comment_btn);
        sc_btn = (ImageView)findViewById(R.id.sc_btn);
        share_btn = (ImageView)findViewById(R.id.share_btn);
        currentTitle = (TextView)findViewById(R.id.article_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.plan_detail_avatar:
                try{
                    Intent intent = new Intent(this,OtherInfoActivity.class);
                    // If planDetail or its author is still null, the thrown exception is caught
                    // and a parse-error toast is shown instead of opening the profile.
                    intent.putExtra("id",planDetail.getAuthor().getObjectId());
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(this,"用户解析出错",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.up_btn:
                //点赞
                onUpClick();
                break;
            case R.id.down_btn:
                //点踩
                onDownClick();
                break;
            case R.id.comment_btn:
                //打开评论列表
                onCommentClick();
                break;
            case R.id.sc_btn:
                //收藏
                onScClick();
                break;
            case R.id.share_btn:
                //分享
                onShareClick();
                break;
            default:break;
        }
    }
    /**
     * 点击图片查看大图
     */
    public class MyclickListener implements View.OnClickListener{
        private AppImage path;
        public MyclickListener(AppImage path) {
            this.path = path;
        }

        @Override
        public void onClick(View v) {
            // Builds a one-element ImageInfo list with the tapped image's raw url and stores it on
            // the application object before the dialog is created and shown.
            List<ImageInfo> imageInfos = new ArrayList<>();
            ImageInfo info = new ImageInfo();
            info.setImage_url(path.getRealurl());
            imageInfos.add(info);
            OwnApplication.getInstance().setImageInfos(imageInfos);
            AtlasDialog imgDialog = new AtlasDialog(PlanDetailActivity.this,R.style.AvatarDialog);
            imgDialog.show();
        }
    }

    private void onShareClick() {
        // Nothing to share until the detail has loaded.
        if(planDetail == null){
            return;
        }
        if(mShareDialog == null){
            // The dialog is built once and reused; initData is still called on every tap so it
            // carries the current title, share url and firstImageUrl.
            mShareDialog = new ShareDialog(this,planDetail.getTitle(),InterfaceUtils.getShareTavelUrl(id),firstImageUrl,this);
        }
        mShareDialog.initData(planDetail.getTitle(),InterfaceUtils.getShareTavelUrl(id),firstImageUrl);
        mShareDialog.show();
    }

    private void onScClick() {
        String url;
        // The current selection state picks cancelFavorate for a favorited strategy and favorate
        // otherwise; the icon flips only after the server confirms, and the toast shows the
        // server's message.
        if(sc_btn.isSelected()){
            url = InterfaceUtils.getTravelDetailed(id)+"/cancelFavorate";
        }else{
            url = InterfaceUtils.getTravelDetailed(id)+"/favorate";
        }
        NetCloud.INSTANCE.get(url, new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                if(sc_btn.isSelected()){
                    sc_btn.setSelected(false);
                }else{
                    sc_btn.setSelected(true);
                }
                Toast.makeText(PlanDetailActivity.this,message,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int code) {
                // Failed requests leave the icon unchanged and show a generic failure toast.
                Toast.makeText(PlanDetailActivity.this,"收藏失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                Toast.makeText(PlanDetailActivity.this,"收藏失败",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onCommentClick() {
        Intent intent = new Intent(this,CommentActivity.class);
        // CommentActivity receives the strategy id and the content type "travelStrategies".
        intent.putExtra("id",id);
        intent.putExtra("type","travelStrategies");
        startActivity(intent);
    }

    /**
     * 点踩接口
     */
    private void onDownClick() {
        // The step request uses a fixed travel-strategy endpoint ending in "/step" instead of
        // going through InterfaceUtils.
        final String url = "http://app.example/acm/rest/api/content/travelStrategies/"+id+"/step";
        NetCloud.INSTANCE.get(url, new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                downSuccess();
            }

            @Override
            public void onFailure(int code) {
                // Failure and error also disable the button, so each screen allows one step
                // attempt whatever the outcome; only success raises the shown count.
                down_btn.setEnabled(false);
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                down_btn.setEnabled(false);
            }

            // Adds one to the counter text already on the button, e.g. "7" becomes "8", without
            // reloading the detail.
            private void downSuccess() {
                down_btn.setEnabled(false);
                down_btn.setText(getAddOneTv(down_btn.getText().toString()));
            }
        });
    }



    /**
     * 点赞接口
     */
    private void onUpClick() {
        // Same flow as onDownClick with the "/praise" endpoint and the up button: disabled after
        // any outcome, and incremented by one only on success.
        final String url = "http://app.example/acm/rest/api/content/travelStrategies/"+id+"/praise";
        NetCloud.INSTANCE.get(url, new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                upSuccess();
            }

            @Override
            public void onFailure(int code) {
                up_btn.setEnabled(false);
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                up_btn.setEnabled(false);
            }

            private void upSuccess() {
                up_btn.setText(getAddOneTv(up_btn.getText().toString()));
                up_btn.setEnabled(false);
            }
        });
    }

    /**
     * 数字文本加一
     */
    private String getAddOneTv(String string) {
        // The text must be a plain integer string such as resetData writes; Integer.valueOf parses
        // it and the incremented sum is returned as text.
        int num = Integer.valueOf(string);
        return String.valueOf(num+1);
    }
}
