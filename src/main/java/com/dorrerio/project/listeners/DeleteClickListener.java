/*
 * Click listener that keeps two objects given at construction and passes them, along with the
 * clicked view, to the subclass's itemClick.
 */
package com.dorrerio.project.listeners;

import android.view.View;

public abstract class DeleteClickListener implements View.OnClickListener {
    private Object object;
    private Object url;

    public DeleteClickListener(Object object, Object url) {
        this.object = object;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        itemClick(object, url, v);
    }

    /**
     * Called on every click with the same two stored objects.
     */
    public abstract void itemClick(Object object, Object url, View v);
}
