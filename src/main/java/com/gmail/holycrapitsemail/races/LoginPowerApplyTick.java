/*
 * Runnable that re-applies a player's race powers when run. For each loaded altar whose race
 * matches, ignoring case, it applies the powers stored under level id k when the player's level is
 * k+1. The public constructor only stores the plugin in a static field, while the package
 * constructor sets the race and player that run needs.
 */
package com.gmail.holycrapitsemail.races;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.entity.Player;

public class LoginPowerApplyTick implements Runnable {

    public static Races plugin;
    String race;
    Player p;

    public LoginPowerApplyTick(Races instance){
    	plugin = instance;
    }
    
	LoginPowerApplyTick(String _race, Player _p) {
		race = _race;
		p = _p;
	}

	@Override
	public void run() {
		//Load powers again
					for(Altar a: Races.cAltars){
						// More than one altar with the same race name would apply its powers once
						// per altar.
						if(race.equalsIgnoreCase(a.raceType)){
						for(Entry<Integer, Map<String,List<Float>>> power : a.aPowers.entrySet()){
							if(hashMaps.getPlayerLevel(p.getName()) == (power.getKey() + 1)){
								//apply possibly more than one power
								for(Entry<String,List<Float>> apply: power.getValue().entrySet()){
									Races.applyConstantEffects(p, apply.getKey(), (int)(apply.getValue().get(0)-1));
								}
							}
						}
					}
		}
	}

}
