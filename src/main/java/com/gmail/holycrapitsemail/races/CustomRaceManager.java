/*
 * Sets up a per-race folder layout on disk and records which race folders exist. The constructor
 * makes the base folders and lists the subfolders of the given directory into races. createExample
 * separately writes one sample race, "Light Elf", as two config files filled through
 * AccountManager.writeString. The list is read only once, in the constructor, so a race written
 * later by createExample is not in races until a new manager is built.
 */
package com.gmail.holycrapitsemail.races;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CustomRaceManager {
	/**
	 * Holds the names of the entries found in the race directory when the constructor ran.
	 */
	public List<String> races = new ArrayList<String>();
	
	public CustomRaceManager(String f){
		// mkdir makes only one level, so plugins/Races is created first; a mkdir of f works only
		// if f's parent already exists.
		new File("plugins/Races/").mkdir();
		File dir = new File(f);
		if(!dir.exists()){
			dir.mkdir();
		}
		races = getRaceDirList(f);		
	}
	
	public void createExample(){
		// Runs only when the Races.cra folder is missing, so existing custom races are never
		// overwritten.
		if (!(new File(Races.cra).exists())){
			
			System.out.println("[Races]did not find 'custom' dir");
			System.out.println("[Races]creating example files");
			
			// basic dirs
			new File(Races.cra).mkdir();
			new File(Races.cra + "/Light Elf").mkdir();
			
			// the files
			try {
				// If file creation fails, the trace is printed and the writes below are still
				// attempted.
				new File(Races.cra + "/Light Elf/Altar.config").createNewFile();
				new File(Races.cra + "/Light Elf/Race.config").createNewFile();
			} catch (IOException e){
				e.printStackTrace();
			}
			
			// assigning and putting in examples
			File altar = new File(Races.cra + "/Light Elf/Altar.config");
			File race = new File(Races.cra + "/Light Elf/Race.config");
			
			AccountManager.writeString("b", "17", altar);
			AccountManager.writeString("t", "4", altar);
			AccountManager.writeString("icount", "2", altar);
			AccountManager.writeString("ingrediant0", "266-5", altar);
			AccountManager.writeString("ingrediant1", "264-10", altar);
			
			AccountManager.writeString("ingrediant0s", "Gold Ingot", altar);
			AccountManager.writeString("ingrediant1s", "Diamond", altar);
			
			AccountManager.writeString("message", "You have appeased the god of Light Elves!", altar);
			
			AccountManager.writeString("name", "LightElf", race); // not needed
			// Four level entries, l0 through l3, follow, matching this count; each lists its
			// effects separated by "~".
			AccountManager.writeString("tl", "4", race);			// total levels
			AccountManager.writeString("l0", "NoFall-2", race);
			AccountManager.writeString("l1", "Speed-1~NoFall-2", race);
			AccountManager.writeString("l2", "Speed-1~Jump-1~NoFall-2", race);
			AccountManager.writeString("l3", "Speed-1~Jump-2~NoFall-3", race);
		}
	}
	
	/**
	 * Returns each name in f in the order File.list gives, logging each one.
	 */
	private List<String> getRaceDirList(String f) {
		File dir = new File(f);
		String[] children = dir.list();
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < children.length; i++){
			list.add(children[i]);
			System.out.println("[RACES] " + children[i] + " recognized.");
		}
		return list;
	}
}
