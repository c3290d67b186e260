/*
 * Screen that binds a phone number to the signed-in account using a validation code, or signs the
 * user out so they can log in by phone instead. The phoneNo and checkCode fields come from
 * BaseGetCodeAcitivity, and getInterfaceUrl overrides a hook of that base class with the
 * reset-phone code-sending endpoint. After a successful bind the screen opens the ticket web page
 * for the bound number and closes itself.
 */
package com.dorrerio.project.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.JsonElement;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.utils.Preferences;
import com.dorrerio.project.utils.TiketsUtils;

public class BindPhoneActivity extends BaseGetCodeAcitivity {
    @Override
    public int initContentView() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        initView();
        setListener();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    private void setListener() {
        findViewById(R.id.bind_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindPhone();
            }
        });
        findViewById(R.id.change_phone_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the button labelled as confirmation signs out; the other button has an
                // empty handler and just closes the dialog.
                new AlertDialog.Builder(BindPhoneActivity.this).setTitle("提示").setMessage("确定要注销当前用户，并切换到手机号登录？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearAndLogin();
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
            }
        });
    }

    /**
     * Clears the stored login flag, the token and the in-memory user before opening
     * AcmLoginActivity, so the login screen starts signed out; the unread message count is reset
     * to 0 as well.
     */
    private void clearAndLogin() {
        Preferences.modifyBooleanValueInPreferences("is_login", false);
        Preferences.modifyStringValueInPreferences("token", "");
        OwnApplication.getInstance().setUser(null);
        startActivity(new Intent(this, AcmLoginActivity.class));
        finish();
        OwnApplication.getInstance().setUnReaderMessage(0);
    }

    public void bindPhone() {
        // phone_number is final because the success callback below reads it after the request
        // completes.
        final String phone_number = phoneNo.getText().toString();
        String code = checkCode.getText().toString();
        NetCloud.INSTANCE.post("http://app.example/acm/rest/api/security/modificationPhone", ParametersUtils.paramaterBindPhone(phone_number, code), new MyResponseHandler(this, "绑定中...") {
            @Override
            public void onSuccess(JsonElement data, String message) {
                try {
                    Toast.makeText(BindPhoneActivity.this, "绑定成功~", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BindPhoneActivity.this, HtmlActivity.class);
                    // The ticket URL is built from the bound number and the current Unix time in
                    // seconds, e.g. 1700000000123 ms / 1000 gives "1700000000".
                    intent.putExtra("url", TiketsUtils.getTikectUrl(phone_number, (System.currentTimeMillis() / 1000) + ""));
                    intent.putExtra("name", "汽车购票");
                    startActivity(intent);
                    finish();
                    // Runs after finish(); any exception here, for example from a missing cached
                    // user, is only printed by the catch and never shown to the user.
                    OwnApplication.getInstance().getCurrentUser().getAccount().setPhone(phone_number);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                // Server-reported errors are shown as they arrive, while onFailure shows nothing.
                Toast.makeText(BindPhoneActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public String initTitle() {
        return "绑定手机号";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public String getInterfaceUrl() {
        return "http://app.example/acm/rest/api/security/resetPhone/sendValidateCode";
    }
}
