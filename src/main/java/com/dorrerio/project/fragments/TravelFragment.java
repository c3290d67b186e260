/*
 * Shows a menu card whose header text depends on a position. It then fetches recommended travel
 * plans and fills the card with the first plan's title and image, and a tap opens that plan's
 * detail screen. newInstance stores the position in the arguments. onCreate builds the image
 * options and onCreateView binds the views. onActivityCreated sets the texts, starts the request
 * and makes the card clickable. setPlanView needs both the views and the options, and it fills
 * planId, which onClick reads.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.project.activitys.PlanDetailActivity;
import com.dorrerio.project.models.TravelPlanDetailBean;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("ValidFragment")
public class TravelFragment extends Fragment implements View.OnClickListener {

    /**
     * The position is set by a setter and kept in the arguments, so a fragment the system
     * recreates gets it back in onActivityCreated.
     */
    public static Fragment newInstance(int postion) {
        TravelFragment f = new TravelFragment();
        f.setPostion(postion);
        Bundle arguments = new Bundle();
        arguments.putInt("postion", postion);
        f.setArguments(arguments);
        return f;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    private View root;
    private TextView start, end, titleDesc;
    /**
     * Picks the header texts: only 0, 1 and 3 have cases, and any other value keeps the layout's
     * own text.
     */
    private int postion;
    private String shit_title, shit_id;
    private boolean isShow = true;

    protected RoundedImageView iconBack;
    /**
     * Built once in onCreate and used by every image request from setPlanView.
     */
    protected DisplayImageOptions options;
    /**
     * Stays null until a response has been parsed, so earlier taps do nothing.
     */
    private String planId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //图片加载options
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_jzb)// 默认显示的图片
                .showImageForEmptyUri(R.drawable.img_top_zwtp)// uri为空时显示的图片
                .showImageOnFail(R.drawable.ico_jzb)// 加载失败时显示的图片
                .cacheInMemory(true)// 是否缓存到内在
                .cacheOnDisk(true)// 是否缓存到磁盘
                .bitmapConfig(Bitmap.Config.RGB_565) // ARGB_8888使用更多内存加载图片。有微调的图片
                .build();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with no parent means the layout's root layout_ attributes are not resolved
        // against the container. The root is kept so onActivityCreated can attach the click
        // listener to the whole card.
        root = inflater.inflate(R.layout.fragment_menu_item, null);
        start = (TextView) root.findViewById(R.id.title_start);
        end = (TextView) root.findViewById(R.id.title_end);
        iconBack = (RoundedImageView) root.findViewById(R.id.back_img);
        titleDesc = (TextView) root.findViewById(R.id.desc);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no arguments, the value from setPostion, or the default 0, stays in use.
        if (getArguments() != null) {
            postion = getArguments().getInt("postion");
        }
        // Example: position 2 matches no case, so the card keeps its layout texts while the
        // request still runs.
        switch (postion) {
            case 0:
                start.setText("旅");
                end.setText("途攻略");
                titleDesc.setText("跟着我去旅行");

                break;
            case 1:
                start.setText("今");
                end.setText("日话题");
                titleDesc.setText("速来围观");

                break;
            case 3:
                start.setText("景");
                end.setText("点推荐");
                titleDesc.setText("打开你的眼睛");

                break;
        }

        // Runs every time this callback does, so each rebuilt view sends a new request.
        getSuggestPlan();
        root.setOnClickListener(this);
    }

    private void getSuggestPlan() {
        // The failure and error callbacks are empty. A failed request leaves the static texts in
        // place and planId null, so taps stay inert.
        NetCloud.INSTANCE.get("http://api.travelapp.example/acm/rest/api/content/travelStrategies/recommends", new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                // The parsed element is turned back into a string so setPlanView can map it with
                // Gson.
                setPlanView(data.toString());
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }
        });
    }

    protected void setPlanView(String data) {
        try {
            // Expects a JSON array and uses only its first item. An empty array makes get(0)
            // throw, and a non-array fails in Gson; both are caught below and the card stays as it
            // was.
            List<TravelPlanDetailBean> list = new Gson().fromJson(data, new TypeToken<List<TravelPlanDetailBean>>() {
            }.getType());
            TravelPlanDetailBean bean=list.get(0);
            if (bean != null) {
                // Concatenation turns the id into the String that onClick sends as the "id" extra.
                planId = bean.getObjectId() + "";
                titleDesc.setText(bean.getTitle());
                // Stays empty when there is no main image; if the formatted URL is empty, the
                // options show the empty-URI drawable.
                String url = "";
                if (bean.getMainImage() != null) {
                    url = Utils.getNullString(bean.getMainImage().getUrl());
                }
                ImageLoader.getInstance().displayImage(BitmapUrlFormatUtils.formatList(url), iconBack, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (planId != null) {
            Intent planIntent = new Intent(getActivity(), PlanDetailActivity.class);
            // The detail activity receives the plan id under the key "id".
            planIntent.putExtra("id", planId);
            startActivity(planIntent);
        }
    }
}
