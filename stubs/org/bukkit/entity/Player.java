/* Stand-in for the Bukkit API (not the real one, which no registry serves here): a player; the server makes each one a CraftPlayer. Messages to a player are printed. */
package org.bukkit.entity;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public abstract class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory(this);
	private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
	private boolean op, sneaking, sleeping;
	private InventoryView openInventory;

	public Player(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
	}

	public String getName() { return name; }
	public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

	/** A permission set for this player, else plugin.yml's default: true for everyone, else ops only. */
	public boolean hasPermission(String node) {
		Boolean set = permissions.get(node);
		return set != null ? set : op || "true".equals(Bukkit.getServer().getPermissionDefault(node));
	}

	public void setPermission(String node, boolean value) { permissions.put(node, value); }
	public void setOp(boolean op) { this.op = op; }
	public boolean isSneaking() { return sneaking; }
	public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
	public boolean isSleeping() { return sleeping; }
	public void setSleeping(boolean sleeping) { this.sleeping = sleeping; }
	public PlayerInventory getInventory() { return inventory; }
	public ItemStack getItemInHand() { return inventory.getItemInHand(); }
	/** Sends the inventory to the client: nothing to do here. */
	public void updateInventory() {}

	public InventoryView openInventory(PlayerInventory inv) {
		openInventory = new InventoryView(inv);
		return openInventory;
	}

	public InventoryView getOpenInventory() { return openInventory; }

	@Override
	public String toString() { return name; }
}
