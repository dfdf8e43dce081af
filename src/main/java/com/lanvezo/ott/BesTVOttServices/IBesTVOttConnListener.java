package com.lanvezo.ott.BesTVOttServices;

/**
 * Told when a manager's service is bound; services created from then on use that manager.
 */
public interface IBesTVOttConnListener {

    /**
     * Create the services here or later, not before.
     */
    void onBesTVOttServiceConnected();
}
