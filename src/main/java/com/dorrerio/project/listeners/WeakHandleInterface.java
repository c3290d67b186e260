/*
 * Callback interface through which a handler hands each Message to its implementer.
 */
package com.dorrerio.project.listeners;

import android.os.Message;

/**
 * 处理消息
 */
public interface WeakHandleInterface {
	void handMessage(Message msg);
}
