/*
 * Lets callers show a progress dialog with a message and hide it again.
 */
package com.dorrerio.project.listeners;

public interface ShowDialogInterface {
    void showDialog(String msg);
    void hideDialog();
}
