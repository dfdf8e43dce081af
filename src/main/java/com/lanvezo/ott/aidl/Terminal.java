/*
 * Serializable holder for a device profile: a token, a server auth value, a user id and group,
 * primary and secondary addresses for several servers, and a forced-upgrade value. Each accessor
 * stores or returns its field unchanged, and nothing here checks or parses the values.
 */
package com.lanvezo.ott.aidl;

import java.io.Serializable;

/**
 * The device profile as the service sends it; UserID is the device term id.
 */
public class Terminal implements Serializable {

	/**
	 * Fixed at 1, so renaming or retyping fields changes what older serialized data can restore
	 * into.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Field names are capitalized, so the setters assign without this., because their parameters
	 * differ in case.
	 */
	private String UserToken;
	private String ServerAuth;
	private String UserID;
	private String UserGroup;
	/**
	 * Most server addresses come as a pair, the second with suffix 2; nothing here chooses between
	 * the two.
	 */
	private String AAASrvAddress;
	private String AAASrvAddress2;
	private String EpgSrvAddress;
	private String EpgSrvAddress2;
	private String PlaySrvAddress;
	private String PlaySrvAddress2;
	private String UpgradeSrvAddress;
	private String UpgradeSrvAddress2;
	private String IMGSrvAddress;
	private String ServiceAddress;
	private String DRMSrvAddress;
	private String DRMSrvAddress2;
	/**
	 * Spelled Adress in the fields and in their accessors; renaming the fields would change both
	 * the getter names and the serialized field names.
	 */
	private String DTAlogAdress;
	private String DTAlogAdress2;
	/**
	 * Integer rather than int, so it can hold null when no value was set; unboxing that null into
	 * an int would throw.
	 */
	private Integer ForcedUpgrade;

	public String getUserToken() {
		return UserToken;
	}

	public void setUserToken(String userToken) {
		UserToken = userToken;
	}

	public String getServerAuth() {
		return ServerAuth;
	}

	public void setServerAuth(String serverAuth) {
		ServerAuth = serverAuth;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserGroup() {
		return UserGroup;
	}

	public void setUserGroup(String userGroup) {
		UserGroup = userGroup;
	}

	public String getAAASrvAddress() {
		return AAASrvAddress;
	}

	public void setAAASrvAddress(String aAASrvAddress) {
		AAASrvAddress = aAASrvAddress;
	}

	public String getAAASrvAddress2() {
		return AAASrvAddress2;
	}

	public void setAAASrvAddress2(String aAASrvAddress2) {
		AAASrvAddress2 = aAASrvAddress2;
	}

	public String getEpgSrvAddress() {
		return EpgSrvAddress;
	}

	public void setEpgSrvAddress(String epgSrvAddress) {
		EpgSrvAddress = epgSrvAddress;
	}

	public String getEpgSrvAddress2() {
		return EpgSrvAddress2;
	}

	public void setEpgSrvAddress2(String epgSrvAddress2) {
		EpgSrvAddress2 = epgSrvAddress2;
	}

	public String getPlaySrvAddress() {
		return PlaySrvAddress;
	}

	public void setPlaySrvAddress(String playSrvAddress) {
		PlaySrvAddress = playSrvAddress;
	}

	public String getPlaySrvAddress2() {
		return PlaySrvAddress2;
	}

	public void setPlaySrvAddress2(String playSrvAddress2) {
		PlaySrvAddress2 = playSrvAddress2;
	}

	public String getUpgradeSrvAddress() {
		return UpgradeSrvAddress;
	}

	public void setUpgradeSrvAddress(String upgradeSrvAddress) {
		UpgradeSrvAddress = upgradeSrvAddress;
	}

	public String getUpgradeSrvAddress2() {
		return UpgradeSrvAddress2;
	}

	public void setUpgradeSrvAddress2(String upgradeSrvAddress2) {
		UpgradeSrvAddress2 = upgradeSrvAddress2;
	}

	public String getIMGSrvAddress() {
		return IMGSrvAddress;
	}

	public void setIMGSrvAddress(String iMGSrvAddress) {
		IMGSrvAddress = iMGSrvAddress;
	}

	public String getServiceAddress() {
		return ServiceAddress;
	}

	public void setServiceAddress(String serviceAddress) {
		ServiceAddress = serviceAddress;
	}

	public String getDRMSrvAddress() {
		return DRMSrvAddress;
	}

	public void setDRMSrvAddress(String dRMSrvAddress) {
		DRMSrvAddress = dRMSrvAddress;
	}

	public String getDRMSrvAddress2() {
		return DRMSrvAddress2;
	}

	public void setDRMSrvAddress2(String dRMSrvAddress2) {
		DRMSrvAddress2 = dRMSrvAddress2;
	}

	public String getDTAlogAdress() {
		return DTAlogAdress;
	}

	public void setDTAlogAdress(String dTAlogAdress) {
		DTAlogAdress = dTAlogAdress;
	}

	public String getDTAlogAdress2() {
		return DTAlogAdress2;
	}

	public void setDTAlogAdress2(String dTAlogAdress2) {
		DTAlogAdress2 = dTAlogAdress2;
	}

	/**
	 * May return null; check for it before using the value as an int.
	 */
	public Integer getForcedUpgrade() {
		return ForcedUpgrade;
	}

	public void setForcedUpgrade(Integer forcedUpgrade) {
		ForcedUpgrade = forcedUpgrade;
	}

}
