/*
 * Closes the salon screen's popup on a touch outside it, returning false so the touch still goes
 * on to normal handling.
 */
package com.lannoren.www.activity;

import android.view.MotionEvent;
import android.view.View;

class SalonPopupTouchListener implements View.OnTouchListener {

    private final AListSalon salon;
    SalonPopupTouchListener(AListSalon salon) {
        this.salon = salon;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            salon.popupWindow.dismiss();
        }

        return false;
    }
}
