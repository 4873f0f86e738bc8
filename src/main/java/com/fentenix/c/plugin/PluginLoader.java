/*
 * Creates payment channel objects by class name through reflection and caches each one under a
 * caller-chosen key, so later calls with the same key return the same instance. Loading failures
 * are logged and give null.
 */
package com.fentenix.c.plugin;

import com.fentenix.util.Logger;
import com.fentenix.interfaces.PayChannel;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

class PluginLoader {

    private String tag = PluginLoader.class.getSimpleName();

    //单例
    private static PluginLoader instance;
    private static HashMap pluginCache = new HashMap();
    private static HashMap constructorCache = new HashMap();

    private PluginLoader() {}

    public static synchronized  PluginLoader getInstance() {
        if (PluginLoader.instance == null) {
            PluginLoader.instance = new PluginLoader();
        }

        return PluginLoader.instance;
    }

    public PayChannel loadPlugin(String key,String pluginClassName) {
        // A cache hit ignores pluginClassName, so reusing a key with a different class name still
        // returns the first instance.
        PayChannel payPlugin = (PayChannel)PluginLoader.pluginCache.get(key);
        if (payPlugin == null) {
            try {
                // 用第一个可访问的构造方法实例化插件
                Class cls = Class.forName(pluginClassName);
                Constructor[] construtor = cls.getDeclaredConstructors();
                // Every declared constructor is made accessible here, so the isAccessible test
                // below passes for the first one and that constructor is always the one used.
                AccessibleObject.setAccessible(construtor, true);
                int j = construtor.length;
                for (int i = 0; i < j; i++) {
                    Constructor constructorn = construtor[i];
                    if(constructorn.isAccessible()) {
                        // newInstance is called with no arguments; if the first declared
                        // constructor takes parameters, IllegalArgumentException is thrown and
                        // logged below, and null is returned. A class that does not implement
                        // PayChannel throws ClassCastException, which is not caught here.
                        payPlugin = (PayChannel) constructorn.newInstance();
                        break;
                    }
                }
                // payPlugin is null only when the class declares no constructors; a null entry
                // reads back as a miss, so that key is retried on the next call.
                pluginCache.put(key, payPlugin);

            } catch (ClassNotFoundException e) {
                // Each failure below logs, returns null and caches nothing, so the next call for
                // this key tries again.
                Logger.debug("实例化支付插件" + pluginClassName + "失败" +
                        ":" + "类文件找不到");
                e.printStackTrace();
            } catch (InstantiationException e) {
                Logger.debug("实例化支付插件" + pluginClassName + "失败" +
                        ":" + "实例化异常");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                Logger.debug("实例化支付插件" + pluginClassName + "失败" +
                        ":" + "无法访问当前类/方法异常 IllegalAccessException");
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                Logger.debug("实例化支付插件" + pluginClassName + "失败" +
                        ":" + "参数错误异常");
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                Logger.debug("实例化支付插件" + pluginClassName + "失败" +
                                    ":" + "构造方法内部异常 InvocationTargetException");
                e.printStackTrace();
            }
        }


        return payPlugin;
    }
}
