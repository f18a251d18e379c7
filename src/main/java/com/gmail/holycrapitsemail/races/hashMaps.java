/*
 * Keeps per-player race, level, experience, assigned item and heal-list data in static maps keyed
 * by player name, shared across the plugin through static access.
 */
package com.gmail.holycrapitsemail.races;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;

public class hashMaps {
	public static Map<String,String> playerRace;
	public static Map<String,Integer> playerLevel;
	public static Map<String,Integer> playerExp;
	public static Map<String,Material> playerAssign;
	public static Map<String, List<String>> playerHealList;
	public static Map<String, Integer> playerHealSize;
	
	static {
		playerRace = new HashMap<String,String>();
		playerLevel = new HashMap<String,Integer>();
		playerExp = new HashMap<String,Integer>();
		playerAssign = new HashMap<String,Material>();
		playerHealList = new HashMap<String,List<String>>();
		playerHealSize = new HashMap<String,Integer>();
	}
	
	/**
	 * A null level is ignored, so any existing entry is kept.
	 */
	public static void setPlayerLevel(String p, Integer level) {
		if(level != null){
			playerLevel.put(p, level);
		}
	}
	
	/**
	 * A null amount is ignored, so any existing experience is kept.
	 */
	public static void setPlayerExp(String p, Integer exp) {
		if(exp != null){
			playerExp.put(p, exp);
		}
	}
	
	/**
	 * Returns null for a name with no entry.
	 */
	public static Integer getPlayerLevel(String p) {
		return playerLevel.get(p);
	}
	
	public static Integer getPlayerExp(String p) {
		return playerExp.get(p);
	}
	
	public static void addPlayer(String p, String s){
		playerRace.put(p, s);
	}
	
	/**
	 * Clears race, level and experience only; item assignments and heal lists stay in place.
	 */
	public static void removePlayer(String p){
		playerRace.remove(p);
		playerLevel.remove(p);
		playerExp.remove(p);
	}
	
	public static String getPlayerRace(String p) {		
		return playerRace.get(p);
	}
	
	public static void setPlayerRace(String p, String s) {
		playerRace.put(p, s);
	}
}
