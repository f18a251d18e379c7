/*
 * Pairs a world with a position; the constructor finds the world by exact name and leaves world
 * null if none matches.
 */
package com.gmail.holycrapitsemail.races;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Warp {
	
	public World world;
	public Vector position;
	
	public Warp(String _world, Vector _position){
		position = _position;
		for(World w : Bukkit.getServer().getWorlds()){
			if(w.getName().equals(_world)) world = w;
		}
	}

}
