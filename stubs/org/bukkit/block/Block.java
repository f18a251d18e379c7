/* Stand-in for the Bukkit API (not the real one, which no registry serves here): one block of a world. */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int getTypeId() { return world.getBlockTypeIdAt(x, y, z); }
	public Material getType() { return Material.getMaterial(getTypeId()); }
	public Block getRelative(BlockFace face) { return world.getBlockAt(x, y + face.dy, z); }
}
