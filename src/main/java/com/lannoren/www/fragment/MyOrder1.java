/*
 * Shows a plain ListView through MyOrderAdapter, backed by a list that holds one empty
 * ListOrderedProduct. onCreate builds that list before onCreateView hands it to the adapter, so
 * the list has exactly one row.
 */
package com.lannoren.www.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lannoren.www.R;
import com.lannoren.www.bean.ListOrderedProduct;
import com.lannoren.www.utils.adapter.MyOrderAdapter;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyOrder1#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyOrder1 extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ListView listView;
    private ArrayList<ListOrderedProduct> list;
    private MyOrderAdapter myOrderAdapter;
    private ListOrderedProduct listOrderedProduct;

    private String mParam1;
    private String mParam2;
    public MyOrder1() {
        // Required empty public constructor
    }
    /**
     * Returns a new fragment without setting any arguments.
     */
    public static MyOrder1 newInstance(String param1, String param2) {
        MyOrder1 fragment = new MyOrder1();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which runs before onCreateView, so the list already exists when the
        // adapter is created; the single default-constructed item gives the adapter one row.
        list = new ArrayList<>();
        listOrderedProduct = new ListOrderedProduct();
        list.add(listOrderedProduct);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
     View  view = inflater.inflate(R.layout.fragment_my_order1, container, false);
        listView=(ListView)view.findViewById(R.id.listview);
        myOrderAdapter = new MyOrderAdapter(list, getActivity());
        listView.setAdapter(myOrderAdapter);
        return view;
    }

}
