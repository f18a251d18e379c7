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

// CLASS DESCRIPTION:
//  Basic class for altars. Satisfies all of the required
//  methods one would need to produce a basic altar.

public class Altar {
	
	/**
	 * Required ingredients: item id to amount needed. A repeated id in the config keeps only the
	 * last amount.
	 */
	protected Map<Integer, Integer> ingredients = new HashMap<Integer, Integer>();
	/**
	 * Index 0 is the block above the center block and index 1 the block below it. correctCombo
	 * reads them in that order.
	 */
	protected List<Integer> altarCombo = new ArrayList<Integer>();
	/**
	 * Ingredient display name to amount, used only to list requirements in noIngrediants.
	 */
	protected Map<String, Integer> iNames = new HashMap<String, Integer>();
	/**
	 * Level id, then power name, then modifiers. A level id of N applies to players at level N +
	 * 1.
	 */
	protected Map<Integer, Map<String, List<Float>>> aPowers = new HashMap<Integer, Map<String, List<Float>>>();
	public String raceType, changeMessage, changeName;
	public Warp successWarp;
	
	// Altar constructor.
	public Altar(String name){
		raceType = name;
		DocumentBuilderFactory docFac = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = null;
		Document doc = null;
		try {
			// Do not resolve external entities in the config file.
			docFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilder = docFac.newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		try {
			 doc = docBuilder.parse(new File("plugins/Races/custom/" + name + "/Config.xml"));
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
 
			// normalize text representation
		doc.getDocumentElement().normalize();
		// Only the first altar and race elements are read. Item and level elements are gathered
		// from the whole document.
		NodeList findAltar = doc.getElementsByTagName("altar");
		NodeList findRace = doc.getElementsByTagName("race");
		Node raceNode = null, altarNode = null;
		
		// Checks if race node exists
		if(findRace != null){
			raceNode = findRace.item(0);
			System.out.println("Race node found");
		}
		
		// Checks if altar node exists
		if(findAltar != null){
			altarNode = findAltar.item(0);
			System.out.println("Altar node found");
		}
		
		// Checks if altar element exits
		if(altarNode.getNodeType() == Node.ELEMENT_NODE){
			Element altarElement = (Element) altarNode;
			// Start by getting the message to be displayed on a altar change.
			NodeList find = altarElement.getElementsByTagName("message");
			Element fElement = (Element)find.item(0);
			NodeList text = fElement.getChildNodes();
			changeMessage = text.item(0).getNodeValue().trim();
			System.out.println("Found message: " + text.item(0).getNodeValue().trim());
			
			// Get the top block ID to know the requested combo.
			find = altarElement.getElementsByTagName("top");
			fElement = (Element)find.item(0);
			text = fElement.getChildNodes();
			String val = text.item(0).getNodeValue().trim();
			altarCombo.add(new Integer(val));
			System.out.println("Found top block id: " + val);
			
			// Get the bottom block ID to know the requested combo.
			find = altarElement.getElementsByTagName("bottom");
			fElement = (Element)find.item(0);
			text = fElement.getChildNodes();
			val = text.item(0).getNodeValue().trim();
			altarCombo.add(new Integer(val));
			System.out.println("Found bottom block id: " + val);
			
			// Get the warp when race is successfuly changed.
			find = altarElement.getElementsByTagName("warp");
			if(find.item(0) != null){
				fElement = (Element)find.item(0);
				text = fElement.getChildNodes();
				val = text.item(0).getNodeValue().trim();
				// The warp text is "world~x~y~z". For example, "world~10~64~-5" gives world
				// "world" at (10, 64, -5). Coordinates must be whole numbers.
				String[] warpinfo = val.split("~");
				successWarp = new Warp(warpinfo[0], new Vector(new Integer(warpinfo[1]),new Integer(warpinfo[2]),new Integer(warpinfo[3])));
				System.out.println("Found warp: " + val);
			}else{
				System.out.println("Warp not found, continuing..");
			}
			
			// Every item element in the file counts, not only those nested inside the altar
			// element.
			NodeList ingredientList = doc.getElementsByTagName("item");
			
			// Loop through getting all ingredient needed.
			for (int x = 0; x < ingredientList.getLength(); x++) {
				Node ingredient = ingredientList.item(x);
				if (ingredient.getNodeType() == Node.ELEMENT_NODE) {
					Element ingredientElement = (Element) ingredient;
					
					// Get the ingredient ID number.
					find = ingredientElement.getElementsByTagName("id");
					fElement = (Element)find.item(0);
					text = fElement.getChildNodes();
					String iId = text.item(0).getNodeValue().trim();
					
					// Get the amount of the ingredient needed.
					find = ingredientElement.getElementsByTagName("amount");
					fElement = (Element)find.item(0);
					text = fElement.getChildNodes();
					String iAmount = text.item(0).getNodeValue().trim();
					
					// Add ingredient to the Ingredient list using the ID and amount.
					ingredients.put(new Integer(iId), new Integer(iAmount));
					
					System.out.println("Ingredient added: " + iId + "-" + iAmount);
					
					// Get the ingredient name.
					find = ingredientElement.getElementsByTagName("name");
					fElement = (Element)find.item(0);
					text = fElement.getChildNodes();
					String iName = text.item(0).getNodeValue().trim();
					
					// Add the ingredient name to an iName HashMap.
					System.out.println("Ingredient name added: " + iName);
					
					// Keyed by name, so two items with the same name show only once in the
					// requirement list.
					iNames.put(iName, new Integer(iAmount));
				
				}
			}
		}
		
		// Checks if race element exits
		if(raceNode.getNodeType() == Node.ELEMENT_NODE){
			Element raceElement = (Element) raceNode;
			NodeList find = raceElement.getElementsByTagName("name");
			Element fElement = (Element)find.item(0);
			NodeList text = fElement.getChildNodes();
			String val = text.item(0).getNodeValue().trim();
			changeName = val;
			System.out.println("Found race name: " + val);
			
			NodeList levelList = doc.getElementsByTagName("level");
			
			for (int x = 0; x < levelList.getLength(); x++) {
				Node level = levelList.item(x);
				if (level.getNodeType() == Node.ELEMENT_NODE) {
					// Handle levels here.
					Element levelElement = (Element) level;
					
					find = levelElement.getElementsByTagName("id");
					fElement = (Element)find.item(0);
					text = fElement.getChildNodes();
					val = text.item(0).getNodeValue().trim();
					
					// This id is the map key. executeRaceCheck and the listeners match it against
					// player level minus one.
					Integer levelId = new Integer(val);
					
					find = levelElement.getElementsByTagName("power");
					
					Map<String,List<Float>> power = new HashMap<String, List<Float>>();
					
					for(int y=0; y < find.getLength(); y++)
					{
						fElement = (Element)find.item(y);
						text = fElement.getChildNodes();
						val = text.item(0).getNodeValue().trim();
						
						List<Float> modifiers = new ArrayList<Float>();
						
						// A power is "Name-value[-value]". For example, "PoisonSword-5-30" stores
						// [5.0, 30.0] under "PoisonSword". Because '-' is the separator, values
						// cannot carry a sign.
						String[] info = val.split("-");
						
						// Value 1 is a modifier for every power but WaterBreathing and
						// FireResistance, which take no value and store 1.
						if(!info[0].equalsIgnoreCase("WaterBreathing") && !info[0].equalsIgnoreCase("FireResistance")){
							modifiers.add(new Float(info[1]));
						}else{ modifiers.add(1f); }
						
						// PoisonSword and BlindnessArrow also carry value 2 as a modifier.
						if(info[0].equalsIgnoreCase("PoisonSword") || info[0].equalsIgnoreCase("BlindnessArrow")){
							modifiers.add(new Float(info[2]));
						}
						
						// A repeated power name within one level keeps the last entry.
						power.put(info[0], modifiers);
					}
					
					// A repeated level id replaces the whole power map of the earlier level.
					aPowers.put(levelId, power);
					
					System.out.println(aPowers.toString());
					/* aPowers maps: Exp Level -> Power Name -> modifiers
					 */
				}
			}
		}
	}
	
	// checks whether block in world is the correct combo.
	public boolean correctCombo(Block center){
		if(center.getRelative(BlockFace.UP).getTypeId() == altarCombo.get(0) && center.getRelative(BlockFace.DOWN).getTypeId() == altarCombo.get(1)){ 
			return true;
		}else{
			return false;
		}
	}
	
	// Removes the ingrediants from the player's inventory.
	public void removeIngrediants(Player p){
		PlayerInventory inv = p.getInventory();
		
		// Loops through all of the ingredients then removes them from the player's inventory.
		for(Integer mat : ingredients.keySet()){
			inv.removeItem(new ItemStack(mat, ingredients.get(mat)));
		}

		// Updates the inventory.
		p.updateInventory();
	}
	
	// Checks if the player posesses the correct items to switch races.
	public boolean hasIngrediants(Player p){
		PlayerInventory inv = p.getInventory();
		for(Integer mat : ingredients.keySet()){
			if(getMaterialCount(mat, inv) < ingredients.get(mat)){
				return false;
			}
		}
		return true;
	}
	
	// Returns the amount of a specific items in the inventory.
	public int getMaterialCount(int mat, PlayerInventory inv){
		int count = 0;
		for(ItemStack stack : inv.all(mat).values()){
			count += stack.getAmount();
		}
		return count;
	}
	
	// Removes ingrediants, sends messages to the player, and updates the player's race.
	public void updatePlayerRace(Player p){
		removeIngrediants(p);
		p.sendMessage(ChatColor.YELLOW + changeMessage);
		p.sendMessage(ChatColor.RED + "You are now a " + ChatColor.GREEN + raceType + ChatColor.RED + "!");
		p.getWorld().strikeLightningEffect(p.getLocation());
		p.getWorld().playEffect(p.getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
		AccountManager.writeString(p.getName(), raceType + "~1~0", Races.acc);
		// Removed before re-adding so the old race entry does not remain.
		hashMaps.removePlayer(p.getName());
		hashMaps.addPlayer(p.getName(), raceType);
		hashMaps.setPlayerLevelExp(p.getName(), 1, 0);
	}
	
	// Sends the player a message telling them they don't have the correct ingredients.
	public void noIngrediants(Player p){
		String ingString = "";
		p.sendMessage(ChatColor.RED + "You lack the proper ingrediants to appeal to the god of " + ChatColor.GREEN + raceType + "s" + ChatColor.RED + "!");
		for(Map.Entry <String, Integer> en : iNames.entrySet()){
			ingString = ingString + " " + en.getValue().toString() + " " + en.getKey() + ",";
		}
		ingString = ingString + ChatColor.RED + ".";
		p.sendMessage(ChatColor.RED + "Required ingrediants: " + ingString);
	}
	
	// Sends the player a message telling them they are already this race.
	public void alreadyRace(Player p){
		p.sendMessage(ChatColor.RED + "You are already a " + ChatColor.GREEN + raceType);
	}
	
	// Checks race and ingrediants and executes them.
	public void executeRaceCheck(Player p){
		if(hasIngrediants(p)){
			if(!hashMaps.getPlayerRace(p.getName()).equalsIgnoreCase(raceType)){
				updatePlayerRace(p);
				// Only with successWarp set from the config's warp element.
				if(successWarp != null) p.teleport(new Location(successWarp.world, successWarp.position.getX(), successWarp.position.getY(), successWarp.position.getZ()));
				System.out.println("Player " + p.getName() + " has successfuly changed his race.");
				
				Races.clearConstantEffects(p);
				
				for(Map.Entry <Integer, Map<String,List<Float>>> power : aPowers.entrySet()){
					if(hashMaps.getPlayerLevel(p.getName()) == power.getKey() + 1){
						for(Map.Entry <String,List<Float>> apply : power.getValue().entrySet()){
							// The first modifier minus one is passed on. For example, 2.0 becomes
							// 1.
							Races.applyConstantEffects(p, apply.getKey(), (int)(apply.getValue().get(0) - 1));
						}
					}
				}
			}else{
				alreadyRace(p);
			}
		}else{
			noIngrediants(p);
		}
	}
}
