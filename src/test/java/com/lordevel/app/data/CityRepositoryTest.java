/*
 * Checks the shared CityRepository against the app's assets under Robolectric. It reads the letter
 * groups, three searches and the province tree by blocking on the first item of each returned
 * Observable. The describe helper flattens a grouping into one string, so a whole grouping is
 * compared in a single assertion.
 */
package com.lordevel.app.data;

import com.lordevel.app.model.City;
import com.lordevel.app.model.Letter;
import com.lordevel.app.model.Province;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The city picker's letters and search, and the region picker's provinces, read from the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class CityRepositoryTest {

    /**
     * Writes each letter's name and a colon, then each of its cities followed by a space. The trim
     * removes only the final space, giving strings such as "B:北京 C:成都". An empty list gives "".
     */
    private static String describe(List<Letter> letters) {
        StringBuilder out = new StringBuilder();
        for (Letter letter : letters) {
            out.append(letter.name).append(':');
            for (City city : letter.citys) {
                out.append(city.name).append(' ');
            }
        }
        return out.toString().trim();
    }

    @Test
    public void lettersSearchAndProvincesComeFromTheAssets() {
        CityRepository repository = CityRepository.getInstance();
        List<Letter> letters = repository.getLetters().toBlocking().first();
        assertEquals("B:北京 C:成都 G:广州 H:杭州 M:绵阳 N:南京 宁波 S:上海 深圳 苏州 W:温州 无锡 Z:珠海", describe(letters));
        // A search keeps letter order and drops letters without a match.
        assertEquals("G:广州 H:杭州 S:苏州 W:温州", describe(repository.searchCities("州").toBlocking().first()));
        // An empty query returns every letter unchanged, and a query with no match yields an empty
        // list, which describe turns into "".
        assertEquals(describe(letters), describe(repository.searchCities("").toBlocking().first()));
        assertEquals("", describe(repository.searchCities("重庆").toBlocking().first()));
        // The full list is untouched by the searches.
        assertEquals(describe(letters), describe(repository.getLetters().toBlocking().first()));

        List<Province> provinces = repository.getProvinces().toBlocking().first();
        // Six provinces are expected. The one at index 2 must be 广东省, and its first city 广州 must
        // hold three areas.
        assertEquals(6, provinces.size());
        Province guangdong = provinces.get(2);
        assertEquals("广东省", guangdong.name);
        assertEquals("广州", guangdong.cities.get(0).name);
        assertEquals(3, guangdong.cities.get(0).areaList.size());
    }
}
