/*
 * Copies beans from the com.lanvezo.ott.aidl types into the same-named com.lanvezo.ott.util.bean
 * types by reflection. A target field is copied when the source class declares a field of the same
 * name: the source getter (or is-getter for booleans) is read and the target setter is called. The
 * type-specific methods leave their child collections out of this field copy. They fill the
 * target's existing lists instead, creating one new target element per source element through its
 * no-argument constructor, and categories recurse. A failure on a single field is logged and
 * skipped, so a copy can end up partial without throwing.
 */
package com.lanvezo.ott.util;

import com.lanvezo.ott.aidl.Category;
import com.lanvezo.ott.aidl.ItemDetail;
import com.lanvezo.ott.aidl.ItemResult;
import com.lanvezo.ott.aidl.Position;
import com.lanvezo.ott.aidl.VideoClip;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OttBeanUtil {

	/**
	 * These prefixes are joined to the capitalised field name to find accessors; for example, the
	 * field "title" gives getTitle, isTitle and setTitle.
	 */
	private static final String SET_HEAD = "set";
	private static final String GET_HEAD = "get";
	private static final String IS_HEAD = "is";
	/**
	 * 内部bean对外部bean的拷贝,内部自动处理子集信息
	 * @param src 源数据
	 * @param desc 拷贝后的结果
	 * @throws IllegalAccessException
	 * @throws InstantiationException 
	 */
	public static void copyCategory(Category src, com.lanvezo.ott.util.bean.Category desc) throws IllegalAccessException, InstantiationException{
		if(src != null){
			// Child lists are excluded from the field copy because they hold different element
			// types; they are filled with new target objects instead.
			copyBean(src, desc, new String[]{"childList", "itemList"});
			// The target's child list must already be non-null, since elements are added to it.
			// Each child is copied the same way, so its own child list holds target objects too.
			if(src.getChildList() != null){
				com.lanvezo.ott.util.bean.Category d;
				for(Category s : src.getChildList()){
					d = com.lanvezo.ott.util.bean.Category.class.newInstance();
					desc.getChildList().add(d);
					copyCategory(s, d);
				}
			}
		}
	}
	
	/**
	 * 内部bean对外部bean的拷贝,内部自动处理子集信息
	 * @param src 源数据
	 * @param desc 拷贝后的结果
	 * @throws IllegalAccessException
	 * @throws InstantiationException 
	 */
	public static void copyItemResult(ItemResult src, com.lanvezo.ott.util.bean.ItemResult desc) throws IllegalAccessException, InstantiationException{
		if(src != null){
			// items is left out of the field copy; copyList then adds one
			// com.lanvezo.ott.util.bean.Item per source item to desc.getItems(), which must
			// already be a list whenever the source has items.
			copyBean(src, desc, new String[]{"items"});
			copyList(src.getItems(), desc.getItems(), com.lanvezo.ott.util.bean.Item.class, null);
		}
	}
	
	
	/**
	 * 内部bean对外部bean的拷贝,内部自动处理子集信息
	 * @param src 源数据
	 * @param desc 拷贝后的结果
	 * @throws IllegalAccessException
	 * @throws InstantiationException 
	 */
	public static void copyItemDetail(ItemDetail src, com.lanvezo.ott.util.bean.ItemDetail desc) throws IllegalAccessException, InstantiationException{
		if(src != null){
			// videoClipList is left out and filled below, with one new target VideoClip per source
			// clip added to the target's existing list.
			copyBean(src, desc, new String[]{"videoClipList"});
			List<VideoClip> srcList = src.getVideoClipList();
			List<com.lanvezo.ott.util.bean.VideoClip> descList = desc.getVideoClipList();
			if(src.getVideoClipList() != null){
				com.lanvezo.ott.util.bean.VideoClip d;
				for(VideoClip s : srcList){
					 d = com.lanvezo.ott.util.bean.VideoClip.class.newInstance();
					 descList.add(d);
					 // The five flag fields are left out of the reflective copy and set by hand.
					 // The source values are compared with 1, so only exactly 1 becomes true; 0, 2
					 // or -1 all give false.
					 copyBean(s, d, new String[]{"IsDRM","CanDownload","CanOnlinePlay", "Captioning", "Is3dvideo"});
					 d.setIsDRM(s.getIsDRM()==1);
					 d.setCanDownload(s.getCanDownload()==1);
					 d.setCanOnlinePlay(s.getCanOnlinePlay()==1);
					 d.setCaptioning(s.getCaptioning()==1);
					 d.setIs3dvideo(s.getIs3dvideo()==1);
				}
			}
		}
	}
	
	/**
	 * 内部bean对外部bean的拷贝,内部自动处理子集信息
	 * @param src 源数据
	 * @param desc 拷贝后的结果
	 * @throws IllegalAccessException
	 * @throws InstantiationException 
	 */
	public static void copyPosition(Position src, com.lanvezo.ott.util.bean.Position desc) throws IllegalAccessException, InstantiationException{
		if(src != null){
			// itemList is left out of the field copy and filled with one new PositionItem per
			// source entry instead.
			copyBean(src, desc, new String[]{"itemList"});
			copyList(src.getItemList(), desc.getItemList(), com.lanvezo.ott.util.bean.PositionItem.class, null);
		}
	}
	
	
	/**
	 * Appends to descList rather than replacing its contents, so calling it twice on the same
	 * target adds the entries twice. The same exclusions apply to every element. descClass needs
	 * an accessible no-argument constructor; otherwise newInstance throws and the loop stops,
	 * keeping the elements added so far.
	 */
	public static void copyList(List srcList, List descList, Class descClass, String[] excepitons) throws IllegalAccessException, InstantiationException{
		if(srcList != null){
			Object desc;
			for(Object src : srcList){
				desc = descClass.newInstance();
				descList.add(desc);
				copyBean(src, desc, excepitons);
			}
		}
	}
	
	/**
	 * A null src leaves desc unchanged; a null desc with a non-null src fails with a
	 * NullPointerException in attributeCopy.
	 */
	public static void copyBean(Object src, Object desc, String[] excepitons){
		if(src != null){
			attributeCopy(src, desc, excepitons);
		}
	}
	
	private static void attributeCopy(Object src, Object desc, String[] excepitons){
		Class descClass = desc.getClass();
		Class srcClass = src.getClass();
		// getDeclaredFields covers only the fields each class declares itself, so fields inherited
		// from superclasses are never copied.
		Field[] descFields = descClass.getDeclaredFields();
		Field[] srcFields = srcClass.getDeclaredFields();
		
		// Holds the source field names minus the exclusions; a target field is copied only when
		// its name is in this set.
		Set<String> set = new HashSet<String>();
		for(Field field : srcFields){
			set.add(field.getName());
		}
		if(excepitons != null){
			for(String excep : excepitons){
				set.remove(excep);
			}
		}
		
		Method setMethod;
		Method getMethod;
		Field field;
		String name;
		String type;
		Object value;
		for(int i=0,size=descFields.length; i<size; i++){
			field = descFields[i];
			if(set.contains(field.getName())){
				name = firstUpperCase(field.getName());
				// The getter is chosen by the target field's type, and the setter is looked up
				// with exactly that type, so the setter's parameter must match the target field's
				// declared type.
				type = field.getType().toString();
				try{
					getMethod = getMethod(srcClass, type, name);
					value = getMethod.invoke(src);
					setMethod = descClass.getDeclaredMethod(SET_HEAD+name, field.getType());
					setMethod.invoke(desc, value);
				}catch(Exception e){
					OttLog.w("copy bean attribute error, the field is : " + field.getName());
				}
			}
		}
	}
	
	/**
	 * For boolean types it tries the is-prefixed name first and falls back to the get-prefixed
	 * one. If neither exists, NoSuchMethodException reaches the catch in attributeCopy.
	 */
	private static Method getMethod(Class objClass, String type, String name) throws NoSuchMethodException{
		Method getMethod;
		if(type.equals("java.lang.Boolean") || type.equals("boolean")){
			try{
				getMethod = objClass.getDeclaredMethod(IS_HEAD+name);
			}catch(NoSuchMethodException e){
				getMethod = objClass.getDeclaredMethod(GET_HEAD+name);
			}
		}else{
			getMethod = objClass.getDeclaredMethod(GET_HEAD+name);
		}
		return getMethod;
	}

	/**
	 * Capitalises only the first character; for example, "videoClipList" becomes "VideoClipList".
	 */
	private static String firstUpperCase(String arg){
		StringBuilder br = new StringBuilder();
		br.append(Character.toUpperCase(arg.charAt(0))).append(arg.substring(1));
		return br.toString();
	}
}
