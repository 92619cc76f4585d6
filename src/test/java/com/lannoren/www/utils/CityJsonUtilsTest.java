/*
 * Checks under Robolectric how CityJsonUtils.JsonTxt turns a JSON array of provinces, each with a
 * name and a sub list of city names, into Provience objects. Both province and city order are
 * kept, and an empty sub list gives zero cities.
 */
package com.lannoren.www.utils;

import static org.junit.Assert.assertEquals;

import com.lannoren.www.bean.Provience;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The runner supplies working Android classes such as org.json, which a plain JVM unit test only
 * gets as methods that throw.
 */
@RunWith(RobolectricTestRunner.class)
public class CityJsonUtilsTest {

    @Test
    public void readsProvincesAndTheirCitiesInOrder() throws Exception {
        Provience[] provinces = CityJsonUtils.JsonTxt(
                "[{\"name\":\"广东\",\"sub\":[{\"name\":\"广州\"},{\"name\":\"深圳\"}]},"
                        + "{\"name\":\"北京\",\"sub\":[]}]");

        assertEquals(2, provinces.length);
        assertEquals("广东", provinces[0].getProvienceName());
        assertEquals("广州", provinces[0].getCities()[0].getCityName());
        assertEquals("深圳", provinces[0].getCities()[1].getCityName());
        assertEquals("北京", provinces[1].getProvienceName());
        assertEquals(0, provinces[1].getCities().length);
    }

    /**
     * The sub key is required even when a province has no cities, so leaving it out must throw
     * rather than yield an empty city array.
     */
    @Test(expected = JSONException.class)
    public void aProvinceWithoutSubIsRefused() throws Exception {
        CityJsonUtils.JsonTxt("[{\"name\":\"广东\"}]");
    }
}
