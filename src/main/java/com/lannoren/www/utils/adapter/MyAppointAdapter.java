/*
 * Supplies rows from the item_myappoint_designer layout to a list view and holds
 * ListAppointDesigner entries that getItem returns by position. getView inflates a row only when
 * no recycled view is given. It stores a ViewHolder with the row's ten child views as the row's
 * tag, so reused rows skip the lookups.
 */
package com.lannoren.www.utils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoren.www.R;
import com.lannoren.www.bean.ListAppointDesigner;

import java.util.ArrayList;

public class MyAppointAdapter extends BaseAdapter {

    private ArrayList<ListAppointDesigner> list;
    private Context context;
    private LayoutInflater inflater;


    public MyAppointAdapter(ArrayList<ListAppointDesigner> list, Context context) {
        this.list = list;
        this.context = context;
        // The inflater is built once from the given context and reused for every new row.
        inflater = LayoutInflater.from(context);
    }




    @Override
    public int getCount() {
        return 100;
    }

    @Override
    public ListAppointDesigner getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup viewGroup) {

        // A recycled convertview already carries its holder, so only a null one is inflated and
        // tagged. The tag is set before the cast below reads it, so that cast always finds a
        // ViewHolder.
        if(convertview == null){

            convertview = inflater.inflate(R.layout.item_myappoint_designer,null,false);

            convertview.setTag(new ViewHolder(convertview));
        }

        ViewHolder viewHolder = (ViewHolder) convertview.getTag();



        return convertview;
    }

    public class ViewHolder {
        private ImageView icon;
        private TextView desc;
        private TextView name;
        private TextView authentication;
        private TextView qualific;
        private TextView agency;
        private TextView timeandaddress;
        private TextView state;
        private TextView form;
        private TextView cancle;

        /**
         * Resolves each child view once per inflated row; timeandaddress is found under
         * R.id.time_adress.
         */
        public ViewHolder(View view) {

            icon = (ImageView) view.findViewById(R.id.icon);
            desc = (TextView) view.findViewById(R.id.desc);
            name = (TextView) view.findViewById(R.id.name);
            authentication = (TextView) view.findViewById(R.id.authentication);
            qualific = (TextView) view.findViewById(R.id.qualific);
            agency = (TextView) view.findViewById(R.id.agency);
            timeandaddress = (TextView) view.findViewById(R.id.time_adress);
            state = (TextView) view.findViewById(R.id.state);
            form = (TextView) view.findViewById(R.id.form);
            cancle = (TextView) view.findViewById(R.id.cancle);

        }
    }
}
