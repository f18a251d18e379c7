/* Stand-in for the Bukkit API (not the real one, which no registry serves here): static access to the running stand-in server. */
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;

	public static Server getServer() { return server; }
	static void setServer(Server s) { server = s; }
	public static BukkitScheduler getScheduler() { return server.getScheduler(); }
	public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }
	public static Player getPlayer(String name) { return server.getPlayer(name); }
	public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
}
