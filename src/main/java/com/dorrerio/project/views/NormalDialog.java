/*
 * Shows a two-button confirmation dialog, 90% of the screen width wide, with a message that can be
 * set. Clicks on either button go to a listener of the avatar dialog's listener type, so callers
 * tell confirm from cancel by view id.
 */
package com.dorrerio.project.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melnonia.aichumen.R;

public class NormalDialog extends Dialog implements View.OnClickListener{
    public Context mContext;

    private AvatarSelectorDialog.MyDialogListener mListener;

    public TextView messages;
    private Button btn_ensure;
    private Button btn_cancel;

    public NormalDialog(Context context, AvatarSelectorDialog.MyDialogListener listener) {
        super(context, R.style.AvatarDialog);
        mContext = context;
        setContentView(R.layout.dialog_msg_twobtn);
        // The message view is looked up here in the constructor, so setMessages works before the
        // dialog is first shown; the buttons, by contrast, are bound only in onCreate.
        messages = (TextView) findViewById(R.id.dialog_message);
        // 获得窗口宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = (int) (dm.widthPixels * 0.90);
        getWindow().setLayout(widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        btn_ensure = (Button) getWindow().findViewById(R.id.dialog_ensure);
        btn_ensure.setOnClickListener(this);
        btn_cancel = (Button) getWindow().findViewById(R.id.dialog_cancel);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * Returns this, so setting the message can be chained with show().
     */
    public NormalDialog setMessages(String messages) {
        this.messages.setText(messages);
        return this;
    }

    @Override
    public void onClick(View view) {
        mListener.onClick(view);
    }
}
