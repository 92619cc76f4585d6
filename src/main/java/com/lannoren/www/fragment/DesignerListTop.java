/*
 * A pager-style fragment that shows a full-width designer image and overlays a button opening the
 * designer detail screen. The drawable id travels through the fragment arguments from newInstance
 * to onCreate, and onCreateView then applies it. Image size and overlay padding are derived from
 * the screen width held in MoYanApp.
 */
package com.lannoren.www.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannoren.www.R;
import com.lannoren.www.activity.DesignerDetail;
import com.lannoren.www.bean.MoYanApp;

public class DesignerListTop extends Fragment implements  View.OnClickListener{

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ImageView img;
    private int mParam1;
    private Button lookDetail;
    public DesignerListTop() {
        // Required empty public constructor
    }


    /**
     * The drawable resource id is stored under param1 so it survives fragment re-creation.
     */
    public static DesignerListTop newInstance(int res) {
        DesignerListTop fragment = new DesignerListTop();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1,res);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If there are no arguments, mParam1 stays 0.
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_designer_list_top, container, false);
        img=(ImageView)view.findViewById(R.id.designer);
        ViewGroup.LayoutParams layoutParams=img.getLayoutParams();
        layoutParams.width= MoYanApp.width;
        // Height keeps a 750:865 aspect in integer maths, multiplying first. For example, width
        // 1080 gives 1080*865/750 = 1246.
        layoutParams.height=  MoYanApp.width * 865/750;
        img.setLayoutParams(layoutParams);

        img.setImageResource(mParam1);
        LinearLayout con=(LinearLayout)view.findViewById(R.id.container);

        lookDetail=(Button)view.findViewById(R.id.checkdetail);
        // The left pad is width*9/251, so 1080 gives 38. The top pad is 127/288 of the image
        // height, evaluated left to right, so 1246*127/288 gives 549, placing the container over
        // the lower part of the image.
        con.setPadding(MoYanApp.width * 9/251,MoYanApp.width * 865/750*127/288,0,0);
        lookDetail.setOnClickListener(this);
        return  view;

    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    /**
     * This takes a View visibility constant. It works only after onCreateView has set lookDetail.
     */
    public void setButtonVisible(int i)
    {
        lookDetail.setVisibility(i);
    }
    @Override
    public void onClick(View v) {
        Intent i=new Intent(getActivity(), DesignerDetail.class);
        // Every tap passes designer id 1, whichever image this fragment shows.
        i.putExtra("id",1);
        startActivity(i);
    }
}
