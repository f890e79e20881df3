package com.tellatra.phoneinfo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
