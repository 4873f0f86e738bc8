/*
 * Resolves a device identifier once per process and caches it in a volatile static field. It asks
 * each IdSource from IdSource.all() in turn. After the first success, later calls return the
 * cached value without taking the lock. requirePermission turns a missing permission into a
 * SecurityException.
 */
package com.calnolor.heepay.d;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calnolor.heepay.b.IdSourceException;

public class DeviceIdResolver {

    private volatile static String cachedId;

    /**
     * 获取设备id：依次尝试各个来源，取到第一个非空的id后缓存
     *
     * @param context 上下文
     * @param refresh 未使用
     * @return 设备id
     */
    public static String resolve(Context context, boolean refresh) throws IdSourceException {

        if (cachedId == null) {
            synchronized (DeviceIdResolver.class) {
                // The second check inside the lock lets only one thread run the sources. A thread
                // that was waiting on the lock sees the value the first thread stored.
                if (cachedId == null) {
                    String id = null;
                    IdSource[] all = IdSource.all();
                    // 依次尝试各个获取设备ID的方法
                    for (IdSource idSource : all) {
                        try {
                            id = idSource.fetch(context);
                            cachedId = id;
                        } catch (IdSourceException ignored) {
                        }
                        // A source that throws leaves id unchanged, so the loop moves on to the
                        // next source.
                        if (id != null) {
                            return id;
                        }
                    }

                    // Reached when every source threw or returned null. Nothing usable is cached,
                    // so the next call tries all sources again.
                    throw new IdSourceException();
                }
            }
        }

        return cachedId;
    }

    /**
     * 检查应用是否拥有指定权限，没有则抛出 SecurityException
     */
    static void requirePermission(Context context, String permission) {
        if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission " + permission + " is required");
        }
    }
}
