/*
 * Forwards handler messages to a receiver held only through a weak reference, so queued messages
 * do not keep that receiver from being garbage collected.
 */
package com.dorrerio.project.utils;

import android.os.Handler;
import android.os.Message;

import com.dorrerio.project.listeners.WeakHandleInterface;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    /**
     * The garbage collector clears this reference once nothing else refers to the receiver.
     */
    private WeakReference<WeakHandleInterface> mActivity;

    public WeakHandler(WeakHandleInterface activity) {
        mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        // A message for a collected activity is dropped; errors in handling are printed.
        try {
            WeakHandleInterface activity = mActivity.get();
            if (activity != null) {
                activity.handMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
