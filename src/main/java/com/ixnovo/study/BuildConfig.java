package com.ixnovo.study;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
