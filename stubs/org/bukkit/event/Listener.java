/* Stand-in for the Bukkit API (not the real one, which no registry serves here): a class whose @EventHandler methods hear events. */
package org.bukkit.event;

public interface Listener {}
