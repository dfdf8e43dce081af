package com.lanvezo.ott.util.bean;

/**
 * An app on the box, as listed by the apk manage service and kept in the app table.
 */
public class App {

	private String appname;
	private String packagename;
	private String apptag;
	private String controlmode;

	/**
	 * Leaves every field null; fill it through the setters.
	 */
	public App() {
	}

	/**
	 * apptag and controlmode stay null until set.
	 */
	public App(String appname, String packagename) {
		this.appname = appname;
		this.packagename = packagename;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getApptag() {
		return apptag;
	}

	public void setApptag(String apptag) {
		this.apptag = apptag;
	}

	public String getControlmode() {
		return controlmode;
	}

	public void setControlmode(String controlmode) {
		this.controlmode = controlmode;
	}

}
