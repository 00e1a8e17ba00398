package com.sybetor.welink.discover;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/** The device's geocoding service for the tests: answers every reverse lookup with the address set here. */
@Implements(Geocoder.class)
public class GeocoderAnswer {

	/**
	 * This is static so the answer set by a test reaches every Geocoder the app creates.
	 */
	private static List<Address> answer = new ArrayList<Address>();

	/** Every place now reverse-geocodes to this address line, city and district. */
	static void answer(String line, String city) {
		Address a = new Address(Locale.CHINA);
		a.setAddressLine(0, line);
		a.setLocality(city);
		// A new list, not a cleared one, so a list already returned keeps its address.
		answer = new ArrayList<Address>();
		answer.add(a);
	}

	@Implementation
	protected static boolean isPresent() {
		// Reporting a geocoder present lets the app ask for a reverse lookup at all.
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		// Coordinates and maxResults are ignored. Until answer is called the list is empty.
		return answer;
	}

	@Resetter
	public static void reset() {
		// Robolectric runs this between tests, so one test's address never reaches the next.
		answer = new ArrayList<Address>();
	}
}
