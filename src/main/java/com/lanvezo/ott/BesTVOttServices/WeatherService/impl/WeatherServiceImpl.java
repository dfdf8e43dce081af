/*
 * Provides one shared weather service. It asks the connected OTT service for its weather and
 * copies each returned day from the aidl bean into the util Weather bean.
 */
package com.lanvezo.ott.BesTVOttServices.WeatherService.impl;

import com.lanvezo.ott.BesTVOttServices.AbsBesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.WeatherService.IWeatherService;
import com.lanvezo.ott.aidl.OttResult;
import com.lanvezo.ott.util.OttBeanUtil;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.bean.Weather;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气服务
 */
public class WeatherServiceImpl extends AbsBesTVOttServices implements IWeatherService {

    /**
     * Prefix of every log message from this service.
     */
    private static final String TARGET = "WeatherService:";

    //单例处理
    private static WeatherServiceImpl weatherServiceImpl = new WeatherServiceImpl();

    /**
     * Private, so the eager static instance is the only one.
     */
    private WeatherServiceImpl() {
    }

    public static WeatherServiceImpl getInstance() {
        return weatherServiceImpl;
    }

    @Override
    public List<Weather> getweather() {
        OttLog.serviceIn(TARGET + "getweather");

        // Callers use the list without a null check, so failures give an empty list.
        List<Weather> result = new ArrayList<Weather>();
        try {
            // cs() comes from the base class; any throw here, such as an answer object that is not
            // a List, ends in the warning below, and the list is returned as it stands.
            OttResult or = cs().queryWeather();
            // A null answer gives an empty list.
            if (or != null) {
                @SuppressWarnings("unchecked")
                List<com.lanvezo.ott.aidl.Weather> cresult = (List<com.lanvezo.ott.aidl.Weather>) or.getObj();
                OttBeanUtil.copyList(cresult, result, Weather.class, null);
            }
            // Logged only when the query finished without a throw.
            OttLog.serviceOut(TARGET + "getweather");
        } catch (Exception e) {
            OttLog.serviceWarning(TARGET + "getweather", e);
        }
        return result;
    }
}
