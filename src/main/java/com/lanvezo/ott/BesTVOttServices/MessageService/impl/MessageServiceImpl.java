/*
 * Provides the message service as one eagerly created singleton extending AbsBesTVOttServices;
 * IMessageService declares no methods, so it adds no behavior itself.
 */
package com.lanvezo.ott.BesTVOttServices.MessageService.impl;

import com.lanvezo.ott.BesTVOttServices.AbsBesTVOttServices;
import com.lanvezo.ott.BesTVOttServices.MessageService.IMessageService;

/**
 * 消息服务
 */
public class MessageServiceImpl extends AbsBesTVOttServices implements IMessageService {

    //单例处理
    private static MessageServiceImpl messageServiceImpl = new MessageServiceImpl();

    private MessageServiceImpl() {
    }

    public static MessageServiceImpl getInstance() {
        return messageServiceImpl;
    }
}
