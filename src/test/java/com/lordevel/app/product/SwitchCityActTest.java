/*
 * Tests the city picker screen. It is opened with the located city as a serializable extra, and it
 * ends with result code 1 and the chosen city in its result intent. The tests tap a listed city,
 * search by one character, and post a located city on the app's event bus. They then read the
 * returned city and province, and check that a city picked once shows as recent when the screen
 * opens again.
 */
package com.lordevel.app.product;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lordevel.app.R;
import com.lordevel.app.act.SwitchCityAct;
import com.lordevel.app.bus.RxBus;
import com.lordevel.app.model.SwitchCityEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city picker: letters and cities, search, the located city, recent picks and the result. */
public class SwitchCityActTest extends ProductTestBase {

    /**
     * Opens the screen with the given located city and waits until the city list has loaded.
     */
    private SwitchCityAct picker(SwitchCityEvent located) throws Exception {
        Bundle extras = new Bundle();
        extras.putSerializable("cityInfo", located);
        final SwitchCityAct act = open(SwitchCityAct.class, extras);
        waitFor("the cities", () -> shows(act, "杭州"));
        return act;
    }

    private static SwitchCityEvent pickedCity(SwitchCityAct act) {
        assertTrue(act.isFinishing());
        assertEquals(1, shadowOf(act).getResultCode());
        return (SwitchCityEvent) shadowOf(act).getResultIntent().getSerializableExtra("city");
    }

    @Test
    public void pickedCityComesBackWithItsProvinceAndIsRememberedAsRecent() throws Exception {
        SwitchCityAct act = picker(new SwitchCityEvent());
        // With no earlier pick, the recent area shows its empty text.
        assertTrue(shows(act, act.getString(R.string.sc_hot_no)));
        tapText(act, "宁波");
        SwitchCityEvent picked = pickedCity(act);
        assertEquals("宁波", picked.city);
        assertEquals("浙江省", picked.province);

        SwitchCityAct again = picker(new SwitchCityEvent());
        // The pick made on the first screen now fills the recent area, and its first tappable
        // entry returns that city.
        assertFalse(shows(again, again.getString(R.string.sc_hot_no)));
        tap(firstTappable(again.findViewById(R.id.sc_hot_city)));
        assertEquals("宁波", pickedCity(again).city);
    }

    @Test
    public void searchKeepsTheMatchingCitiesAndAnEmptyBoxBringsAllBack() throws Exception {
        final SwitchCityAct act = picker(new SwitchCityEvent());
        tap(act, R.id.sc_container);
        EditText input = (EditText) act.findViewById(R.id.sc_input);
        input.setText("南");
        // The search runs on the keyboard's search action, while clearing the text brings the full
        // list back without one.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search", () -> !shows(act, "杭州"));
        assertTrue(shows(act, "南京"));
        input.setText("");
        waitFor("all cities", () -> shows(act, "杭州"));
    }

    @Test
    public void locatedCityShowsAndCanBePicked() throws Exception {
        final SwitchCityAct act = picker(new SwitchCityEvent());
        SwitchCityEvent located = new SwitchCityEvent();
        located.address = "四川省成都市武侯区";
        located.locationCity = "成都";
        located.lat = 30.6;
        // The location arrives as an event on the shared bus while the screen is open, and the
        // province comes back taken from its address.
        RxBus.getInstance().post(located);
        waitFor("the location", () -> shows(act, "四川省成都市武侯区"));
        tap(act, R.id.sc_current_city);
        SwitchCityEvent picked = pickedCity(act);
        assertEquals("成都", picked.city);
        assertEquals("四川省", picked.province);
    }
}
