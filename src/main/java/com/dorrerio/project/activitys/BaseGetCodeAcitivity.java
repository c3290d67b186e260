package com.dorrerio.project.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melnonia.aichumen.R;
import com.google.gson.JsonElement;
import com.dorrerio.project.netutils.MyResponseHandler;
import com.dorrerio.project.netutils.NetCloud;
import com.dorrerio.project.netutils.ParametersUtils;

/**
 * 所有需要输入电话号码，验证码，和密码的界面的基类，用于获取验证码的逻辑处理
 *
 */
public abstract class BaseGetCodeAcitivity extends BaseHeaderActivity {

    //重新获取验证码的倒计时秒数
    private int index = 61;
    public EditText phoneNo;
    public EditText checkCode;
    public EditText password;
    protected TextView getCode;

    /**
     * Each subclass gives the endpoint that sends the code; the phone number is posted to it.
     */
    public abstract String getInterfaceUrl();//获取接口url

    protected void initView() {
        phoneNo = (EditText) findViewById(R.id.phone_no);
        checkCode = (EditText) findViewById(R.id.check_code);
        password = (EditText) findViewById(R.id.password);
        getCode = (TextView) findViewById(R.id.get_code);

        //获取验证码
        getCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        // Message 1 puts the button in its initial, enabled state with the counter reset.
        handler.sendEmptyMessage(1);
    }

    /**
     * 获取验证码
     */
    protected void getCode() {
        String phone = phoneNo.getText().toString();
        // Only the length is checked: fewer than 10 characters is rejected, and there is no format
        // check.
        if (phone.length() < 10) {
            phoneNo.setError("请输入正确的手机号");
        } else {//获取验证码以后的按钮点击事件
            // Disabled before the request so repeated taps cannot send twice; failure re-enables
            // it through message 1.
            getCode.setEnabled(false);
            NetCloud.INSTANCE.post(getInterfaceUrl(), ParametersUtils.paramaterRegisterCode(phone), new MyResponseHandler() {
                @Override
                public void onSuccess(JsonElement data, String message) {
                    Toast.makeText(BaseGetCodeAcitivity.this, "获取验证码成功~", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onFailure(int code) {
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onErrorResponse(int code, String errorMessage) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    //用于当用户已获取验证码以后的按钮不可点击状态的操作handler
    protected Handler handler = new Handler() {

        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0://重新获取验证码 按钮的点击不可用状态的更改
                    getCode.setEnabled(false);
                    phoneNo.setEnabled(false);
                    // The pre-decrement starts the display at 60, because index starts at 61. For
                    // example, 61 gives 60, and after 60 ticks it reaches 0 and resets.
                    getCode.setText("请" + (--index) + "秒后重试");
                    if (index == 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        // Re-posts itself each second until index reaches 0.
                        handler.sendEmptyMessageDelayed(0, 1 * 1000);
                    }
                    break;
                case 1://重新获取验证码
                    index = 61;
                    phoneNo.setEnabled(true);
                    getCode.setEnabled(true);
                    getCode.setText("获取验证码");
                    break;
            }
        }

        ;
    };
}
