/*
 * Holds one favorite entry and converts it to and from one line of twelve '|'-separated columns,
 * written by toString and read back by index in parseFavorite. The layout is close to BookMark's,
 * but it has no play time, and length moves to the last column, after the creation time, so lines
 * of the two types are not interchangeable. Any failure while parsing yields null.
 */
package com.lanvezo.ott.util.bean;

import com.lanvezo.ott.util.CommonTool;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.OttServiceConstants;

import java.util.Date;

public class Favorite {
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
	 * Column order: id, category code, category title, item code, item title, type, episode index,
	 * uri, small icon, big icon, creation time, length. A null creation time is replaced by the
	 * current time and kept on the object.
	 */
	@Override
	public String toString(){
		String split="|";
		StringBuffer sb=new StringBuffer();
		
		sb.append(id).append(split)
		.append(categoryCode)
		.append(split).append(categoryTitle)
		.append(split).append(itemCode)
		.append(split).append(itemTitle)
		.append(split).append(type)
		.append(split).append(episodeIndex)
		.append(split).append(uri)
		.append(split).append(smallIcon)
		.append(split).append(bigIcon)
		.append(split);
		if(this.createTime==null){
			createTime=new Date();
		}
		sb.append(OttServiceConstants.sdf.format(createTime))
		.append(split).append(length);
		return sb.toString();
	}
	
	public static Favorite parseFavorite(String favoriteStr){
		Favorite favorite=null;
		if(favoriteStr==null||"".equals(favoriteStr.trim())) return favorite;
		String split="\\|";
		favorite=new Favorite();
		String[] valueStr=favoriteStr.split(split);
		// Twelve columns are required and extra ones are ignored. String.split drops trailing
		// empty strings, so blank final columns also fail this check.
		if(valueStr==null||valueStr.length<12) return null;
		try{
			// Defaults mirror the field initializers: -1 for the id, empty string for text, 0 for
			// numbers.
			favorite.setId(CommonTool.checkNull(valueStr[0], -1));
			favorite.setCategoryCode(CommonTool.checkNull(valueStr[1], ""));
			favorite.setCategoryTitle(CommonTool.checkNull(valueStr[2], ""));
			favorite.setItemCode(CommonTool.checkNull(valueStr[3], ""));
			favorite.setItemTitle(CommonTool.checkNull(valueStr[4], ""));
			favorite.setType(CommonTool.checkNull(valueStr[5], 0));
			favorite.setEpisodeIndex(CommonTool.checkNull(valueStr[6], 0));
			favorite.setUri(CommonTool.checkNull(valueStr[7], ""));
			favorite.setSmallIcon(CommonTool.checkNull(valueStr[8], ""));
			favorite.setBigIcon(CommonTool.checkNull(valueStr[9], ""));
			// Column 10 is the time; when it is empty, createTime stays null until toString fills
			// it.
			String timeStr=CommonTool.checkNull(valueStr[10], "");
			if(!"".equals(timeStr)){
				favorite.setCreateTime(OttServiceConstants.sdf.parse(timeStr));
			}
			// Length is read from the last column, matching toString, not from column 7 as in the
			// bookmark layout.
			favorite.setLength(CommonTool.checkNull(valueStr[11], 0));
		}catch(Exception e){
			OttLog.e("");
			favorite=null;
		}
		return favorite;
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
