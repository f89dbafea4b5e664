/*
 * Checks the recent-city history under Robolectric. One dao stores four picked cities and a second
 * instance reads them back, which should give only the last three, newest first. The two helpers
 * build a City that carries just a name and turn a city list into its names, so that the lists
 * compare by value.
 */
package com.lordevel.app.data;

import com.lordevel.app.model.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The recently picked cities of SwitchCityAct, kept in the app's database. */
@RunWith(RobolectricTestRunner.class)
public class CityHistoryDaoTest {

    private static City city(String name) {
        City city = new City();
        city.name = name;
        return city;
    }

    private static List<String> names(List<City> cities) {
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.name);
        }
        return names;
    }

    @Test
    public void keepsTheLastThreePickedCitiesNewestFirst() {
        CityHistoryDao dao = new CityHistoryDao();
        // Four adds against a limit of three push the oldest pick out of the list.
        for (String name : new String[]{"北京", "上海", "广州", "深圳"}) {
            assertTrue(dao.addRecentCity(city(name)));
        }
        // A fresh dao reads what the earlier one stored.
        assertEquals(java.util.Arrays.asList("深圳", "广州", "上海"), names(new CityHistoryDao().getRecentCities()));
    }
}
