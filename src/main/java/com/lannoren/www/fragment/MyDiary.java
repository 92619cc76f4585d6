/*
 * Switches between two child lists, the user's posted diaries (MyPostDiary) and their comments
 * (MyComentReport), inside the container1 area, using two radio buttons. Both children are created
 * once in onCreate and swapped by onCheckedChanged through the child fragment manager. Checking
 * mypost in onCreateView fires that listener, so the posts list is the first one shown.
 */
package com.lannoren.www.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.lannoren.www.R;

/**
 * 我的日记
 */
public class MyDiary extends Fragment implements CompoundButton.OnCheckedChangeListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private MyPostDiary myDiary;
    private MyComentReport myComentDiary;

    private String mParam1;
    private String mParam2;
    private RadioButton mycoment, mypost;
    private FragmentManager manager;
    private LinearLayout contaner;

    public MyDiary() {
    }

    public static MyDiary newInstance(String param1, String param2) {
        MyDiary fragment = new MyDiary();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each child is created once per MyDiary instance and reused on every switch, so each tab
        // keeps a single fragment object.
        myDiary = MyPostDiary.newInstance("", "");
        myComentDiary = MyComentReport.newInstance("", "");
        // The children live in this fragment's own view, so they belong to its child manager and
        // go with it.
        manager = getChildFragmentManager();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_diary, container, false);
        contaner = (LinearLayout) view.findViewById(R.id.container1);
        mypost = (RadioButton) view.findViewById(R.id.mypost);
        mycoment = (RadioButton) view.findViewById(R.id.mycoment);
        mycoment.setOnCheckedChangeListener(this);
        mypost.setOnCheckedChangeListener(this);
        // The listeners are attached before this call, so checking the button here triggers
        // onCheckedChanged at once and loads the default tab.
        mypost.setChecked(true);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only a button that becomes checked starts a transaction; a call with b false, as for a
        // button being unchecked, does nothing.
        if (b) {
            FragmentTransaction transaction = manager.beginTransaction();
            switch (compoundButton.getId()) {
                case R.id.mypost:
                    if (myDiary.isAdded()) {
                        transaction.show(myDiary);
                    } else {
                        // replace removes whatever fragment is currently in container1. The other
                        // tab's fragment therefore leaves and must be added again later, which
                        // rebuilds its view; for MyComentReport that rebuild starts a fresh
                        // refresh.
                        transaction.replace(R.id.container1, myDiary);
                    }
                    transaction.commit();
                    break;
                case R.id.mycoment:
                    if (myComentDiary.isAdded()) {
                        transaction.show(myComentDiary);
                    } else {
                        transaction.replace(R.id.container1, myComentDiary);
                    }
                    transaction.commit();
                    break;
            }

        }
    }
}
