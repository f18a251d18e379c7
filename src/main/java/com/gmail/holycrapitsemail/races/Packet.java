/*
 * Helpers for potion effects on a player. One applies the effect between two writes of 0 to data
 * watcher entry 8 of the server-side player, and the other just removes an effect.
 */
package com.gmail.holycrapitsemail.races;

import net.minecraft.server.DataWatcher;
import net.minecraft.server.EntityPlayer;

import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Packet {

	public static void addInvisiblePotionEffect(Player p, PotionEffect eff) {
		// p is the player receiving the effect
		EntityPlayer nmsPlayer = ((CraftPlayer) p).getHandle();
		DataWatcher dw = nmsPlayer.getDataWatcher();
		// Writing 0 both before and after apply leaves entry 8 at 0 once the effect is applied.
		dw.watch(8, 0);
		eff.apply(p);
		dw.watch(8, 0);
	}

	public static void removeInvisiblePotionEffect(Player p,
			PotionEffectType eff) {
		// p is the player
		p.removePotionEffect(eff);
	}

}
