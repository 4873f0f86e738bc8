package com.elvevel.rzgs.njjd;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
