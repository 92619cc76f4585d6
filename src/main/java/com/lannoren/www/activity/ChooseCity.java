/*
 * Loads a two-level province and city list from an asset once, then reuses one ListView for both
 * levels. The field chosen is null while provinces are shown and holds the picked province while
 * its cities are shown. A city click stores that city's name in the shared MoYanApp.province and
 * finishes with RESULT_OK. Back from the city level returns to the provinces instead of closing
 * the screen.
 */
package com.lannoren.www.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lannoren.www.R;
import com.lannoren.www.bean.City;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.Provience;
import com.lannoren.www.utils.CityJsonUtils;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Picks a province, then one of its cities (assets/city.json), into MoYanApp.province.
 */
public class ChooseCity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled once in onCreate, in the same order as the rows built by showProvinces, so a clicked
     * row position indexes it directly.
     */
    private Provience[] proviences;
    /**
     * Null at the province level. It decides what a click means in onItemClick and what back does
     * in onBackPressed.
     */
    private Provience chosen;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("选择城市");
        listView = new ListView(this);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        try (InputStream in = getAssets().open("city.json")) {
            // The "\\A" delimiter makes next() return the whole stream as one token, so the entire
            // file reaches the parser in one string.
            proviences = CityJsonUtils.JsonTxt(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            Toast.makeText(this, "城市列表读取失败", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here keeps showProvinces from running over an array that was never filled.
            return;
        }
        showProvinces();
    }

    private void showProvinces() {
        ArrayList<String> names = new ArrayList<>();
        for (Provience p : proviences) {
            names.add(p.getProvienceName());
        }
        show(names);
    }

    private void show(ArrayList<String> names) {
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_popupwindow, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first click picks a province, for example row 2 takes proviences[2]. The list is
        // then refilled with that province's cities, so the next click's position indexes
        // chosen.getCities().
        if (chosen == null) {
            chosen = proviences[position];
            ArrayList<String> names = new ArrayList<>();
            for (City c : chosen.getCities()) {
                names.add(c.getCityName());
            }
            show(names);
            return;
        }
        // Only the city name is stored; the chosen province itself is not kept after the screen
        // closes.
        MoYanApp.province = chosen.getCities()[position].getCityName();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (chosen != null) {
            // Clearing chosen makes the next click a province pick again.
            chosen = null;
            showProvinces();
        } else {
            super.onBackPressed();
        }
    }
}
