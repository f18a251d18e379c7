/*
 * Reads the plugin's settings from two properties files into static fields that other code reads.
 * loadMain fills the race and spawn options, using defaults for missing keys, and loadChances
 * builds a per-material chance map; each then calls save.
 */
package com.gmail.holycrapitsemail.races;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class LoadSettings {
	static Map<String, Integer> itemChance = new HashMap<String, Integer>();
	static String startRace;
	static int centerBlock;
	static int prefixes;
	static int announceSteal;
	/**
	 * These flags start false and loadMain only ever sets them true, so a later reload with 0
	 * leaves them true.
	 */
	static boolean raceSpawnOnChange = false;
	static boolean raceSpawnOnDeath = false;
	
	public static void loadMain() {
		String config = "plugins/Races/config.properties";
		PluginProperties prop = new PluginProperties(config);
		prop.load();
		
		startRace = prop.getString("Starting-Race", "Neutraling");
		centerBlock = prop.getInteger("Center-Block", 57);
		prefixes = prop.getInteger("Prefixes", 0);
		announceSteal = prop.getInteger("Announce-Steal", 0);
		// Only the exact value 1 turns a flag on; 0, 2 or any other number leaves it unchanged.
		int loc = prop.getInteger("Race-Spawn-On-Death", 0);
		if(loc == 1) raceSpawnOnDeath = true;
		loc = prop.getInteger("Race-Spawn-On-Change", 0);
		if(loc == 1) raceSpawnOnChange = true;
		
		prop.save("---Races Config---");
	}
	
	public static void loadChances() {
		String chance = "plugins/Races/items.properties";
		PluginProperties prop = new PluginProperties(chance);
		prop.load();
		
		// Every Material gets an entry keyed by its toString name, defaulting to 0, so a lookup
		// for any material finds a value.
		for(Material mat : Material.values()) {
			itemChance.put(mat.toString(), prop.getInteger(mat.toString(), 0));
		}
		
		prop.save("---PickPocket Chance File---");
	}
}
