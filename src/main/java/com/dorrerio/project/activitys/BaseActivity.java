package com.dorrerio.project.activitys;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.dorrerio.project.listeners.ShowDialogInterface;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 界面的基类
 *
 */
public class BaseActivity extends FragmentActivity implements ShowDialogInterface {
    protected ImageLoader imageLoader = ImageLoader.getInstance();//ImageLoader实例
    protected Gson gson;

    @SuppressLint("NewApi")
    protected void hideActionbar() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before hideActionbar(), so an override that reassigns gson runs afterwards.
        gson = new Gson();
        hideActionbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected ProgressDialog progressDialog;

    @Override
    public void showDialog(String value) {
        if (progressDialog != null) {
            progressDialog.setMessage(value == null ? getString(R.string.dealing_ing) : value);
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(value == null ? getString(R.string.dealing_ing) : value);
            progressDialog.show();
        }
    }

    @Override
    public void hideDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses first so the window is not leaked when the activity goes away.
        hideDialog();
        progressDialog = null;
        super.onDestroy();
    }
}
