/*
 * Stand-in for the Minecraft server's watched entity values (not the real one): values by index
 * that the server sends to clients; index 8 is the colour of potion particles, 0 for none.
 */
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

public class DataWatcher {
	private final Map<Integer, Object> values = new HashMap<Integer, Object>();

	public void watch(int index, Object value) { values.put(index, value); }
	public Object get(int index) { return values.get(index); }
}
