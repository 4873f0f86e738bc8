/*
 * Signals that a device-id source could not produce an id.
 */
package com.calnolor.heepay.b;

/**
 * 某个设备id来源取不到id时抛出
 */
public class IdSourceException extends Exception {

    public IdSourceException() {
        super();
    }
}
