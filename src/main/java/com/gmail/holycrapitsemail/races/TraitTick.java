/*
 * Runnable that applies a timed race trait to one player; only SunlightDamage does anything,
 * hurting the player when no non-air block lies within 256 blocks above.
 */
package com.gmail.holycrapitsemail.races;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class TraitTick implements Runnable{
	
	String power;
	List<Float> values;	
	Player p;
	
	public TraitTick(String _power, List<Float> _values, Player _p){
		power = _power;
		values = _values;
		p = _p;
	}

	public void run() {
		// The first message is sent on every run, before the cover check; other power
		// names do nothing.
		if(power.equalsIgnoreCase("SunlightDamage")){
			p.sendMessage("You're hurt in sunlight!");
			Location loc = p.getLocation();
			boolean covered = false;
			Block block = loc.getBlock();
			// scan the column above the player for any non-air block
			for(int i=0;i<256;i++){
				loc.setY(loc.getY()+1);
				block = loc.getBlock();
				if(block.getType() != Material.AIR){
					covered = true;
					break;
				}
			}
			if(!covered){
				// Damage is the second value truncated to int, e.g. 2.5 deals 2.
				p.damage(values.get(1).intValue());
				p.sendMessage("Burn");
			}
		}
	}

}
