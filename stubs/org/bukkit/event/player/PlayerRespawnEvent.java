/* Stand-in for the Bukkit API (not the real one, which no registry serves here): a dead player comes back, at the respawn location once the handlers have run. */
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
	private Location respawnLocation;

	public PlayerRespawnEvent(Player player, Location respawnLocation) {
		super(player);
		this.respawnLocation = respawnLocation;
	}

	public Location getRespawnLocation() { return respawnLocation; }
	public void setRespawnLocation(Location respawnLocation) { this.respawnLocation = respawnLocation; }
}
