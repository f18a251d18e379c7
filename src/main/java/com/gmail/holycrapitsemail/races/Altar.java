/*
 * Loads one custom race from its Config.xml and runs the altar that lets a player join that race
 * or level up in it. The constructor fills the block combo, ingredient, experience and power
 * tables once. The listener then calls correctCombo to match an altar structure and
 * executeRaceCheck to act on it. A race change writes both hashMaps and the account file, a
 * level-up writes only hashMaps, and both strip and reapply constant effects through Races. Power
 * tables are keyed by level id, and a player at level n gets the powers stored under id n-1.
 */
package com.gmail.holycrapitsemail.races;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Altar{
	
	/**
	 * Item type id mapped to the count a player must hold; hasIngrediants checks these amounts and
	 * removeIngrediants takes them.
	 */
	protected Map<Integer, Integer> ingredients = new HashMap<Integer, Integer>();
	/**
	 * Holds two block ids in parse order: index 0 must sit above the center block and index 1
	 * below it.
	 */
	protected List<Integer> altarCombo = new ArrayList<Integer>();
	/**
	 * Ingredient display name mapped to the same amount, used only to list requirements in
	 * noIngrediants; two items sharing a name keep the later amount.
	 */
	protected Map<String, Integer> iNames = new HashMap<String, Integer>();
	/**
	 * Level id mapped to power name and its numeric values; the powers under id n belong to a
	 * player at level n+1, so level 1 reads id 0.
	 */
	protected Map<Integer, Map<String, List<Float>>> aPowers = new HashMap<Integer, Map<String, List<Float>>>();
	/**
	 * Level id mapped to the experience a player must exceed at that level before the altar raises
	 * it by one.
	 */
	protected Map<Integer, Integer> expAmounts = new HashMap<Integer, Integer>();
	/**
	 * Experience source name, such as MobKills, PlayerKills or Time, mapped to a one-element list
	 * holding the amount granted.
	 */
	protected Map<String, List<Float>> expGetters = new HashMap<String, List<Float>>();
	public String raceType;
	public String changeMessage;
	public String changeName;
	/**
	 * Stays null when the config has no warp element, and the teleport and respawn code then skips
	 * this altar.
	 */
	public Warp successWarp;
	public ChatColor color = ChatColor.WHITE;
	/**
	 * Set from the race's special element; a special altar requires the Special permission in
	 * executeRaceCheck.
	 */
	protected boolean special = false;
	
	public Altar(String name) {
		raceType = name;
		DocumentBuilderFactory docFac = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		Document doc = null;
		try {
			// Do not resolve external entities or DTDs
			docFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docFac.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			docFac.setExpandEntityReferences(false);
			docBuilder = docFac.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		try {
			// The race name becomes a folder in the path, so a race named Elf reads
			// plugins/Races/custom/Elf/Config.xml, relative to the server's working directory.
			doc = docBuilder.parse(new File("plugins/Races/custom/" + name + "/Config.xml"));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Normalizing merges adjacent text nodes, so each text.item(0) below holds the whole text
		// of its element.
		doc.getDocumentElement().normalize();
		NodeList findAltar = doc.getElementsByTagName("altar");
		NodeList findRace = doc.getElementsByTagName("race");
		Node raceNode = null;
		Node altarNode = null;
		if(findRace != null) {raceNode = findRace.item(0); System.out.println("Race node found");}
		if(findAltar != null) {altarNode = findAltar.item(0); System.out.println("Altar node found");}
		// Each lookup below takes the first matching element and its first text node, so every
		// required element must exist and hold text.
		if(altarNode.getNodeType() == Node.ELEMENT_NODE) {
			Element altarElement = (Element)altarNode;
			NodeList find = altarElement.getElementsByTagName("message");
			Element fElement = (Element)find.item(0);
			NodeList text = fElement.getChildNodes();
			String val = "";
			changeMessage = text.item(0).getNodeValue().trim();		
			System.out.println("Found message: " + text.item(0).getNodeValue().trim());
			find = altarElement.getElementsByTagName("top");
			fElement = (Element)find.item(0);
			text = fElement.getChildNodes();
			val = text.item(0).getNodeValue().trim();
			// Top is added before bottom so that correctCombo can read them at indexes 0 and 1.
			altarCombo.add(new Integer(val));
			System.out.println("Found top block id: " + val);
			find = altarElement.getElementsByTagName("bottom");
			fElement = (Element)find.item(0);
			text = fElement.getChildNodes();
			val = text.item(0).getNodeValue().trim();
			altarCombo.add(new Integer(val));
			System.out.println("Found bottom block id: " + val);
			find = altarElement.getElementsByTagName("warp");
			if(find.item(0) != null) {
				fElement = (Element)find.item(0);
				text = fElement.getChildNodes();
				val = text.item(0).getNodeValue().trim();
				if(val != null) {
					// The warp text has four tilde-separated fields, so world~100~64~-20 gives
					// Warp world at vector (100, 64, -20); the last three must parse as integers.
					String[] warpinfo = val.split("~");
					successWarp = new Warp(warpinfo[0], new Vector(new Integer(warpinfo[1]), new Integer(warpinfo[2]), new Integer(warpinfo[3])));
					System.out.println("Found warp: " + val);
				} else { System.out.println("No warp info detected!"); }
			} else { System.out.println("Warp not found, continuing.."); }
			// Item elements are collected from the whole document, not only from inside the altar
			// element, and an id that repeats replaces the earlier amount.
			NodeList ingredientList = doc.getElementsByTagName("item");
			for(int x = 0; x < ingredientList.getLength(); x++) {
				Node ingredient = ingredientList.item(x);
				if(ingredient.getNodeType() == Node.ELEMENT_NODE) {
					Element ingredientElement = (Element)ingredient;
					find = ingredientElement.getElementsByTagName("id");
					fElement = (Element)find.item(0);
					text = fElement.getChildNodes();
					String iId = text.item(0).getNodeValue().trim();
					find = ingredientElement.getElementsByTagName("amount");
					fElement = (Element)find.item(0);
					text = fElement.getChildNodes();
					String iAmount = text.item(0).getNodeValue().trim();
					ingredients.put(new Integer(iId), new Integer(iAmount));
					System.out.println("Ingredient added: " + iId + "-" + iAmount);
					find = ingredientElement.getElementsByTagName("name");
					fElement = (Element)find.item(0);
					text = fElement.getChildNodes();
					String iName = text.item(0).getNodeValue().trim();
					System.out.println("Ingredient name added: " + iName);
					iNames.put(iName, new Integer(iAmount));
				}
			}
		}
		if(raceNode.getNodeType() == Node.ELEMENT_NODE) {
			Element raceElement = (Element)raceNode;
			NodeList find = raceElement.getElementsByTagName("name");
			Element fElement = (Element)find.item(0);
			NodeList text = fElement.getChildNodes();
			String val = text.item(0).getNodeValue().trim();
			changeName = val;
			System.out.println("Found race name: " + val);
			find = raceElement.getElementsByTagName("color");
			fElement = (Element)find.item(0);
			text = fElement.getChildNodes();
			val = text.item(0).getNodeValue().trim();
			// The color text is upper-cased and matched to a ChatColor constant, so dark_green
			// gives DARK_GREEN; a name with no such constant makes valueOf throw
			// IllegalArgumentException.
			color = ChatColor.valueOf(val.toUpperCase());
			System.out.println(color.toString());
			find = raceElement.getElementsByTagName("special");
			fElement = (Element)find.item(0);
			text = fElement.getChildNodes();
			val = text.item(0).getNodeValue().trim();
			// Only the value 1 marks the race special; any other integer leaves it ordinary.
			if(new Integer(val) == 1) {
				special = true;
				System.out.println("Found to be special");
			} else { special = false; System.out.println("Not special");  }
			// Level elements also come from the whole document; each needs an id and one exp
			// element, and may hold any number of get and power elements.
			NodeList levelList = doc.getElementsByTagName("level");
			for(int x = 0; x < levelList.getLength(); x++) {
				Node level = levelList.item(x);
				if(level.getNodeType() == Node.ELEMENT_NODE) {
					Element levelElement = (Element)level;
					find = levelElement.getElementsByTagName("id");
					fElement = (Element)find.item(0);
					text = fElement.getChildNodes();
					val = text.item(0).getNodeValue().trim();
					Integer levelId =  new Integer(val);
					find = levelElement.getElementsByTagName("get");
					for(int y = 0; y < find.getLength(); y++) {
						fElement = (Element)find.item(y);
						text = fElement.getChildNodes();
						val = text.item(0).getNodeValue().trim();
						// A get text like MobKills-2 stores MobKills with [2.0]; expGetters is
						// shared by all levels, so the same source in a later level replaces the
						// earlier amount.
						String[] mods = val.split("-");
						List<Float> modifiers = new ArrayList<Float>();
						modifiers.add(new Float(mods[1]));
						expGetters.put(mods[0], modifiers);
						System.out.println("Found get" + mods[0]);
					}
					find = levelElement.getElementsByTagName("exp");
					fElement = (Element)find.item(0);
					text = fElement.getChildNodes();
					val = text.item(0).getNodeValue().trim();
					expAmounts.put(levelId, new Integer(val));
					find = levelElement.getElementsByTagName("power");
					Map<String, List<Float>> power = new HashMap<String, List<Float>>();
					for(int y = 0; y < find.getLength(); y++) {
						fElement = (Element)find.item(y);
						text = fElement.getChildNodes();
						val = text.item(0).getNodeValue().trim();
						List<Float> modifiers = new ArrayList<Float>();
						// Power text splits on hyphens with the name first, so Speed-2 gives [2.0]
						// and PoisonSword-5-30 gives [5.0, 30.0].
						String[] info = val.split("-");
						// WaterBreathing and FireResistance read no number and store 1, which
						// becomes amplifier 0 after the minus one applied when effects are set.
						if(!info[0].equalsIgnoreCase("WaterBreathing") && !info[0].equalsIgnoreCase("FireResistance")) {
							modifiers.add(new Float(info[1]));
						} else { modifiers.add(1f); }
						if(info[0].equalsIgnoreCase("PoisonSword") || info[0].equalsIgnoreCase("SunlightDamage") || info[0].equalsIgnoreCase("BlindnessArrow")) {
							modifiers.add(new Float(info[2]));
						}
						// PartyHeal-4-1-3 gives [4.0, 1.0, 3.0]; the listener uses the first value
						// as the heal amount and the third as the heal-list size limit.
						if(info[0].equalsIgnoreCase("PartyHeal")) {
							modifiers.add(new Float(info[2]));
							modifiers.add(new Float(info[3]));
						}
						power.put(info[0], modifiers);
					}
					aPowers.put(levelId, power);
					System.out.println(aPowers.toString());
				}
			}
		}
	}

	public boolean correctCombo(final Block center) {
		// Only the blocks directly above and below are checked, because the listener has already
		// matched the center block's id.
		if(center.getRelative(BlockFace.UP).getTypeId() == altarCombo.get(0) && center.getRelative(BlockFace.DOWN).getTypeId() == altarCombo.get(1)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Takes each ingredient's full required amount, spread across stacks by the inventory; each
	 * caller in this class runs only after hasIngrediants passed.
	 */
	public void removeIngrediants(final Player p) {
		PlayerInventory inv = p.getInventory();
		for (Integer mat : ingredients.keySet() ) {
			inv.removeItem(new ItemStack(mat, ingredients.get(mat)));
		}
		p.updateInventory();
	}
	
	/**
	 * Returns false at the first ingredient whose total held count is below its requirement; an
	 * empty ingredient table passes.
	 */
	public boolean hasIngrediants(final Player p) {
		PlayerInventory inv = p.getInventory();
		for (Integer mat : ingredients.keySet() ) {
			if(getMaterialCount(mat, inv) < ingredients.get(mat)) {
				return false;
			}
		}
		return true;
	}
	
	public int getMaterialCount(int mat, PlayerInventory inv) {
		int count = 0;
		// inv.all returns every slot holding that id, so stacks of 32 and 10 count as 42.
		for (ItemStack stack : inv.all(mat).values()) {
			count += stack.getAmount();
		}
		
		return count;
	}
	
	/**
	 * Resets the player to level 1 with 0 experience in the account file and hashMaps after taking
	 * the ingredients; it applies no powers, which executeRaceCheck does next.
	 */
	public void updatePlayerRace(final Player p) {
		removeIngrediants(p);
		p.sendMessage(ChatColor.YELLOW + changeMessage);
		p.sendMessage(ChatColor.RED + "You are now a " + ChatColor.GREEN + raceType + ChatColor.RED + "!");
		p.getWorld().strikeLightningEffect(p.getLocation());
		p.getWorld().playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
		AccountManager.writeString(p.getName(), raceType + "~1~0", Races.acc);
		hashMaps.removePlayer(p.getName());
		hashMaps.addPlayer(p.getName(), raceType);
		hashMaps.setPlayerLevel(p.getName(), 1);
		hashMaps.setPlayerExp(p.getName(), 0);
	}
	
	public void noIngrediants( final Player p ) {
		String ingString = "";
		p.sendMessage(ChatColor.RED + "You lack the proper ingrediants to appeal to the god of " + ChatColor.GREEN + raceType + "s" + ChatColor.RED + "!");
		// Each entry adds a part like " 3 bone," so the list ends with a comma before the red
		// period.
		for( Map.Entry<String, Integer> en : iNames.entrySet() ){
			ingString = ingString + " " + en.getValue().toString() + " " + en.getKey() + ",";
		}
		ingString = ingString + ChatColor.RED + ".";
		p.sendMessage(ChatColor.RED + "Required ingrediants: " + ingString);
	}
	
	public void alreadyRace(final Player p){
		// Levelling needs a non-empty power map under the current level as id, which is the map
		// used at the next level; a level 3 player needs id 3, and without it the race is at its
		// maximum.
		if(aPowers.get(hashMaps.getPlayerLevel(p.getName())) != null && !aPowers.get(hashMaps.getPlayerLevel(p.getName())).isEmpty()) {
			// Experience must be strictly greater than the amount for the current level id, so
			// with 100 required, exactly 100 is not enough.
			if(hashMaps.getPlayerExp(p.getName()) > expAmounts.get(hashMaps.getPlayerLevel(p.getName()))) {
				p.sendMessage(ChatColor.YELLOW + "You have enough exp to gain a level!");
				if(hasIngrediants(p)) {
					removeIngrediants(p);
					// Level rises by one and experience resets only in hashMaps; the account file
					// gets the new values when the player quits.
					hashMaps.setPlayerLevel(p.getName(), hashMaps.getPlayerLevel(p.getName()) + 1);
					hashMaps.setPlayerExp(p.getName(), 0);
					Races.clearConstantEffects(p);
					for( Map.Entry<Integer, Map<String, List<Float>>> power : aPowers.entrySet() ) {
						// After the increment, the map picked is the one checked above, whose id
						// equals the old level; each first value minus one is the amplifier, so
						// 2.0 gives 1.
						if(hashMaps.getPlayerLevel(p.getName()) == (power.getKey()+1))
							for( Map.Entry<String, List<Float>> apply : power.getValue().entrySet() ) {
								Races.applyConstantEffects(p, apply.getKey(), (int)(apply.getValue().get(0)-1));
							}
					}
				} else { noIngrediants(p); }
			} else {
				p.sendMessage(ChatColor.YELLOW + "You do not have enough experience to gain a level!");
				p.sendMessage(ChatColor.YELLOW + "Experience: " + hashMaps.getPlayerExp(p.getName()));
				p.sendMessage(ChatColor.YELLOW + "Required expereince for level " + ChatColor.GREEN + (hashMaps.getPlayerLevel(p.getName())+1) + ChatColor.YELLOW + ": " + expAmounts.get(hashMaps.getPlayerLevel(p.getName())));
			}
		} else { p.sendMessage(ChatColor.YELLOW + "You are already at the maximum level for this race!"); }
	}
	
	/**
	 * On a special altar without permission nothing else happens. The ingredient check comes
	 * before the race check, so levelling up at one's own race's altar also needs the ingredients
	 * held.
	 */
	public void executeRaceCheck(final Player p) {
		boolean go = false;
		if(special) {
			if(p.hasPermission("Special")) {
				go = true;
			} else { p.sendMessage(ChatColor.RED + "You do not have permission to use special altars!"); }
		} else { go = true; }
		if(go) {
			if(hasIngrediants(p)) {
				// A different race goes through updatePlayerRace; the same race, compared
				// case-insensitively, goes to alreadyRace.
				if(!hashMaps.getPlayerRace(p.getName()).equalsIgnoreCase(raceType)) {
					updatePlayerRace(p);
					if(LoadSettings.raceSpawnOnChange && successWarp != null) p.teleport(new Location(successWarp.world, successWarp.position.getX(), successWarp.position.getY(), successWarp.position.getZ()));
					System.out.println("Player " + p.getName() + " has successfuly changed his race.");
					Races.clearConstantEffects(p);
					// Level was just reset to 1, so only the powers under id 0 are applied.
					for( Map.Entry<Integer, Map<String, List<Float>>> power : aPowers.entrySet() ) {
						if(hashMaps.getPlayerLevel(p.getName()) == (power.getKey()+1))
							for( Map.Entry<String, List<Float>> apply : power.getValue().entrySet() ) {
								Races.applyConstantEffects(p, apply.getKey(), (int)(apply.getValue().get(0)-1));
							}
					}
				} else {
					alreadyRace(p);
				}
			} else { noIngrediants(p); }
		}
	}
}
