/*
 * Resets a forgotten password. findPassword reads the phone, code and new password from fields the
 * base activity provides, checks their lengths and posts them to the reset endpoint. A successful
 * reply shows a toast and closes the screen. getInterfaceUrl gives the base class the address for
 * sending the verification code.
 */
package com.dorrerio.project.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.JsonElement;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;

public class FindPasswordActivity extends BaseGetCodeAcitivity implements View.OnClickListener {
    @Override
    public int initContentView() {
        return R.layout.activity_find_password;
    }

    @Override
    public String initTitle() {
        return "找回密码";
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


    @Override
    protected void initView() {
        super.initView();
    }

    private void setListener() {
        // Only the confirm button is wired here; any other click reaching onClick falls to the
        // empty default branch.
        findViewById(R.id.ensure).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ensure:
                findPassword();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one field shows an error at a
     * time. A 9-character phone fails even if the code and password are also too short. The
     * minimums are 10 phone characters, 2 code characters and 6 password characters.
     */
    private void findPassword() {
        String phone = phoneNo.getText().toString();
        String code = checkCode.getText().toString();
        String passwordValue = password.getText().toString();
        if (phone.length() < 10) {
            phoneNo.setError("请输入正确的手机号");
        } else if (code.length() < 2) {
            checkCode.setError("请输入正确的验证码");
        } else if (passwordValue.length() < 6) {
            password.setError("密码输入长度不正确");
        } else {
            // The request body is built with the register helper, which takes the phone, the new
            // password and the code in that order.
            NetCloud.INSTANCE.post("https://app.service.example/acm/rest/api/security/resetPassword/"
                    , ParametersUtils.paramaterRegister(phone, passwordValue, code)
                    , new MyResponseHandler(this, "重置密码中，请稍后...") {
                        @Override
                        public void onSuccess(JsonElement data, String message) {
                            Toast.makeText(FindPasswordActivity.this, "重置密码成功~", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                        @Override
                        public void onFailure(int code) {

                        }

                        @Override
                        public void onErrorResponse(int code,String errorMessage) {

                        }
                    });
        }
    }

    @Override
    public String getInterfaceUrl() {
        return "https://app.service.example/acm/rest/api/security/resetPassword/sendValidateCode";
    }
}
