/*
 * Holds one record entry and converts it to and from one line of thirteen '|'-separated columns,
 * using the same column layout as BookMark. toString writes the columns and parseRecord reads them
 * back by index, so both must change together. The creation time goes through
 * OttServiceConstants.sdf each way, and any parsing failure returns null rather than a half-filled
 * object.
 */
package com.lanvezo.ott.util.bean;

import com.lanvezo.ott.util.CommonTool;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.OttServiceConstants;

import java.util.Date;

public class Record {
	private int id = -1;
	private Date createTime;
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
	/**
	 * Written as the last column. A record with no play time still writes 0 there, which keeps the
	 * final column non-empty.
	 */
	private int playTime=0;
	
	/**
	 * Columns: id, category code and title, item code and title, type, episode index, length, uri,
	 * small icon, big icon, creation time, play time. Example: length 300, uri u and play time 42
	 * yield ...|300|u|...|42.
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
		// Fills a missing creation time with the current time and keeps it, so the object changes
		// on the first call.
		if(this.createTime==null){
			createTime=new Date();
		}
		sb.append(OttServiceConstants.sdf.format(createTime))
		.append(split).append(playTime);
		return sb.toString();
	}
	
	public static Record parseRecord(String recordStr) {
		Record record=null;
		// Null or blank input returns null.
		if(recordStr==null||"".equals(recordStr.trim())) return record;
		String split="\\|";
		record=new Record();
		String[] valueStr=recordStr.split(split);
		// Lines with fewer than 13 columns return null; any later columns are ignored.
		if(valueStr==null||valueStr.length<13) return null;
		try{
			// The default passed to checkNull equals the field's initial value and chooses the int
			// or String overload.
			record.setId(CommonTool.checkNull(valueStr[0], -1));
			record.setCategoryCode(CommonTool.checkNull(valueStr[1], ""));
			record.setCategoryTitle(CommonTool.checkNull(valueStr[2], ""));
			record.setItemCode(CommonTool.checkNull(valueStr[3], ""));
			record.setItemTitle(CommonTool.checkNull(valueStr[4], ""));
			record.setType(CommonTool.checkNull(valueStr[5], 0));
			record.setEpisodeIndex(CommonTool.checkNull(valueStr[6], 0));
			record.setLength(CommonTool.checkNull(valueStr[7], 0));
			record.setUri(CommonTool.checkNull(valueStr[8], ""));
			record.setSmallIcon(CommonTool.checkNull(valueStr[9], ""));
			record.setBigIcon(CommonTool.checkNull(valueStr[10], ""));
			String timeStr=CommonTool.checkNull(valueStr[11], "");
			// An empty time column is skipped, leaving createTime null.
			if(!"".equals(timeStr)){
				record.setCreateTime(OttServiceConstants.sdf.parse(timeStr));
			}
			record.setPlayTime(CommonTool.checkNull(valueStr[12], 0));
		}catch(Exception e){
			// Logs with an empty message and returns null for any exception, including a bad date.
			OttLog.e("");
			record=null;
		}
		return record;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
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
