/*
 * Declares one check: whether the user has been opened.
 */
package com.lanvezo.ott.BesTVOttServices.NativeService;

public interface INativeService {

    //判断用户是否已开通
    Boolean isOpened();
}
