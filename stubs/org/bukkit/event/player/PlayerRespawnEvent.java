/* Stand-in for the Bukkit API (not the real one, which no registry serves here): a dead player comes back. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
	public PlayerRespawnEvent(Player player) { super(player); }
}
