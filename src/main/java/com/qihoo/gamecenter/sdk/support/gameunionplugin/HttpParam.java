/*
 * Plain name-value pair that adapts one HostApiImpl POST parameter for the list passed to
 * HttpHelper.doPost.
 */
package com.qihoo.gamecenter.sdk.support.gameunionplugin;

import org.apache.http.NameValuePair;

class HttpParam implements NameValuePair {
    final HostApiImpl owner;
    final String value;
    final String name;

    /**
     * In this constructor the value comes before the name.
     */
    HttpParam(HostApiImpl host, String value_, String name_) {
        owner = host;
        value = value_;
        name = name_;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
