/*
 * Marker interface for the message service; it declares no methods.
 */
package com.lanvezo.ott.BesTVOttServices.MessageService;

public interface IMessageService {
}
