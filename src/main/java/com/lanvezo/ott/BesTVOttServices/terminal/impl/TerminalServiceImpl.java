/*
 * Holds the single eagerly created terminal service; the shown class adds nothing to its base
 * class.
 */
package com.lanvezo.ott.BesTVOttServices.terminal.impl;

import com.lanvezo.ott.BesTVOttServices.AbsBesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.terminal.ITerminalService;

/**
 * 终端设备服务
 */
public class TerminalServiceImpl extends AbsBesTVOttServices implements ITerminalService {

    //单例处理
    private static TerminalServiceImpl terminalServiceImpl = new TerminalServiceImpl();

    /**
     * Private, so getInstance always returns the same object.
     */
    private TerminalServiceImpl() {
    }

    public static TerminalServiceImpl getInstance() {
        return terminalServiceImpl;
    }
}
