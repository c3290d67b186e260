/*
 * Settings screen whose rows open the help and agreement pages in HtmlActivity, run an update
 * check or log out, while a toggle turns JPush delivery on or off. The toggle starts in the
 * opposite state of isPushStopped, and its listener is attached only after that state is set.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.melnonia.aichumen.R;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.utils.Preferences;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

public class SettingActivity extends BaseHeaderActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ToggleButton pushSwitch;

    @Override
    public int initContentView() {
        return R.layout.activity_setting;
    }

    @Override
    public String initTitle() {
        return "设置";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        initView();
        setListener();
    }

    private void initView() {
        pushSwitch = (ToggleButton) findViewById(R.id.setting_push_switch);
        // Set before setListener registers the change listener, so this initial state does not
        // call stopPush or resumePush.
        pushSwitch.setChecked(!JPushInterface.isPushStopped(getApplicationContext()));
    }

    private void setListener() {
        findViewById(R.id.setting_help_layout).setOnClickListener(this);
        findViewById(R.id.setting_about_layout).setOnClickListener(this);
        findViewById(R.id.setting_version_layout).setOnClickListener(this);
        findViewById(R.id.setting_quit_layout).setOnClickListener(this);
        pushSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_help_layout:
                // The page address and the title are passed as the "url" and "name" extras.
                Intent intent = new Intent(SettingActivity.this, HtmlActivity.class);
                intent.putExtra("url", "http://docs.stationguide.example/documents/help.html");
                intent.putExtra("name", "帮助");
                startActivity(intent);
                break;
            case R.id.setting_about_layout:
                Intent tent = new Intent(SettingActivity.this, HtmlActivity.class);
                tent.putExtra("url", "http://docs.stationguide.example/documents/agreement.html");
                tent.putExtra("name", "协议");
                startActivity(tent);
                break;
            case R.id.setting_version_layout:
                // The listener is registered before forceUpdate so it receives that check's
                // result; only the no-update status produces a toast here, other statuses show
                // nothing from this listener.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                        if (updateStatus == UpdateStatus.No) {
                            Toast.makeText(SettingActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                UmengUpdateAgent.forceUpdate(this);
                break;
            case R.id.setting_quit_layout:
                logout();
                break;
        }
    }

    /**
     * Clears the login flag and token in preferences, drops the user from the application, opens
     * the login screen, closes this screen and PersonalActivity, and resets the unread count to
     * zero.
     */
    private void logout() {
        Preferences.modifyBooleanValueInPreferences("is_login",false);
        Preferences.modifyStringValueInPreferences("token","");
        OwnApplication.getInstance().setUser(null);
        startActivity(new Intent(this,LoginActivity.class));
        finish();
        // Uses PersonalActivity's static instance field, so that activity must have set it before
        // this screen is reached.
        PersonalActivity.instance.finish();
        OwnApplication.getInstance().setUnReaderMessage(0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            JPushInterface.resumePush(getApplicationContext());
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }
    }

}
