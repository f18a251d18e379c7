/* Stand-in for the Bukkit API (not the real one, which no registry serves here): an inventory a player has open. */
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
	private final PlayerInventory top;

	public InventoryView(PlayerInventory top) { this.top = top; }

	public PlayerInventory getTopInventory() { return top; }
	/** Only player inventories are opened here. */
	public InventoryType getType() { return InventoryType.PLAYER; }
}
