/*
 * Shows the appointment list. onCreate builds a list holding a single ListAppointDesigner made
 * with its no-argument constructor, and onCreateView hands that list to a MyAppointAdapter bound
 * to the layout's ListView.
 */
package com.lannoren.www.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannoren.www.R;
import com.lannoren.www.bean.ListAppointDesigner;
import com.lannoren.www.utils.adapter.MyAppointAdapter;

import java.util.ArrayList;

/**
 * 我的预约
 */
public class MyAppoint extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ListView listView;
    ArrayList<ListAppointDesigner> list;
    private ListAppointDesigner designer;
    private MyAppointAdapter myAppointAdapter;

    public MyAppoint() {

    }

    public static MyAppoint newInstance(String param1, String param2) {
        MyAppoint fragment = new MyAppoint();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        designer = new ListAppointDesigner();
        // The list is built in onCreate, so when the view is rebuilt the new adapter wraps the
        // same one-item list.
        list = new ArrayList<>();
        list.add(designer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_appoint, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        // getActivity supplies the context, so this must run while the fragment is attached, as it
        // is during onCreateView.
        myAppointAdapter = new MyAppointAdapter(list, getActivity());
        listView.setAdapter(myAppointAdapter);
        return view;
    }


}
