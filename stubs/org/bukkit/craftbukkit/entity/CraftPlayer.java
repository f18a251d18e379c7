/*
 * Stand-in for the server's own player class (not the real one, which no registry serves here):
 * the object behind every Player, with the server-side handle that Packet reaches.
 */
package org.bukkit.craftbukkit.entity;

import net.minecraft.server.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public class CraftPlayer extends Player {
	private final EntityPlayer handle = new EntityPlayer();

	public CraftPlayer(String name, Location location) { super(name, location); }

	public EntityPlayer getHandle() { return handle; }

	/** A new effect sets watched value 8, the colour of the particles clients show, to a non-zero one. */
	@Override
	public boolean addPotionEffect(PotionEffect effect) {
		boolean added = super.addPotionEffect(effect);
		if (added) handle.getDataWatcher().watch(8, effect.getType().ordinal() + 1);
		return added;
	}
}
