package com.calnolor.wirelesscity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
