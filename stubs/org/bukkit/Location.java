/* Stand-in for the Bukkit API (not the real one, which no registry serves here): a position in a world. */
package org.bukkit;

import org.bukkit.block.Block;

public class Location implements Cloneable {
	private final World world;
	private double x, y, z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public double getX() { return x; }
	public double getY() { return y; }
	public double getZ() { return z; }
	public void setY(double y) { this.y = y; }
	public Block getBlock() { return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

	@Override
	public Location clone() { return new Location(world, x, y, z); }
	@Override
	public String toString() { return (world == null ? "no world" : world.getName()) + " " + x + "," + y + "," + z; }
}
