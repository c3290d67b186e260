/*
 * Supplies the shared header bar (title, left button, right avatar or login button and the unread
 * dot) and a progress dialog to the app's fragments. A subclass calls initHeaderView with its
 * inflated root, supplies the title and left-button visibility through the two abstract methods,
 * and may override leftClick or onTitleClicked. setHeaderImg reads the current user from the
 * OwnApplication singleton and shows either the round avatar or the login icon, then refreshes the
 * unread dot; onRefresh runs it again. rootView and oldUrl are shared by initHeaderView,
 * setHeaderImg and checkUnReader, so checkUnReader does nothing until initHeaderView has run.
 */
package com.dorrerio.project.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnonia.aichumen.R;
import com.dorrerio.project.activitys.LoginActivity;
import com.dorrerio.project.activitys.MainActivity;
import com.dorrerio.project.activitys.PersonalActivity;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.listeners.ShowDialogInterface;
import com.dorrerio.project.models.User;
import com.dorrerio.project.utils.BitmapUrlFormatUtils;
import com.dorrerio.project.views.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BaseFragment extends Fragment implements ShowDialogInterface {
    protected ImageView rightBtn;
    protected View leftBtn;
    protected TextView titleView;
    protected ProgressDialog progressDialog;
    /**
     * Avatar URL currently shown on the right button. It starts empty, and is emptied again for
     * each newly inflated header, so the first logged-in refresh always loads.
     */
    private String oldUrl="";
    private View rootView;
    protected DisplayImageOptions options;
    private DisplayImageOptions circleOptions;

    /**
     * Call this after the view is inflated. The root must hold the current_title, left_btn and
     * right_btn views, and a user_spot view for checkUnReader; otherwise findViewById returns null
     * and the calls that follow throw.
     */
    protected void initHeaderView(View root) {
        rootView=root;
        // options stays protected so subclasses can use it for their own list images;
        // circleOptions serves only the avatar on the right button.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ico_jzb)
                .showImageForEmptyUri(R.drawable.img_top_zwtp)
                .showImageOnFail(R.drawable.ico_jzb)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The circle displayer crops the avatar round, and the same avatar placeholder is used
        // while loading, for an empty URL and on failure.
        circleOptions= new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new CircleBitmapDisplayer())
                .showImageForEmptyUri(R.drawable.img_touxiangda)
                .showImageOnFail(R.drawable.img_touxiangda)
                .showImageOnLoading(R.drawable.img_touxiangda)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        titleView = (TextView) root.findViewById(R.id.current_title);
        // The title is read from the subclass once, here; this class never updates it afterwards.
        titleView.setText(initTitle());
        leftBtn = root.findViewById(R.id.left_btn);
        rightBtn = (ImageView) root.findViewById(R.id.right_btn);
        oldUrl = "";
        leftBtn.setVisibility(initLeftBtnVisible());
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        });

        // Fills the right button right away, so the header is correct the first time it is shown.
        setHeaderImg();

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick(v);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClicked();
            }
        });
    }

    protected void onTitleClicked(){}


    protected void setHeaderImg()
    {
        // Any exception thrown while reading the user, the account or the URL, or while starting
        // the load, is handled the same way as being logged out.
        try {
            if (OwnApplication.getInstance().getCurrentUser() != null) {
                // The avatar is reloaded only when the account's URL differs from the last one
                // shown, so repeated refreshes don't restart the image load. An account without
                // an avatar has a null URL.
                if (!TextUtils.equals(oldUrl, OwnApplication.getInstance().getCurrentUser().getAccount().getAvatarUrl())) {
                    oldUrl = OwnApplication.getInstance().getCurrentUser().getAccount().getAvatarUrl();
                    ImageLoader.getInstance().displayImage(BitmapUrlFormatUtils.formatIcon(oldUrl), rightBtn, circleOptions);
                }
            } else {
                // Clearing oldUrl makes the next logged-in refresh load the avatar again, even
                // when the URL is unchanged, because the login icon has replaced it.
                oldUrl = "";
                rightBtn.setImageResource(R.drawable.nav_ico_login);
            }
        }catch (Exception e) {
            oldUrl = "";
            rightBtn.setImageResource(R.drawable.nav_ico_login);
        }

        // The unread dot is refreshed on every header refresh, whether or not anyone is logged in.
        checkUnReader();
    }


    protected void leftClick(){

    }

    /**
     * With no current user the right button opens the login screen; with a user it opens the
     * personal page.
     */
    protected void rightClick(View v) {
        if(OwnApplication.getInstance().getCurrentUser()==null)
            startActivity(new Intent(getActivity(), LoginActivity.class));
        else{
            startActivity(new Intent(getActivity(), PersonalActivity.class));
        }
    }


    /**
     * Returns null both when nobody is logged in and when the user has no account, so callers must
     * check for null.
     */
    protected String getUserId() {
        User user = OwnApplication.getInstance().getCurrentUser();
        if (user != null && user.getAccount() != null)
            return user.getAccount().getObjectId();
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The dialog is hidden on every visibility change, whether the page becomes shown or
        // hidden, so a spinner doesn't outlive the switch.
        super.setUserVisibleHint(isVisibleToUser);
    	hideDialog();
    }
    
    /**
     * Brings the avatar and the unread dot back in step with the application's current user and
     * count.
     */
    public void onRefresh(){
        setHeaderImg();
    }

    @Override
    public void showDialog(String message) {
    	 // A fragment keeps one dialog and reuses it, and a null message falls back to the
    	 // dealing_ing string. A new dialog is built on the static MainActivity.mainActivity and
    	 // not on getActivity(), so that field must be set. It is cancelable, so the back key
    	 // dismisses it.
    	 if (progressDialog != null) {
             progressDialog.setMessage(message == null?getString(R.string.dealing_ing):message);
             progressDialog.show();
         } else {
             progressDialog = new ProgressDialog(MainActivity.mainActivity);
             progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
             progressDialog.setIndeterminate(false);
             progressDialog.setCancelable(true);
             progressDialog.setMessage(message == null?getString(R.string.dealing_ing):message);
             progressDialog.show();
         }
    }

    @Override
    public void hideDialog() {
    	// Does nothing if no dialog has ever been created.
    	if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * The text placed in the header title by initHeaderView.
     */
    protected abstract String initTitle();

    /**
     * Must return a View visibility constant; it goes straight to setVisibility on the left
     * button.
     */
    protected abstract int initLeftBtnVisible();

    /**
     * Shows user_spot when the application's unread count is not zero; a negative count shows it
     * too. Before initHeaderView, rootView is null and nothing happens.
     */
    public void checkUnReader() {
        if(rootView!=null)
        {
            if(OwnApplication.getInstance().getUnReaderMessage()==0)
            rootView.findViewById(R.id.user_spot).setVisibility(View.GONE);
            else
                rootView.findViewById(R.id.user_spot).setVisibility(View.VISIBLE);
        }
    }
}
