/* Stand-in for the Bukkit API (not the real one, which no registry serves here): the block and item types used here, with their numeric ids. */
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), LOG(17), DIAMOND_BLOCK(57), BOW(261), DIAMOND(264), GOLD_INGOT(266),
	IRON_SWORD(267), WOOD_SWORD(268), STONE_SWORD(272), DIAMOND_SWORD(276), STICK(280), GOLD_SWORD(283);

	private final int id;

	Material(int id) { this.id = id; }

	/** The material with this id, or null where the id is none of the above. */
	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) return m;
		}
		return null;
	}
}
