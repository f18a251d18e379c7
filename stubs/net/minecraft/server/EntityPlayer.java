/* Stand-in for the Minecraft server's player entity (not the real one): holds its watched values. */
package net.minecraft.server;

public class EntityPlayer {
	private final DataWatcher dataWatcher = new DataWatcher();

	public DataWatcher getDataWatcher() { return dataWatcher; }
}
