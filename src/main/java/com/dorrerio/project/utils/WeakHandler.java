package com.dorrerio.project.utils;

import android.os.Handler;
import android.os.Message;

import com.dorrerio.project.listeners.WeakHandleInterface;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<WeakHandleInterface> mActivity;

    public WeakHandler(WeakHandleInterface activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        try {
            WeakHandleInterface activity = mActivity.get();
            activity.handMessage(message);
        } catch (Exception e) {
        }
    }
}
