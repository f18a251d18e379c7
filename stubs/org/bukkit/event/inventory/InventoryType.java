/* Stand-in for the Bukkit API (not the real one, which no registry serves here): kinds of inventory. */
package org.bukkit.event.inventory;

public enum InventoryType { PLAYER }
