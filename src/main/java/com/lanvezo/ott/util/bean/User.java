/*
 * Plain holder of the user's contact and location details; every field is a string that stays null
 * until its setter runs, and nothing here checks or formats the values.
 */
package com.lanvezo.ott.util.bean;

/**
 * The registered user, as open() registers it.
 */
public class User {

	/**
	 * The fields start with capitals, but the getters and setters follow the usual bean naming, so
	 * getName reads Name and setMobileNumber writes MobileNumber.
	 */
	private String Name;
	private String MobileNumber;
	private String MailAddress;
	private String Country;
	private String Province;
	private String City;
	private String Address;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	public String getMailAddress() {
		return MailAddress;
	}

	public void setMailAddress(String mailAddress) {
		MailAddress = mailAddress;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		Country = country;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

}
