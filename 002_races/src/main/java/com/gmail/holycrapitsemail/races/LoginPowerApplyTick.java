/*
 * Applies a player's race powers after a delay: PlayerListener schedules it 40 ticks after login
 * or respawn, and it applies each power from every altar of that race at the player's level.
 */
package com.gmail.holycrapitsemail.races;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class LoginPowerApplyTick implements Runnable {
	String race;
	Player p;
	
	LoginPowerApplyTick(String _race, Player _p){
		race = _race;
		p = _p;
	}

	@Override
	public void run() {
		for(Altar a : Races.cAltars){
			if(race.equalsIgnoreCase(a.raceType)){
				for(Map.Entry <Integer, Map<String,List<Float>>> power : a.aPowers.entrySet()){
					// Config level ids sit one below the player level, so a level 3 player gets
					// entry 2.
					if(hashMaps.getPlayerLevel(p.getName()) == power.getKey() + 1){
						for(Map.Entry <String,List<Float>> apply : power.getValue().entrySet()){
							// Passes the first modifier minus one, so a stored 2.0 becomes 1.
							Races.applyConstantEffects(p, apply.getKey(), (int)(apply.getValue().get(0) - 1));
						}
					}
				}
			}
		}
	}

}
