/*
 * Serializable bean of one day's city, date, weather and temperature, all held as text.
 */
package com.lanvezo.ott.aidl;

import java.io.Serializable;

/**
 * One day's weather as the service sends it.
 */
public class Weather implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city;
	/**
	 * Date and temperature are strings that are never parsed here, so their format and units are
	 * whatever the service sent.
	 */
	private String date;
	private String weather;
	private String temperature;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

}
