/* Stand-in for the Bukkit API (not the real one, which no registry serves here): the faces a block's neighbours lie on. */
package org.bukkit.block;

public enum BlockFace {
	UP(1), DOWN(-1);

	final int dy;

	BlockFace(int dy) { this.dy = dy; }
}
