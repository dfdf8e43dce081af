package com.lanvezo.ott.BesTVOttServices.WeatherService;

import com.lanvezo.ott.util.bean.Weather;

import java.util.List;

/**
 * The weather the OTT service reports.
 */
public interface IWeatherService {

    /**
     * @return the days of weather, empty when the service gives none or fails.
     */
    List<Weather> getweather();
}
