/*
 * Parses a JSON array of provinces into Provience objects, each with its name and a City array
 * built from its "sub" array of named cities, keeping the source order.
 */
package com.lannoren.www.utils;

import com.lannoren.www.bean.City;
import com.lannoren.www.bean.Provience;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityJsonUtils {

	/**
	 * An empty array "[]" gives a zero-length result; a missing "name" or "sub" key, or a
	 * non-array input, makes org.json throw JSONException, which propagates to the caller.
	 */
	public static Provience[] JsonTxt(String json) throws JSONException {
		JSONArray proArray = new JSONArray(json);
		Provience[] proviences = new Provience[proArray.length()];
		for (int i = 0; i < proArray.length(); i++) {
			JSONObject proObject = proArray.getJSONObject(i);
			Provience p = new Provience();
			p.setProvienceName(proObject.getString("name"));
			JSONArray cityArray = proObject.getJSONArray("sub");
			City[] citys = new City[cityArray.length()];
			for (int j = 0; j < cityArray.length(); j++) {
				JSONObject cityObject = cityArray.getJSONObject(j);
				City c = new City();
				c.setCityName(cityObject.getString("name"));
				citys[j] = c;
			}
			p.setCities(citys);
			proviences[i] = p;
		}
		return proviences;
	}

}
