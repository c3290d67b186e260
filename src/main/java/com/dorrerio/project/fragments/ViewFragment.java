/*
 * Shows a menu card whose header text depends on a position. It then fetches one recommended
 * travel item and fills the card with its name and an image. A tap on the card switches the main
 * screen's tab group rather than opening the item. Lifecycle order matters: options come from
 * onCreate, views from onCreateView, and onActivityCreated sets the texts, starts the request and
 * attaches the click listener. setPlanView then relies on both the views and the options.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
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
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.models.AroundDetails;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("ValidFragment")
public class ViewFragment extends Fragment implements View.OnClickListener {
    /**
     * The position is set in a field here and kept in the arguments, so a system-recreated
     * instance gets it back in onActivityCreated.
     */
    public static Fragment newInstance(int postion) {
        ViewFragment f = new ViewFragment();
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
     * Only 0, 1 and 3 have cases; any other value leaves the layout's text.
     */
    private int postion;
    private String shit_title, shit_id;
    private boolean isShow = true;

    protected RoundedImageView iconBack;
    /**
     * Created in onCreate and reused for the image load in setPlanView.
     */
    protected DisplayImageOptions options;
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
        // Null parent, so the root's layout_ attributes are not applied against the container;
        // root is kept for the click listener.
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
        if (getArguments() != null) {
            // Arguments win over the setPostion value, which otherwise stays in force, or 0.
            postion = getArguments().getInt("postion");
        }
        // Case 3 sets only the two-part title, so the tagline keeps the layout text until a
        // response replaces it. Position 2 matches nothing.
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
                start.setText("游");
                end.setText("玩指南");

                break;
        }

        // Sent again whenever this callback runs for a rebuilt view.
        getSuggestPlan();
        root.setOnClickListener(this);
    }

    private void getSuggestPlan() {
        // Failure and error callbacks do nothing, so the card keeps its static texts and layout
        // image.
        NetCloud.INSTANCE.get("http://api.travelapp.example/acm/rest/api/informations/travels/recommendTravel", new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                // The element is re-serialized so setPlanView can map it to a typed object.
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
            // Expects one JSON object. A JSON null yields a null bean, which the check skips. A
            // mismatched shape throws and is caught below.
            AroundDetails bean = new Gson().fromJson(data, AroundDetails.class);
            if (bean != null) {
                planId = bean.getObjectId() + "";
                // The item's name replaces the tagline set in onActivityCreated.
                titleDesc.setText(bean.getName());
                // Image choice falls through main image, then home image, then the first of
                // images. Example: with no main image but a home image, the home URL is used; with
                // none of them, the URL stays empty.
                String url = "";
                if (bean.getMainImage() != null) {
                    url = Utils.getNullString(bean.getMainImage().getUrl());
                }else if (bean.getHomeImage()!=null){
                    url = Utils.getNullString(bean.getHomeImage().getUrl());

                }else if (bean.getImages()!=null && bean.getImages().size()>0){
                    // This assumes the list holds AppImage items; anything else throws and is
                    // swallowed below.
                    url = Utils.getNullString(bean.getImages().get(0).getUrl());

                }
                ImageLoader.getInstance().displayImage(BitmapUrlFormatUtils.formatList(url), iconBack, options);
            }
        } catch (Exception e) {
            // Errors are only printed, leaving whatever the card showed before.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores planId and checks tab_4 through the static MainActivity reference, which must be
        // set when the tap happens.
        MainActivity.mainActivity.radioGroup.check(R.id.tab_4);
    }
}
