/*
 * Runnable that the plugin schedules every 600 ticks to hand out race powers. For every online player
 * in hashMaps.playerRace it finds the Altars whose raceType matches the race, ignoring case. From
 * each such Altar it takes the power set keyed for the player's exact level, applies Speed or
 * Jump potion effects and runs a TraitTick for each power (SunlightDamage burns players in the open).
 */
package com.gmail.holycrapitsemail.races;

import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Tick implements Runnable {

	@Override
	public void run() {
		for(Map.Entry<String, String> en : hashMaps.playerRace.entrySet()){
			String race = en.getValue();
			if(Bukkit.getPlayer(en.getKey()) == null) continue;
			for(int x = 0; x < Races.cAltars.size(); x ++){
				if(race.equalsIgnoreCase(Races.cAltars.get(x).raceType)){
					Map<Integer, Map<String, List<Float>>> map = Races.cAltars.get(x).aPowers;
					for(Map.Entry<Integer, Map<String, List<Float>>> power : map.entrySet()){
						// Keys are one below the level, so key 0 applies at level 1; only the set
						// matching the current level is applied, not those of lower levels.
						if(hashMaps.getPlayerLevel(en.getKey()) == power.getKey() + 1){
							for(Map.Entry<String, List<Float>> apply : power.getValue().entrySet()){
								if(apply.getKey().equalsIgnoreCase("Speed")){
									// The first list value is the effect strength, minus one for
									// Bukkit's zero-based amplifier, so 1 gives amplifier 0; 600
									// ticks matches the task period.
									PotionEffect a = new PotionEffect(PotionEffectType.SPEED, 600, (int)(apply.getValue().get(0) - 1));
									a.apply(Bukkit.getPlayer(en.getKey()));
								}else if(apply.getKey().equalsIgnoreCase("Jump")){
									PotionEffect a = new PotionEffect(PotionEffectType.JUMP, 600, (int)(apply.getValue().get(0) - 1));
									a.apply(Bukkit.getPlayer(en.getKey()));
								}
								new TraitTick(apply.getKey(), apply.getValue(), Bukkit.getPlayer(en.getKey())).run();
							}
						}
					}
				}
			}
		}
	}

}
