package com.drarorix.zuma;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
