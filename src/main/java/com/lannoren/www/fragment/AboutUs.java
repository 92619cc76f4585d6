/*
 * A fragment whose whole view is one padded TextView built in code, showing the app name string
 * and the configured version on two lines.
 */
package com.lannoren.www.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannoren.www.AppConfig;
import com.lannoren.www.R;

/**
 * "关于我们": the app's name and version.
 */
public class AboutUs extends Fragment {

    /**
     * Takes no arguments, so there is no bundle state to restore.
     */
    public static AboutUs newInstance() {
        return new AboutUs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        // 16 dp converted to pixels, e.g. 48 px at density 3.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getString(R.string.app_name) + "\n版本 " + AppConfig.VERSION);
        return text;
    }
}
