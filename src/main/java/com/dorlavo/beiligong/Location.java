/*
 * Plain holder with three public string fields for coordinates and a city name.
 */
package com.dorlavo.beiligong;

public class Location {

	public String latigude;
	public String longitude;
	public String cityName;
	private static final String TAG = "Location";

}
