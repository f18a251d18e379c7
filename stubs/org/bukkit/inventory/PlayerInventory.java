/* Stand-in for the Bukkit API (not the real one, which no registry serves here): a player's 36 slots; slot 0 is the item in hand. */
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];
	private final Player holder;

	public PlayerInventory(Player holder) { this.holder = holder; }

	public Player getHolder() { return holder; }
	public ItemStack getItem(int slot) { return slots[slot]; }
	public void setItem(int slot, ItemStack item) { slots[slot] = item; }
	/** An empty hand holds air. */
	public ItemStack getItemInHand() { return slots[0] == null ? new ItemStack(0, 0) : slots[0]; }

	/** The stacks of this id, by slot. */
	public Map<Integer, ItemStack> all(int typeId) {
		Map<Integer, ItemStack> found = new LinkedHashMap<Integer, ItemStack>();
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].getTypeId() == typeId) found.put(i, slots[i]);
		}
		return found;
	}

	/** Puts the stack in the first free slot after the hand. */
	public void addItem(ItemStack item) {
		for (int i = 1; i < slots.length; i++) {
			if (slots[i] == null) {
				slots[i] = item;
				return;
			}
		}
	}

	/** Takes the stack's amount of its id out of the slots that hold it. */
	public void removeItem(ItemStack item) {
		int left = item.getAmount();
		for (int i = 0; i < slots.length && left > 0; i++) {
			if (slots[i] != null && slots[i].getTypeId() == item.getTypeId()) {
				int take = Math.min(left, slots[i].getAmount());
				left -= take;
				slots[i].setAmount(slots[i].getAmount() - take);
				if (slots[i].getAmount() == 0) slots[i] = null;
			}
		}
	}

	@Override
	public String toString() {
		Map<Integer, ItemStack> held = new LinkedHashMap<Integer, ItemStack>();
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) held.put(i, slots[i]);
		}
		return held.toString();
	}
}
