/*
 * Applies a choice from the salon filter popup. When the anchor is name2 it sets the project
 * filter to the row index; otherwise it sets the region to the row text. It then refreshes and
 * closes the popup.
 */
package com.lannoren.www.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lannoren.www.R;

//点击项目或地区
class SalonPopupItemListener implements AdapterView.OnItemClickListener {

    private final AListSalon salon;

    private final String[] s;
    private final View mview;

    SalonPopupItemListener(AListSalon salon, String[] s, View mview) {
        this.salon = salon;
        this.s = s;
        this.mview = mview;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String ins = s[position];
        // Index 0 and the text 全部地区 both mean all and become null; for example, row 3 sends
        // project "3".
        if (mview.getId() == R.id.name2) {
            AListSalon.project = String.valueOf(position);
            if (position == 0) {
                AListSalon.project = null;
            }
            salon.allitem.setText(ins);
            salon.refresh();
        } else {
            AListSalon.region = ins;
            Log.i("AListHospital", ins);
            if (ins.equals("全部地区")) {
                AListSalon.region = null;
            }
            salon.area.setText(ins);
            salon.refresh();
        }
        salon.popupWindow.dismiss();
    }
}
