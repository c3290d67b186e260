package com.dorrerio.project.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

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

/**
 * 天府行的登录界面
 */
public class AcmLoginActivity extends BaseHeaderActivity implements View.OnClickListener {

	private EditText phoneNo,password;
	/**
	 * When true, the caller only wants the login done, so no PersonalActivity is started
	 * afterwards.
	 */
	private boolean not_launch = false;//是否需要启动界面


    @Override
    public int initContentView() {
        return R.layout.activity_acm_login;
    }

    @Override
    public void onCreateOwnView(Bundle savedInstanceState) {
		initView();
		setListener();
		not_launch = getIntent().getBooleanExtra("not_launch", false);
    }
	/**
	 * 初始化界面
	 */
	private void initView(){
		phoneNo = (EditText) findViewById(R.id.phone_no);
		password = (EditText) findViewById(R.id.password);
	}
	/**
	 * 设置监听器
	 */
	private void setListener() {
		findViewById(R.id.acm_login).setOnClickListener(this);
		findViewById(R.id.forget_psw).setOnClickListener(this);
	}
    @Override
    public String initTitle() {
        return "天府行登陆";
    }

    @Override
    public int initLeftBtnVisible() {
        return View.VISIBLE;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.acm_login:
				login();
				break;
			case R.id.forget_psw:
				startActivity(new Intent(this,FindPasswordActivity.class));
				break;
		}
	}
	/**
	 * 天府行登录
	 */
	private void login(){
		// trim() never returns null, so the null checks below never fail; only the empty checks
		// matter.
		final String phoneno = phoneNo.getText().toString().trim();
		String psw = password.getText().toString().trim();
		if(phoneno != null && !phoneno.equals("")){
			if(psw != null && !psw.equals("")){
				NetCloud.INSTANCE.post("https://app-server.example/acm/rest/api/security/login",ParametersUtils.paramaterLogin(phoneno,psw),
						new MyResponseHandler(this,"登陆中..") {
							@Override
							public void onSuccess(JsonElement data,String message) {
								try {
									// Any exception while parsing or saving is swallowed, so a bad
									// response leaves the screen open with no message.
									User user = new Gson().fromJson(data, User.class);

									saveUserInfo(user);
									if(!not_launch){
										startActivity(new Intent(AcmLoginActivity.this,PersonalActivity.class));
									}
									finish();
									// Also closes the shared LoginActivity instance; this needs
									// that static field to be set, or the call throws inside the
									// swallowed catch.
									LoginActivity.instance.finish();
								} catch (Exception e) {

								}
							}

							@Override
							public void onFailure(int code) {
							}

							@Override
							public void onErrorResponse(int code, String errorMessage) {
							}
						});
			}else{
				Toast.makeText(AcmLoginActivity.this,"密码不能为空",Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(AcmLoginActivity.this,"手机号不能为空",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 保存用户信息
	 */
	private void saveUserInfo(User user){
		// Token, login flag and user id go to preferences before the in-memory user is set and the
		// account is stored.
		Preferences.modifyStringValueInPreferences("token", user.getToken());
		Preferences.modifyBooleanValueInPreferences("is_login", true);
		Preferences.modifyStringValueInPreferences("user_id", user.getAccount().getObjectId());
		OwnApplication.getInstance().setUser(user);
		AccountService service = ServiceFactory.getInstance(this).createAccountService();
		AppImage img = user.getAccount().getHeadImage();
		// Copies image ids and URLs into flat fields on the account before it is stored, so the
		// stored row holds them. A missing image leaves those fields untouched.
		if (img != null) {
			user.getAccount().setHeadImageId(img.getObjectId());
			user.getAccount().setHeadImageUrl(img.getRealurl());
		}
		AppImage bg = user.getAccount().getBackgroudImage();
		if (bg != null) {
			user.getAccount().setBackgroudImageId(bg.getObjectId());
			user.getAccount().setBackgroudImageUrl(bg.getRealurl());
		}
		// Called after the token is saved, so later requests can carry it.
		NetCloud.INSTANCE.addToken();
		service.smartInsertChannel(user.getAccount());
	}
}
