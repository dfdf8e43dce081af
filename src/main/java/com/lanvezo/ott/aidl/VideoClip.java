/*
 * Serializable bean holding one clip's code and title and five int flags; a flag that was never
 * set reads 0.
 */
package com.lanvezo.ott.aidl;

import java.io.Serializable;

/**
 * One clip of a programme; each flag is 1 for yes, anything else for no.
 */
public class VideoClip implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * videoCode and title have lower-case field names while the flags are capitalized; each setter
	 * matches its own field.
	 */
	private String videoCode;
	private String title;
	/**
	 * Test a flag as getIsDRM() == 1; a test such as != 0 would read a value of 2 as yes.
	 */
	private int IsDRM;
	private int CanDownload;
	private int CanOnlinePlay;
	private int Captioning;
	private int Is3dvideo;

	public String getVideoCode() {
		return videoCode;
	}

	public void setVideoCode(String videoCode) {
		this.videoCode = videoCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIsDRM() {
		return IsDRM;
	}

	public void setIsDRM(int isDRM) {
		IsDRM = isDRM;
	}

	public int getCanDownload() {
		return CanDownload;
	}

	public void setCanDownload(int canDownload) {
		CanDownload = canDownload;
	}

	public int getCanOnlinePlay() {
		return CanOnlinePlay;
	}

	public void setCanOnlinePlay(int canOnlinePlay) {
		CanOnlinePlay = canOnlinePlay;
	}

	public int getCaptioning() {
		return Captioning;
	}

	public void setCaptioning(int captioning) {
		Captioning = captioning;
	}

	public int getIs3dvideo() {
		return Is3dvideo;
	}

	public void setIs3dvideo(int is3dvideo) {
		Is3dvideo = is3dvideo;
	}

}
