package com.lanvezo.ott.BesTVOttServices.terminal;

/**
 * Marker type for the terminal device service; it declares no methods yet.
 */
public interface ITerminalService {
}
