/*
 * Makes sure the plugins/Races/ folder and the given race directory exist, then records the name
 * of each entry in that directory as a custom race.
 */
package com.gmail.holycrapitsemail.races;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomRaceManager {
	
	public List<String> races = new ArrayList<String>();

	public CustomRaceManager(String f){
		// mkdir creates only this one level, so the parent must exist before the race directory is
		// made.
		new File("plugins/Races/").mkdir();
		File dir = new File(f);
		if(!dir.exists()){
			dir.mkdir();
		}
		races = this.getRaceDirList(f);
}

	private List<String> getRaceDirList(String f) {
		File dir = new File(f);
		String[] children = dir.list();
		List<String> list = new ArrayList<String>();
		// Every entry name is recorded, files included.
		if (children.length > 0) {
			for (int i = 0; i < children.length; i++) {
				list.add(children[i]);
				System.out.println("[Races] " + children[i] + " recognized.");
			}
		} else {
			System.out.println("[Races]You do not have any custom race directories!");
		}

		return list;
	}
}
