/*
 * Wraps the content calls of the inherited cs() handle behind one eagerly created instance. Most
 * methods log entry, call cs(), cast the OttResult payload to the matching aidl type, copy it
 * through OttBeanUtil into a local bean, and log exit. When cs() returns null, the freshly built
 * default is returned unchanged. Any exception is logged as a warning and also yields the default,
 * so callers receive empty objects instead of errors. Offset and length arguments are converted to
 * one-based page numbers before reaching cs(), and category lists are sorted by sequence after
 * copying.
 */
package com.lanvezo.ott.BesTVOttServices.ContentService.impl;

import com.lanvezo.ott.BesTVOttServices.AbsBesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.ContentService.IContentService;
import com.lanvezo.ott.aidl.OttResult;
import com.lanvezo.ott.util.OttBeanUtil;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.bean.Category;
import com.lanvezo.ott.util.bean.Item;
import com.lanvezo.ott.util.bean.ItemDetail;
import com.lanvezo.ott.util.bean.ItemResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContentServiceImpl extends AbsBesTVOttServices implements IContentService {

	private static final String TARGET = "ContentService:";
	
	/**
	 * Created when the class loads. With the private constructor, getInstance() always returns
	 * this same object.
	 */
	private static ContentServiceImpl contentServiceImpl = new ContentServiceImpl();

	private ContentServiceImpl() {
	}

	public static ContentServiceImpl getInstance() {
		return contentServiceImpl;
	}

	/**
	 * Sorts in place by ascending sequence; equal sequences keep their relative order.
	 */
	private void sortCategory(List<Category> list) {
		/*
		 * 对内容列表按序号从小到大排序
		 */
		Collections.sort(list, new Comparator<Category>() {

			@Override
			public int compare(Category c1, Category c2) {
				// Integer.compare orders the two sequences without subtracting them, so extreme
				// values cannot overflow into a wrong sign.
				return Integer.compare(c1.getSequence(), c2.getSequence());
			}

		});
	}

	@Override
	public List<Category> getRootCategoryList() {
		
		OttLog.serviceIn(TARGET + "getRootCategoryList");
				
		// Starts empty, so a null OttResult or an exception still returns an empty list rather
		// than null.
		List<Category> result = new ArrayList<Category>();
		try {			
			OttResult or = cs().queryCategoryFirst();
			if(or != null) {
				@SuppressWarnings("unchecked")
				List<com.lanvezo.ott.aidl.Category> cresult = (List<com.lanvezo.ott.aidl.Category>) or.getObj();
				OttBeanUtil.copyList(cresult, result, Category.class, null);
				// Sorting runs on the copied local beans, after copyList has filled result.
				sortCategory(result);	
			}
			OttLog.serviceOut(TARGET + "getRootCategoryList");
		} catch(Exception e) {
			OttLog.serviceWarning(TARGET, e);
		}
		return result;
	}

	@Override
	
	public Category getCategoryByCode(String categoryCode) {
		
		OttLog.serviceIn(TARGET + "getCategoryByCode");
		
		// A blank Category is returned if the lookup returns null or throws.
		Category result = new Category();
		try {
			
			OttResult or = cs().queryCategoryByCode(categoryCode);
			
			if(or != null) {
				com.lanvezo.ott.aidl.Category cresult = (com.lanvezo.ott.aidl.Category) or.getObj();
				OttBeanUtil.copyCategory(cresult, result);
				
				// Only the child list is sorted. It may be null after copying, which is why it is
				// checked first.
				if (result.getChildList() != null) {
					
					sortCategory(result.getChildList());
				}
			}
			
			OttLog.serviceOut(TARGET + "getCategoryByCode");
		} catch(Exception e) {
			OttLog.serviceWarning(TARGET, e);
		}
		return result;
	}

	@Override
	public ItemResult getItemsByCategoryCode(String categoryCode, int orderType, int off, int len) {
		OttLog.serviceIn(TARGET + "getItemsByCategoryCode");

		ItemResult result = new ItemResult();
		try {
			// The offset becomes a one-based page of size len, rounding down. With len 10, off 20
			// gives page 3, and off 25 also gives page 3, so an offset inside a page is aligned to
			// that page's start. A len of 0 throws ArithmeticException, which is caught and leaves
			// the result empty.
			int pageNo = off / len + 1;  // 页码从1开始
			int pageSize = len;
			OttResult or = cs().queryProgramee(categoryCode, pageNo, pageSize);
			if (or != null) {
				com.lanvezo.ott.aidl.ItemResult cresult = (com.lanvezo.ott.aidl.ItemResult) or.getObj();
				OttBeanUtil.copyItemResult(cresult, result);
			}
			OttLog.serviceOut(TARGET + "getItemsByCategoryCode");
		} catch (Exception e) {
			OttLog.serviceWarning(TARGET, e);
		}
		return result;
	}

	@Override
	public Item getItemByCode(String parentCode, String code) {
		OttLog.serviceIn(TARGET + "getItemByCode");

		// Built locally from the two codes with no call to cs(). Every other field keeps its
		// default.
		Item result = new Item();
		result.setParentCode(parentCode);
		result.setCode(code);
		OttLog.serviceOut(TARGET + "getItemByCode");
		return result;
	}

	@Override
	public ItemResult search(String keyWord, int orderType, int off, int len) {
		OttLog.serviceIn(TARGET + "search");

		ItemResult result = new ItemResult();
		try {
			
			int pageNo = off / len + 1;  // 页码从1开始
			int pageSize = len;
			OttResult or = cs().searchPrograms(keyWord, pageNo, pageSize);
			if (or != null) {
				// searchPrograms returns the item list and the total count separately. They are
				// packed into an aidl ItemResult here so copyItemResult can be reused.
				com.lanvezo.ott.aidl.ItemResult cresult = new com.lanvezo.ott.aidl.ItemResult();
				cresult.setCount(or.getTotalCount());
				cresult.setItems((List<com.lanvezo.ott.aidl.Item>)or.getObj());
				OttBeanUtil.copyItemResult(cresult, result);
			}
			OttLog.serviceOut(TARGET + "search");
		} catch (Exception e) {
			OttLog.serviceWarning(TARGET, e);
		}
		return result;
	}

	@Override
	public String getPlayUrl(String categoryCode, String itemCode, String videoCode, Integer bitRate) {
		OttLog.serviceIn(TARGET + "getPlayUrl");

		// Stays an empty string when there is no result or the call throws.
		String result = new String();
		try {
			// The argument order differs from this method's own: item code and video code come
			// first, then category code and bit rate.
			OttResult or = cs().play(itemCode, videoCode, categoryCode, bitRate);
			if (or != null) {
				result = (String) or.getObj();
			}
			OttLog.serviceOut(TARGET + "getPlayUrl");
		} catch (Exception e) {
			OttLog.serviceWarning(TARGET, e);
		}
		return result;
	}
	
	public ItemDetail getItemDetail(String categoryCode,String itemCode){
		OttLog.serviceIn(TARGET + "getItemDetail");

		ItemDetail result = new ItemDetail();
		try {
			OttResult or = cs().queryDetail(categoryCode,itemCode);
			if(or != null) {
				com.lanvezo.ott.aidl.ItemDetail cresult = (com.lanvezo.ott.aidl.ItemDetail) or.getObj();
				OttBeanUtil.copyItemDetail(cresult, result);
			}
			
			OttLog.serviceOut(TARGET + "getItemDetail ");
		} catch(Exception e) {
			OttLog.serviceWarning(TARGET + "getItemDetail", e);
		}
		return result;
	}
	
	public ItemResult getRelItemList(String CategoryCode,String ItemCode,int off,int count) {
		OttLog.serviceIn(TARGET + "getRelItemList");
		
		ItemResult result = new ItemResult();
		try {
			
			// Uses the same paging as getItemsByCategoryCode: off 30 with count 15 gives page 3,
			// and a count of 0 throws and is caught.
			int pageNo = off / count + 1;  // 页码从1开始
			int pageSize = count;
			OttResult or = cs().queryRelItemList(CategoryCode, ItemCode, pageNo, pageSize);
			if (or != null) {
				com.lanvezo.ott.aidl.ItemResult cresult = (com.lanvezo.ott.aidl.ItemResult)or.getObj();
				OttBeanUtil.copyItemResult(cresult, result);
			}
			OttLog.serviceOut(TARGET + "getRelItemList");
		} catch(Exception e) {
			OttLog.serviceWarning(TARGET + "getRelItemList", e);
		}
		return result;
	}
	
	public void score(String itemCode,int score) {
		OttLog.serviceIn(TARGET + "score");
			
		try {
			// Any value itemScore returns is ignored, and failures are only logged.
			cs().itemScore(itemCode,score);
			
			OttLog.serviceOut(TARGET + "score");
		} catch(Exception e) {
			OttLog.serviceWarning(TARGET, e);
		}
		
	}

	@Override
	public String getSysImgPath() {
		OttLog.serviceIn(TARGET + "getSysImgPath");

		// Unlike getPlayUrl, the fallback here is null rather than an empty string.
		String result = null;
		try {
			OttResult or = cs().queryImgPath();
			if(or != null) {
				result = (String) or.getObj();
			}
			
			OttLog.serviceOut(TARGET + "getSysImgPath");
		} catch(Exception e) {
			OttLog.serviceWarning(TARGET + "getSysImgPath", e);
		}
		return result;
	}
	
	
}
