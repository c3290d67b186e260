/*
 * Shows a dialog with three clickable rows (photo, camera and cancel) that is 90% of the screen
 * width wide, and passes every click on them unchanged to the listener given to the constructor.
 * The caller must tell the rows apart by view id. The constructor sets the layout and sizes the
 * window, but the click handlers are attached only in onCreate, so clicks reach the listener only
 * after the dialog has been shown.
 */
package com.dorrerio.project.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melnonia.aichumen.R;

public class AvatarSelectorDialog extends Dialog implements View.OnClickListener{

    public  interface MyDialogListener{
        void onClick(View view);
    }
    public Context mContext;

    private MyDialogListener mListener;


    private LinearLayout btn_fromCamera;
    private LinearLayout btn_fromPhoto;
    private LinearLayout btn_cancel;




    public AvatarSelectorDialog(Context context, int theme,MyDialogListener listener ) {
        super(context, theme);
        mContext = context;
        setContentView(R.layout.dialog_avatar);
        // 获得窗口宽度
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, a display 1080 px wide gives a dialog 972 px wide; the int cast drops any
        // fraction, so 1081 px gives 972 rather than 972.9.
        int widthPixels = (int) (dm.widthPixels * 0.90);
        getWindow().setLayout(widthPixels, WindowManager.LayoutParams.WRAP_CONTENT);
        mListener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

    }

    private void initView(){
        btn_fromPhoto = (LinearLayout) getWindow().findViewById(R.id.dialog_btn_photo);
        btn_fromPhoto.setClickable(true);
        btn_fromPhoto.setOnClickListener(this);
        btn_fromCamera = (LinearLayout) getWindow().findViewById(R.id.dialog_btn_camera);
        btn_fromCamera.setClickable(true);
        btn_fromCamera.setOnClickListener(this);
        btn_cancel  = (LinearLayout) getWindow().findViewById(R.id.dialog_btn_cancel);
        btn_cancel.setClickable(true);
        btn_cancel.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
         mListener.onClick(view);
    }

}
