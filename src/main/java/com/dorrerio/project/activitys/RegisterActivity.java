/*
 * Phone-number registration screen built on a base class that supplies the phone, code and
 * password fields and requests the verification code from getInterfaceUrl. The next-step button
 * checks field lengths, then posts the registration. A successful response is parsed as a User and
 * saved to preferences, the application, the request token and the local account store, after
 * which the screen and the login screen close. The not_launch intent extra decides whether the
 * personal page opens afterwards. The failure and error callbacks here have empty bodies.
 */
package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnonia.aichumen.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorrerio.project.application.OwnApplication;
import com.dorrerio.project.models.AppImage;
import com.dorrerio.project.models.User;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;
import com.dorrerio.project.sqlites.AccountService;
import com.dorrerio.project.sqlites.ServiceFactory;
import com.dorrerio.project.utils.Preferences;

public class RegisterActivity extends BaseGetCodeAcitivity implements View.OnClickListener {
    /**
     * True when the caller passed the not_launch extra; registering then only closes the screen
     * instead of opening PersonalActivity.
     */
    private boolean not_launch = false;

    @Override
    public int initContentView() {
        return R.layout.activity_register;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
        initView();
        setListener();
        not_launch = getIntent().getBooleanExtra("not_launch", false);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    private void setListener() {
        findViewById(R.id.next_step).setOnClickListener(this);
    }

    @Override
    public String initTitle() {
        return "手机号注册";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agree_rule_tv:
                // Opens the agreement page in HtmlActivity, passing the page address and a title
                // as extras.
                Intent intent = new Intent(this, HtmlActivity.class);
                intent.putExtra("url", "http://www.example/documents/agreement.html");
                intent.putExtra("name", "协议");
                startActivity(intent);
                break;
            case R.id.next_step:
                register();
                break;
        }
    }

    /**
     * 注册
     */
    private void register() {
        String phone = phoneNo.getText().toString();
        String code = checkCode.getText().toString();
        String passwordValue = password.getText().toString();
        // Checks run in field order, and the first one that fails marks its field and stops before
        // any request. For example, a 9-character phone number never reaches the code or password
        // checks.
        if (phone.length() < 10) {
            phoneNo.setError("请输入正确的手机号");
            return;
        }
        if (code.length() < 2) {
            checkCode.setError("请输入正确的验证码");
            return;
        }
        if (passwordValue.length() < 6) {
            password.setError("密码输入长度不正确");
            return;
        }
        // The request carries the phone, password and verification code the user entered.
        NetCloud.INSTANCE.post("https://api.example/acm/rest/api/security/registry", ParametersUtils.paramaterRegister(phone, passwordValue, code), new MyResponseHandler(this, "注册中，请稍后...") {
            @Override
            public void onSuccess(JsonElement data, String message) {
                try {
                    // The whole response is parsed as the user, including the token and account
                    // used by saveUserInfo.
                    User user = new Gson().fromJson(data, User.class);
                    saveUserInfo(user);
                    // The personal page opens only when the caller did not set not_launch.
                    if (!not_launch) {
                        startActivity(new Intent(RegisterActivity.this, PersonalActivity.class));
                    }
                    finish();
                    // Closes the login screen as well, through its static instance, so it is not
                    // left behind this flow. Any exception in this block is printed and the
                    // registration screen stays open.
                    LoginActivity.instance.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
     * 将个人信息保存到本地
     */
    private void saveUserInfo(User user) {
        //将用户信息存储在应用环境中
        Preferences.modifyStringValueInPreferences("token", user.getToken());
        // The login flag and user id are stored next to the token.
        Preferences.modifyBooleanValueInPreferences("is_login", true);
        Preferences.modifyStringValueInPreferences("user_id", user.getAccount().getObjectId());
        OwnApplication.getInstance().setUser(user);
        AccountService service = ServiceFactory.getInstance(this).createAccountService();
        AppImage img = user.getAccount().getHeadImage();
        // The nested head and background images are copied onto the account's flat id and url
        // fields before the account is stored. A missing image leaves those fields as they were.
        if (img != null) {
            user.getAccount().setHeadImageId(img.getObjectId());
            user.getAccount().setHeadImageUrl(img.getRealurl());
        }
        AppImage bg = user.getAccount().getBackgroudImage();
        if (bg != null) {
            user.getAccount().setBackgroudImageId(bg.getObjectId());
            user.getAccount().setBackgroudImageUrl(bg.getRealurl());
        }
        //设置token
        NetCloud.INSTANCE.addToken();
        // Saves the account with the image fields already filled in.
        service.smartInsertChannel(user.getAccount());
    }

    @Override
    public String getInterfaceUrl() {
        // The base class sends the verification code request to this address.
        return "https://api.example/acm/rest/api/security/registry/sendValidateCode";
    }


}
