/*
 * Looks up a string resource by its name in the application's own package, throwing
 * NullPointerException for a null context or a blank name.
 */
package com.fentenix.b.resource;

import android.content.Context;
import android.content.res.Resources;

public final class ResourceUtil {

    public static String getString(Context context, String attr) {//获取对应的字符串
        if(context == null) {
            throw new NullPointerException("the context is null");
        } else if(("string".trim().length() == 0)) {
            throw new NullPointerException("the type is null or empty");
        } else if (attr == null || attr.trim().length() == 0) {
            throw new NullPointerException("the attrNme is null or empty");
        } else {
            Resources resources = context.getResources();
            // getIdentifier returns 0 for an unknown name, and getString(0) then throws
            // Resources.NotFoundException rather than returning null.
            int id = resources.getIdentifier(attr, "string", context.getApplicationContext().getPackageName());
            return resources.getString(id);
        }
    }
}
