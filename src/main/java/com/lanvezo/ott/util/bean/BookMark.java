/*
 * Holds one bookmark entry and turns it into, and back from, one line of thirteen '|'-separated
 * columns. toString writes the columns in a fixed order and parseBookMark reads them back by
 * index, so the two must change together. The creation time passes through the shared formatter
 * OttServiceConstants.sdf both ways. A failure on any column yields null, never a partial object.
 */
package com.lanvezo.ott.util.bean;

import com.lanvezo.ott.util.CommonTool;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.OttServiceConstants;

import java.util.Date;

public class BookMark {
	
	/**
	 * Null until set or parsed; toString fills it with the current time on first use.
	 */
	private Date createTime;
	private int id = -1;
	private String categoryCode = "";
	private String categoryTitle = "";
	private String itemCode = "";
	private String itemTitle = "";
	private int type=0;
	private int episodeIndex=0;
	private int length=0;
	private String smallIcon = "";
	private String bigIcon = "";
	private String uri = "";
	private int playTime=0;
	
	/**
	 * Column order: id, category code, category title, item code, item title, type, episode index,
	 * length, uri, small icon, big icon, creation time, play time. Example: id 5 and play time 42
	 * give a line starting 5| and ending |42. Text values must not contain '|', or later columns
	 * shift when parsed.
	 */
	@Override
	public String toString(){
		String split="|";
		StringBuffer sb=new StringBuffer();
		
		sb.append(id)
		.append(split).append(categoryCode)
		.append(split).append(categoryTitle)
		.append(split).append(itemCode)
		.append(split).append(itemTitle)
		.append(split).append(type)
		.append(split).append(episodeIndex)
		.append(split).append(length)
		.append(split).append(uri)
		.append(split).append(smallIcon)
		.append(split).append(bigIcon)
		.append(split);
		// Stores the current time on the object, so repeated calls keep the same timestamp rather
		// than a new one each time.
		if(this.createTime==null){
			createTime=new Date();
		}
		sb.append(OttServiceConstants.sdf.format(createTime))
		.append(split).append(playTime);
		return sb.toString();
	}
	
	public static BookMark parseBookMark(String bookMarkStr){
		BookMark bookMark=null;
		if(bookMarkStr==null||"".equals(bookMarkStr.trim())) return bookMark;
		String split="\\|";
		bookMark=new BookMark();
		String[] valueStr=bookMarkStr.split(split);
		// Extra columns are ignored. String.split drops trailing empty strings, so a line whose
		// final columns are blank also returns null here.
		if(valueStr==null||valueStr.length<13) return null;
		try{
			// Each column uses the field's own starting value as the checkNull default, and that
			// default's type picks whether the column is read as an int or a String.
			bookMark.setId(CommonTool.checkNull(valueStr[0], -1));
			bookMark.setCategoryCode(CommonTool.checkNull(valueStr[1], ""));
			bookMark.setCategoryTitle(CommonTool.checkNull(valueStr[2], ""));
			bookMark.setItemCode(CommonTool.checkNull(valueStr[3], ""));
			bookMark.setItemTitle(CommonTool.checkNull(valueStr[4], ""));
			bookMark.setType(CommonTool.checkNull(valueStr[5], 0));
			bookMark.setEpisodeIndex(CommonTool.checkNull(valueStr[6], 0));
			bookMark.setLength(CommonTool.checkNull(valueStr[7], 0));
			bookMark.setUri(CommonTool.checkNull(valueStr[8], ""));
			bookMark.setSmallIcon(CommonTool.checkNull(valueStr[9], ""));
			bookMark.setBigIcon(CommonTool.checkNull(valueStr[10], ""));
			String timeStr=CommonTool.checkNull(valueStr[11], "");
			// An empty time column leaves createTime null, for toString to fill later.
			if(!"".equals(timeStr)){
				bookMark.setCreateTime(OttServiceConstants.sdf.parse(timeStr));
			}
			bookMark.setPlayTime(CommonTool.checkNull(valueStr[12],0));
		}catch(Exception e){
			OttLog.e("");
			bookMark=null;
		}
		return bookMark;
	}
	
	public Date getCreateTime() {
		return createTime;
	}


	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCategoryTitle() {
		return categoryTitle;
	}

	public void setCategoryTitle(String categoryTitle) {
		this.categoryTitle = categoryTitle;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEpisodeIndex() {
		return episodeIndex;
	}

	public void setEpisodeIndex(int episodeIndex) {
		this.episodeIndex = episodeIndex;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getSmallIcon() {
		return smallIcon;
	}

	public void setSmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}

	public String getBigIcon() {
		return bigIcon;
	}

	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}

	public String getUri() {
		return uri;
	}
	
	public void setUri(String uri) {
		this.uri = uri;
	}
	
}
