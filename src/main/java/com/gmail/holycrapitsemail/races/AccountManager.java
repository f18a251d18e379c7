/*
 * A key to string store kept in a file, in the properties format PluginProperties reads and
 * writes. Each call reads the file afresh, and writeString saves it at once. Races keeps one
 * race~level~exp record per player name in races.acc.
 */
package com.gmail.holycrapitsemail.races;

import java.io.File;

public class AccountManager {

	public static boolean containskey(String key, File f) {
		return load(f).containsKey(key);
	}

	public static String getString(String key, File f) {
		return load(f).getProperty(key);
	}

	public static void writeString(String key, String value, File f) {
		PluginProperties prop = load(f);
		prop.setProperty(key, value);
		prop.save("---Races Accounts---");
	}

	private static PluginProperties load(File f) {
		PluginProperties prop = new PluginProperties(f.getPath());
		prop.load();
		return prop;
	}
}
