/*
 * Notified after MobileDevicePanel has been hidden by its close button.
 */
package com.torridor.widget;

public interface OnPanelCloseListener {
    void onClose();
}
