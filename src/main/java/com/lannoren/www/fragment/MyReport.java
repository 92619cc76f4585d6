/*
 * Builds the user's report screen by inflating a layout that holds container1 and placing a
 * MyComentReport fragment there through the child fragment manager. onCreate creates the child
 * fragments once per instance, and onCreateView either shows the comment fragment if it is already
 * added or puts it into container1 with replace, then commits.
 */
package com.lannoren.www.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannoren.www.R;

/**
 * 我的魔颜      页面
 */
public class MyReport extends Fragment
{

    private String url = "/diary/queryDiaryList";
    private LinearLayout contaner;
    private String mParam1;
    private String mParam2;
    private MyPostReport mReport;
    private MyComentReport myComentReport;
    private FragmentManager manager;

    public MyReport()
    {

    }


    public static MyReport newInstance(String param1, String param2)
    {
        MyReport fragment = new MyReport();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mReport = MyPostReport.newInstance("", "");
        myComentReport = MyComentReport.newInstance("", "");
        // the child lives in this fragment's own view, so it belongs to its child manager
        manager = getChildFragmentManager();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_my_report, container, false);
        contaner = (LinearLayout) view.findViewById(R.id.container1);
        FragmentTransaction transaction = manager.beginTransaction();

        // When the view is rebuilt while the child is still added, showing it keeps a second copy
        // from being placed into container1.
        if (myComentReport.isAdded())
        {
            transaction.show(myComentReport);
        }
        else
        {
            transaction.replace(R.id.container1, myComentReport);
        }

        transaction.commit();
        return view;
    }
}
