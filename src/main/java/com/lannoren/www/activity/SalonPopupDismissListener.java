/*
 * Dismiss callback for the salon filter popup; it keeps a reference to the screen but does nothing
 * on close.
 */
package com.lannoren.www.activity;

import android.widget.PopupWindow;

class SalonPopupDismissListener implements PopupWindow.OnDismissListener {

    private final AListSalon salon;
    SalonPopupDismissListener(AListSalon salon) {
        this.salon = salon;
    }
    @Override
    public void onDismiss() {

    }
}
