package com.jalrodex.ad.words7days;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
