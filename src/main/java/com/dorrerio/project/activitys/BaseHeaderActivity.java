package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.dorrerio.project.views.CircleBitmapDisplayer;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 该界面用于做界面的自定义标题的初始化
 *
 */
public abstract class BaseHeaderActivity extends BaseActivity {

    protected DisplayImageOptions options;// 显示image的配置
    protected DisplayImageOptions bgOptions;// 显示image的配置
    protected DisplayImageOptions circleOptions;// 显示image的配置
    protected Gson gson;
    protected AsyncHttpClient httpClient;

    protected View leftBtn, rightBtn;
    protected TextView titleView;

    /**
     * 设置内容页面
     *
     * @return
     */
    public abstract int initContentView();

    /**
     * 设置标题显示内容
     *
     * @return
     */
    public abstract String initTitle();

    /**
     * 初始化左侧按钮的显示状态
     *
     * @return
     */
    public abstract int initLeftBtnVisible();

    /**
     * Overrides the base hook so no title feature is requested. It is also where httpClient and
     * this class's own gson get created.
     */
    @SuppressLint("NewApi")
    @Override
    protected void hideActionbar() {
        httpClient = new AsyncHttpClient();
        gson = new Gson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fixed orientation, so the screen is not recreated on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // The layout must be set before initHeaderView, because that method looks up header views
        // in it.
        setContentView(initContentView());
        // 设置显示图片的配置，图片在disk中缓存，在memory中不缓存
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ico_jzb).showImageForEmptyUri(R.drawable.img_top_zwtp)
                .showImageOnFail(R.drawable.img_top_zwtp).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        //设置圆形头像
        circleOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new CircleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.img_touxiangda)
                .showImageOnFail(R.drawable.img_touxiangda)
                .showImageOnLoading(R.drawable.img_touxiangda)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Runs after setContentView, which is fine only because this override requests no window
        // feature.
        hideActionbar();
        initHeaderView();
        // Subclass setup runs last, after the header and any subclass initHeaderView work are
        // ready.
        onCreateOwnView(savedInstanceState);
    }

    protected void initHeaderView() {
        titleView = (TextView) findViewById(R.id.current_title);
        titleView.setText(initTitle());

        //左侧按钮
        leftBtn = findViewById(R.id.left_btn);
        rightBtn = findViewById(R.id.right_btn);
        leftBtn.setVisibility(initLeftBtnVisible());
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                leftBtnClick();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightBtnClick();
            }
        });

        // The right button is always hidden here; a subclass must show it again after this call.
        findViewById(R.id.right_btn).setVisibility(View.GONE);
    }

    /**
     * 右侧按钮点击后的操作
     */
    public void rightBtnClick() {

    }

    /**
     * 左侧按钮点击后的操作
     */
    public void leftBtnClick() {
        onBackPressed();
    }


    /**
     * 界面中初始化界面和逻辑的地方
     *
     * @param savedInstanceState
     */
    public abstract void onCreateOwnView(Bundle savedInstanceState);

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any progress dialog when leaving, so none stays up over another screen.
        hideDialog();
    }

}
