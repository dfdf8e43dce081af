/*
 * Plain holder of one clip: its code and title plus five flags, and no logic links them to one
 * another.
 */
package com.lanvezo.ott.util.bean;

/**
 * One clip of a programme.
 */
public class VideoClip {

	private String videoCode;
	private String title;
	/**
	 * All five flags default to false until set; each getter name is "is" followed by the field
	 * name, so IsDRM is read with isIsDRM and Is3dvideo with isIs3dvideo.
	 */
	private boolean IsDRM;
	private boolean CanDownload;
	private boolean CanOnlinePlay;
	private boolean Captioning;
	private boolean Is3dvideo;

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

	public boolean isIsDRM() {
		return IsDRM;
	}

	public void setIsDRM(boolean isDRM) {
		IsDRM = isDRM;
	}

	public boolean isCanDownload() {
		return CanDownload;
	}

	public void setCanDownload(boolean canDownload) {
		CanDownload = canDownload;
	}

	public boolean isCanOnlinePlay() {
		return CanOnlinePlay;
	}

	public void setCanOnlinePlay(boolean canOnlinePlay) {
		CanOnlinePlay = canOnlinePlay;
	}

	public boolean isCaptioning() {
		return Captioning;
	}

	public void setCaptioning(boolean captioning) {
		Captioning = captioning;
	}

	public boolean isIs3dvideo() {
		return Is3dvideo;
	}

	public void setIs3dvideo(boolean is3dvideo) {
		Is3dvideo = is3dvideo;
	}

}
