/*
 * Keeps each player's race, level, experience and start time in shared static maps keyed by name;
 * removePlayer clears race, level and experience but leaves the stored time.
 */
package com.gmail.holycrapitsemail.races;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class hashMaps {
	public static Map<String, String> playerRace = new HashMap<String, String>();
	public static Map<String, Integer> playerLevel = new HashMap<String, Integer>();
	public static Map<String, Integer> playerExp = new HashMap<String, Integer>();
	public static Map<String, Date> playerTime = new HashMap<String, Date>();
	
	public static void setPlayerTime(String name, Date dt){
		playerTime.put(name, dt);
	}
	
	/**
	 * Counts minutes since the stored time from weekday, hour and minute alone, so whole weeks are
	 * lost; e.g. Sat 23:50 to Sun 00:10 gives day 1, hour -23, minutes -40, total 20. A name with
	 * no stored time throws NullPointerException.
	 */
	@SuppressWarnings("deprecation")
	public static int getPlayerTime(String name){
		Date start = playerTime.get(name);
		Date current = Calendar.getInstance().getTime();
		int day = current.getDay() - start.getDay();
		// getDay() is the day of the week, so wrap across the week boundary
		if(day < 0){
			day += 7;
		}
		int hour = current.getHours() - start.getHours();
		int minutes = current.getMinutes() - start.getMinutes();
		
		minutes += hour * 60;
		minutes += day * 60 * 24;
		
		return minutes;
	}
	
	/**
	 * A null level or exp leaves that player's existing entry unchanged.
	 */
	public static void setPlayerLevelExp(String p, Integer level, Integer exp){
		if(level != null){
			playerLevel.put(p, level);
		}
		if(exp != null){
			playerExp.put(p, exp);
		}
	}
	
	public static Integer getPlayerLevel(String p){
		return playerLevel.get(p);
	}
	
	public static Integer getPlayerExp(String p){
		return playerExp.get(p);
	}
	
	public static void addPlayer(String p, String s){
		playerRace.put(p, s);
	}
	
	public static void removePlayer(String p){
		playerRace.remove(p);
		playerLevel.remove(p);
		playerExp.remove(p);
	}
	
	public static String getPlayerRace(String p){
		return playerRace.get(p);
	}

	public static void setPlayerRace(String p, String s) {
		playerRace.put(p, s);
	}
	
}
