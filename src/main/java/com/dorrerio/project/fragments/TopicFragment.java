/*
 * Shows a header card whose two-part title depends on the position passed to newInstance, together
 * with the title and main image of a recommended content item fetched from the server.
 * onActivityCreated reads the position from the arguments, sets the title text, wires the click
 * and starts the request; on success setShitView parses the item, fills the description and image,
 * and stores its id and title. A tap opens the HTML detail screen with those two values and does
 * nothing until they have arrived.
 */
package com.dorrerio.project.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorrerio.acm.rest.content.ShitBean;
import com.dorrerio.project.activitys.TopicDetailedHtmlActivity;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.utils.Utils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

@SuppressLint("ValidFragment")
public class TopicFragment extends Fragment implements View.OnClickListener {

    private View root;
    private int postion;

    private boolean isShow = true;

    private TextView start;
    private TextView end;
    private TextView titleDesc;
    protected RoundedImageView iconBack;
    /**
     * Built once in onCreate and reused for the image load of this fragment.
     */
    protected DisplayImageOptions options;

    /**
     * The position is set through a setter and kept in the arguments, so it comes back in
     * onActivityCreated when the system recreates the fragment.
     */
    public static Fragment newInstance(int postion) {
        TopicFragment f = new TopicFragment();
        f.setPostion(postion);
        Bundle arguments = new Bundle();
        arguments.putInt("postion", postion);
        f.setArguments(arguments);
        return f;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading and failure show one placeholder and an empty URI another; images are cached in
        // memory and on disk and decoded as RGB_565, which takes 2 bytes per pixel instead of the
        // 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ico_jzb)
                .showImageForEmptyUri(R.drawable.img_top_zwtp).showImageOnFail(R.drawable.ico_jzb).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_menu_item, null);
        start = (TextView) root.findViewById(R.id.title_start);
        end = (TextView) root.findViewById(R.id.title_end);
        titleDesc = (TextView) root.findViewById(R.id.desc);
        iconBack = (RoundedImageView) root.findViewById(R.id.back_img);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the value set through setPostion, or the default 0, is used.
        if (getArguments() != null) {
            postion = getArguments().getInt("postion");
        }
        // Each handled position writes one character into start and the remaining text into end.
        switch (postion) {
            case 0:
                start.setText("旅");
                end.setText("途攻略");
                break;
            case 1:
                start.setText("今");
                end.setText("日话题");
                break;
            case 3:
                start.setText("景");
                end.setText("点推荐");
                break;
        }
        root.setOnClickListener(this);
        getSuggestShit();
    }

    private void getSuggestShit() {
        NetCloud.INSTANCE.get("http://api.example/acm/rest/api/content/shits/recommend", new MyResponseHandler() {
            @Override
            public void onSuccess(JsonElement data, String message) {
                Message msg = new Message();
                msg.obj = data;
                msg.what = 0;
                // The element is turned back into JSON text here and parsed again in setShitView.
                setShitView(data.toString());
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }
        });
    }

    protected void setShitView(String data) {
        try {
            // Gson reads the whole response as a single ShitBean.
            ShitBean bean = new Gson().fromJson(data, ShitBean.class);
            if (bean != null) {
                // Both values are kept as Strings for onClick; shit_id stays null until this
                // point, and that is what onClick checks.
                shit_id = bean.getObjectId() + "";
                shit_title = bean.getTitle() + "";
                titleDesc.setText(bean.getTitle());
                // url stays empty when the item has no main image.
                String url = "";
                if (bean.getMainImage() != null) {
                    url = Utils.getNullString(bean.getMainImage().getUrl());
                }
                // The display options from onCreate supply the placeholders while the formatted
                // URL loads into iconBack.
                ImageLoader.getInstance().displayImage(
                        BitmapUrlFormatUtils.formatList(url), iconBack, options);
            }
        } catch (Exception e) {
        }
    }

    private String shit_id;
    private String shit_title;

    @Override
    public void onClick(View v) {
        // Before the recommendation has loaded there is no id, so taps are ignored.
        if (shit_id != null) {
            Intent shitIntent = new Intent(getActivity(), TopicDetailedHtmlActivity.class);
            shitIntent.putExtra("shit_id", shit_id);
            shitIntent.putExtra("shit_title", shit_title);
            startActivity(shitIntent);
        }
    }
}
