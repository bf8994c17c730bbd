/*
 * Drives the three-level pick with two fields, mProvince and mCity, which are both null at the
 * province level. Each click fills the first null field and shows the next list. The click after
 * that reports the joined names to the listener, and back() clears one field and redraws. The area
 * list is parsed once with Gson in the constructor.
 */
package com.dranonex.ejl.cityselect;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dranonex.ejl.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks a ListView through province, city and district, from the area list shipped in
 * res/raw/area.json, and hands over the choice as "province,city,district".
 * The one picker behind both AreaSelectAty and AreaPickerUtils.
 */
public class AreaPicker implements AdapterView.OnItemClickListener {

    public interface OnAreaPickedListener {
        void onAreaPicked(String area);
    }

    private final Context mContext;
    private final ListView mListView;
    private final OnAreaPickedListener mListener;
    private final List<Province> mProvinces;
    private Province mProvince;
    private City mCity;

    public AreaPicker(Context context, ListView listView, OnAreaPickedListener listener) {
        mContext = context;
        mListView = listView;
        mListener = listener;
        // Loading happens before the click listener is set and the first list is shown, so a parse
        // error throws out of the constructor.
        mProvinces = load(context);
        listView.setOnItemClickListener(this);
        showProvinces();
    }

    private static List<Province> load(Context context) {
        // The reader is closed in finally even when Gson throws, and an error from close is
        // ignored.
        InputStreamReader reader = new InputStreamReader(
                context.getResources().openRawResource(R.raw.area), java.nio.charset.Charset.forName("UTF-8"));
        try {
            return new Gson().fromJson(reader, new TypeToken<List<Province>>() {
            }.getType());
        } finally {
            try {
                reader.close();
            } catch (java.io.IOException ignored) {
            }
        }
    }

    private void show(List<String> names) {
        // Each level replaces the adapter outright, so the position in onItemClick always indexes
        // the list now on screen.
        mListView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, names));
    }

    private void showProvinces() {
        // Clearing both fields sends the next click back to the province branch.
        mProvince = null;
        mCity = null;
        List<String> names = new ArrayList<>();
        for (Province p : mProvinces) {
            names.add(p.name);
        }
        show(names);
    }

    private void showCities() {
        mCity = null;
        List<String> names = new ArrayList<>();
        for (City c : mProvince.cities) {
            names.add(c.name);
        }
        show(names);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The level is read from which field is still null. For example, after a province and a
        // city are picked, a click at position 2 reports "province,city," followed by that city's
        // third district.
        if (mProvince == null) {
            mProvince = mProvinces.get(position);
            showCities();
        } else if (mCity == null) {
            mCity = mProvince.cities.get(position);
            show(mCity.districts);
        } else {
            // The picker stays on the district list after reporting, so a further click reports
            // again.
            mListener.onAreaPicked(mProvince.name + "," + mCity.name + "," + mCity.districts.get(position));
        }
    }

    /**
     * Goes one level up; false when the provinces are already shown.
     */
    public boolean back() {
        // From the districts it redraws the cities and clears mCity, and from the cities it
        // returns to the provinces.
        if (mCity != null) {
            showCities();
            return true;
        }
        if (mProvince != null) {
            showProvinces();
            return true;
        }
        return false;
    }

    /**
     * Field names must match the keys in area.json, because Gson maps them by name.
     */
    private static class Province {
        String name;
        List<City> cities;
    }

    private static class City {
        String name;
        List<String> districts;
    }
}
