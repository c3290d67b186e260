/*
 * Shows an edit dialog filled in with a starting value; the confirm view reports the edited text
 * to the listener and always closes the dialog. The constructor stores the value and sets the
 * layout, and onCreate later looks up the views and fills in the field.
 */
package com.dorrerio.project.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melnonia.aichumen.R;

public class DialogInput extends Dialog implements View.OnClickListener {
    public Context mContext;
    private MyDialogListener mListener;
    private String value;

    public interface MyDialogListener {
        void update(String value);// 输入内容非空且与原值不同时，点击确认后回调新值
    }

    private TextView btn_ensure;
    private EditText inputValue;

    public DialogInput(Context context, int theme, String value, MyDialogListener listener) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.dialog_input);
        // 获得窗口宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = (int) (dm.widthPixels * 0.90);
        getWindow().setLayout(widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        mListener = listener;
        this.value = value;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

    }

    private void initView() {
        btn_ensure = (TextView) getWindow().findViewById(R.id.btn_finish);
        btn_ensure.setOnClickListener(this);
        inputValue = (EditText) getWindow().findViewById(R.id.default_value);

        inputValue.setText(value);
    }


    @Override
    public void onClick(View view) {
        String temp = inputValue.getText().toString();
        // Empty text, or text equal to the starting value, closes the dialog with no callback; for
        // example, start "abc" and typed "abc" gives no update, while typed "abd" calls
        // update("abd").
        if ((temp.length() > 0) && (!TextUtils.equals(temp, value))) {
            mListener.update(temp);
        }
        dismiss();
    }


}
