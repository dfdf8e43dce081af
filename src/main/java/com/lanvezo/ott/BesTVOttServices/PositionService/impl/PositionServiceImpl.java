/*
 * Fetches the asset information for one position code through the inherited cs() client and
 * returns it as the util Position bean. The only instance is created eagerly and handed out by
 * getInstance. Failures are logged rather than thrown.
 */
package com.lanvezo.ott.BesTVOttServices.PositionService.impl;

import com.lanvezo.ott.BesTVOttServices.AbsBesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.PositionService.IPositionService;
import com.lanvezo.ott.aidl.OttResult;
import com.lanvezo.ott.util.OttBeanUtil;
import com.lanvezo.ott.util.OttLog;
import com.lanvezo.ott.util.bean.Position;

public class PositionServiceImpl extends AbsBesTVOttServices implements IPositionService {

    private static final String TARGET = "PositionService";

    //单例处理
    private static PositionServiceImpl positionServiceImpl = new PositionServiceImpl();

    private PositionServiceImpl() {
    }

    public static PositionServiceImpl getInstance() {
        return positionServiceImpl;
    }

    /**
     * 获取某个位置对应的活动Asset信息。
     *
     * @param positionCode 位置代码。
     * @return Position实例，获取失败时为空的Position实例。
     */
    @Override
    public Position getPosition(String positionCode) {
        OttLog.serviceIn("PositionService" + "getPosition ");

        // A fresh bean is created first, so a null query result returns an empty Position rather
        // than null.
        Position result = new Position();

        try{
        	
        	OttResult or  = cs().queryPosition(positionCode);
        	if(or != null){
                // The cast expects an aidl Position; any other type throws, and the catch returns
                // result with whatever copyPosition had filled, empty if nothing.
                com.lanvezo.ott.aidl.Position cresult  =  (com.lanvezo.ott.aidl.Position)or.getObj();
                OttBeanUtil.copyPosition(cresult, result);
            }
        	
        	OttLog.serviceOut("PositionService" + "getPosition");
        } catch (Exception e) {
            OttLog.serviceWarning("PositionService" + "getPosition", e);
        }

        return result;
    }


}
