/*
 * Checks that the weather service returns the bound service's weather list as bean Weather
 * objects, one per entry, in the same order. The city and the weather text of each entry must be
 * kept.
 */
package com.lanvezo.ott.BesTVOttServices.WeatherService.impl;

import static org.junit.Assert.assertEquals;

import com.lanvezo.ott.BesTVOttServices.BesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.OttBind;
import com.lanvezo.ott.aidl.Weather;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherServiceImplTest {

    @Test
    public void listsTheServicesWeather() {
        List<Weather> days = new ArrayList<Weather>();
        for (String w : new String[] {"sunny", "rain"}) {
            Weather d = new Weather();
            d.setCity("Shanghai");
            d.setWeather(w);
            days.add(d);
        }
        // The answer is preset on the object that install returns before any manager connects, so
        // the first query already finds it.
        OttBind.install().answer(days, "queryWeather");
        OttBind.connect(null);

        // The size and the values at both positions show the list is converted element by element,
        // in order.
        List<com.lanvezo.ott.util.bean.Weather> got = BesTVOttServices.createWeatherService().getweather();
        assertEquals(2, got.size());
        assertEquals("rain", got.get(1).getWeather());
        assertEquals("Shanghai", got.get(0).getCity());
    }
}
