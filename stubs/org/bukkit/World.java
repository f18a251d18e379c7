/* Stand-in for the Bukkit API (not the real one, which no registry serves here): a world of block ids by coordinates (air where none is set). */
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
	private final String name;
	private final Map<List<Integer>, Integer> blocks = new HashMap<List<Integer>, Integer>();

	public World(String name) { this.name = name; }

	public String getName() { return name; }
	public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
	public int getBlockTypeIdAt(int x, int y, int z) { return blocks.getOrDefault(List.of(x, y, z), 0); }
	public void setBlockTypeIdAt(int x, int y, int z, int id) { blocks.put(List.of(x, y, z), id); }
	public void strikeLightningEffect(Location at) { System.out.println("lightning strikes at " + at); }
	public void playEffect(Location at, Effect effect, int data) { System.out.println(effect + " at " + at); }
}
