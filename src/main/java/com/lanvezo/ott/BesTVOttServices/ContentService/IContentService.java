/*
 * Declares the content lookups a client uses: root and coded categories, paged item lists, and
 * keyword search taking an offset and length. It also covers single items, a play URL for an
 * item's video at a bit rate, and a system image path.
 */
package com.lanvezo.ott.BesTVOttServices.ContentService;

import com.lanvezo.ott.util.bean.Category;
import com.lanvezo.ott.util.bean.Item;
import com.lanvezo.ott.util.bean.ItemResult;

import java.util.List;

public interface IContentService {

	public List<Category> getRootCategoryList();
	
	public Category getCategoryByCode(String categoryCode);
	
	public ItemResult getItemsByCategoryCode(String categoryCode, int orderType, int off, int len);
	
	public Item getItemByCode(String parentCode, String code);
	
	public ItemResult search(String keyWord, int orderType, int off, int len);
	
	public String getPlayUrl(String categoryCode, String itemCode, String videoCode, Integer bitRate);
	
	public String getSysImgPath();
}
