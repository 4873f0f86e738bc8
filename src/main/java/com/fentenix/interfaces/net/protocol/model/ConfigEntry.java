/*
 * A key and value pair from the server's configuration.
 */
package com.fentenix.interfaces.net.protocol.model;

import java.io.Serializable;

/**
 * A key and value pair of configuration.
 */
public class ConfigEntry implements Serializable {
	public String key;
	public String value;
}
