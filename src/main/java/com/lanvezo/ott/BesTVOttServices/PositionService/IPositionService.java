package com.lanvezo.ott.BesTVOttServices.PositionService;

import com.lanvezo.ott.util.bean.Position;

/**
 * Looks up the active asset bound to a position code.
 */
public interface IPositionService {

    /**
     * 获取某个位置对应的活动Asset信息。
     *
     * @param positionCode 位置代码。
     * @return Position实例，获取失败时为空的Position实例。
     */
    public Position getPosition(String positionCode);


}
