/*
 * An immutable name and value pair. The value may be null, which LoginLauncher's query building
 * sends as an empty value.
 */
package com.qihoo.gamecenter.sdk.login.plugin.utils;

/** One request parameter. */
public class NameValue {
    public final String name;
    public final String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
