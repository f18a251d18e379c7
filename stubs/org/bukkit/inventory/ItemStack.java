/* Stand-in for the Bukkit API (not the real one, which no registry serves here): a stack of items of one id. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final int typeId;
	private int amount;

	public ItemStack(int typeId, int amount) {
		this.typeId = typeId;
		this.amount = amount;
	}

	public int getTypeId() { return typeId; }
	public Material getType() { return Material.getMaterial(typeId); }
	public int getAmount() { return amount; }
	public void setAmount(int amount) { this.amount = amount; }

	@Override
	public String toString() { return amount + " x " + getType(); }
}
