/*
 * Runs a race system for players. On enable it prepares the data folder and account file, loads
 * settings, registers the player listener, builds one Altar per custom race and schedules a
 * once-a-minute experience grant and a Tick every 600 ticks. The /races command reads and changes a player's race, level and
 * experience, both in the account file (stored as race~level~exp) and in the static hashMaps
 * tables. Whenever an online player's race or level changes, clearConstantEffects strips every
 * managed potion effect, and applyConstantEffects then reapplies the powers that the race's altar
 * lists for the new level. cAltars is shared state that every race lookup reads.
 */
package com.gmail.holycrapitsemail.races;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Races extends JavaPlugin {
	
	public static final String maindir = "plugins/Races/";
	/**
	 * Account file holding one race~level~exp string per player name, read and written through
	 * AccountManager.
	 */
	public static final File acc = new File(maindir+"races.acc");
	public static final String cra = maindir+"custom/";
	/**
	 * raceManager and cAltars are built in the static block when the class loads, so they exist
	 * before onEnable runs; cAltars stays empty until onEnable fills it.
	 */
	public static CustomRaceManager raceManager;
	private PlayerListener pListener;
	public static List<Altar> cAltars;
	static {
		raceManager = new CustomRaceManager(cra);
		cAltars = new ArrayList<Altar>();
	}
	
	public Races(){
		// The listener is created here but is only registered with the server in onEnable.
		pListener = new PlayerListener(this);
	}
	
	/*
	 * This method applies a constant, invisible potion effect to a player.
	 * 
	 * @param p the player to apply the effect to
	 * @param power the power type to apply (Jump, Speed, WaterBreathing, FireResistance, MiningEfficiency, NightVision, Regeneration, Slowness)
	 * @param amplifier based on the effect type, amplifier is how strong the effect is
	 */
	public static void applyConstantEffects(Player p, String power, int amplifier){
		// Power names match case-insensitively, and an unknown name applies nothing. The duration
		// of 720000 ticks is ten hours at 20 ticks a second. WaterBreathing and FireResistance
		// ignore amplifier and use 0.
		if(power.equalsIgnoreCase("Jump")){
			PotionEffect eff = new PotionEffect(PotionEffectType.JUMP, 720000, amplifier);
			Packet.addInvisiblePotionEffect(p, eff);
		} else if(power.equalsIgnoreCase("Speed")) {	
			PotionEffect eff = new PotionEffect(PotionEffectType.SPEED, 720000, amplifier);
			Packet.addInvisiblePotionEffect(p, eff);
		} else if(power.equalsIgnoreCase("WaterBreathing")) {
			PotionEffect eff = new PotionEffect(PotionEffectType.WATER_BREATHING, 720000, 0);
			Packet.addInvisiblePotionEffect(p, eff);
		} else if(power.equalsIgnoreCase("FireResistance")) {
			PotionEffect eff = new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 720000, 0);
			Packet.addInvisiblePotionEffect(p, eff);
		} else if(power.equalsIgnoreCase("MiningEfficiency")) {
			PotionEffect eff = new PotionEffect(PotionEffectType.FAST_DIGGING, 720000, amplifier);
			Packet.addInvisiblePotionEffect(p, eff);
		} else if(power.equalsIgnoreCase("NightVision")) {
			PotionEffect eff = new PotionEffect(PotionEffectType.NIGHT_VISION, 720000, amplifier);
			Packet.addInvisiblePotionEffect(p, eff);
		} else if(power.equalsIgnoreCase("Regeneration")) {
			PotionEffect eff = new PotionEffect(PotionEffectType.REGENERATION, 720000, amplifier);
			Packet.addInvisiblePotionEffect(p, eff);
		} else if(power.equalsIgnoreCase("Slowness")) {
			PotionEffect eff = new PotionEffect(PotionEffectType.SLOW, 720000, amplifier);
			Packet.addInvisiblePotionEffect(p, eff);
		}
	}
	
	/**
	 * Removes each of the eight effect types that applyConstantEffects can give, whatever their
	 * source, so callers can reapply powers from a clean state.
	 */
	public static void clearConstantEffects(Player p) {
		if(p.hasPotionEffect(PotionEffectType.JUMP)){
			Packet.removeInvisiblePotionEffect(p, PotionEffectType.JUMP);
		}
		if(p.hasPotionEffect(PotionEffectType.SPEED)){
			Packet.removeInvisiblePotionEffect(p, PotionEffectType.SPEED);
		}
		if(p.hasPotionEffect(PotionEffectType.WATER_BREATHING)){
			Packet.removeInvisiblePotionEffect(p, PotionEffectType.WATER_BREATHING);
		}
		if(p.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE)){
			Packet.removeInvisiblePotionEffect(p, PotionEffectType.FIRE_RESISTANCE);
		}
		if(p.hasPotionEffect(PotionEffectType.FAST_DIGGING)){
			Packet.removeInvisiblePotionEffect(p, PotionEffectType.FAST_DIGGING);
		}
		if(p.hasPotionEffect(PotionEffectType.NIGHT_VISION)){
			Packet.removeInvisiblePotionEffect(p, PotionEffectType.NIGHT_VISION);
		}
		if(p.hasPotionEffect(PotionEffectType.REGENERATION)){
			Packet.removeInvisiblePotionEffect(p, PotionEffectType.REGENERATION);
		}
		if(p.hasPotionEffect(PotionEffectType.SLOW)){
			Packet.removeInvisiblePotionEffect(p, PotionEffectType.SLOW);
		}
	}
	
	/*
	 * This method is to avoid extra code everytime a chat color is required.
	 * 
	 * @param race the string race
	 * @return ChatColor the proper color
	 */
	public static ChatColor getRaceColor(String race) {
		// Falls back to white when race is null or no altar's raceType matches; the first matching
		// altar wins.
		ChatColor ch = ChatColor.WHITE;
			for(Altar a : cAltars) {
				if(race != null && race.equalsIgnoreCase(a.raceType)){
					ch = a.color;
					break;
				}
			}
		return ch;
	}
	
	public void onEnable(){
		// The folder and account file are created before LoadSettings runs; if the file cannot be
		// created, the error is printed and startup continues.
		new File(maindir).mkdir();
		
		if(!acc.exists()){
			try {
				acc.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		LoadSettings.loadMain();
		LoadSettings.loadChances();
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(pListener, this);
		System.out.println("Races has started listening...");
		
		// Create an altar for every custom race
		if(raceManager.races != null) {
			// Adds one altar per entry in raceManager.races, in list order, so lookups that stop
			// at the first match prefer earlier races.
			int c = raceManager.races.size();
			for(int i = 0; i<c; i++){
				cAltars.add(new Altar(raceManager.races.get(i)));
				System.out.println("Altar added for " + raceManager.races.get(i));
			}
		}
		
		// Time based experience tracker
		Bukkit.getScheduler().scheduleAsyncRepeatingTask(this, new Runnable(){
			// Scheduled to run every 1200 ticks (about one minute) after an initial one-minute
			// delay, on an asynchronous scheduler thread.
			public void run() {
				for(String p : hashMaps.playerRace.keySet()) {
					for(Altar a : cAltars) {
						if(hashMaps.getPlayerRace(p).equalsIgnoreCase(a.raceType)){
							for(Entry<String, List<Float>> getter : a.expGetters.entrySet()) {
								if(getter.getKey().equalsIgnoreCase("Time")) {
									// Every altar of the player's race adds the first value of its
									// Time getter, truncated to an int; a Time entry of [5.0]
									// gives +5 experience per minute.
									hashMaps.setPlayerExp(p, hashMaps.getPlayerExp(p)+getter.getValue().get(0).intValue());
								}
							}
						}
						
					}
				}
			}
		}, 1200L, 1200L);
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Tick(), 600L, 600L);
		
	}
	
	/**
	 * Returns true for every /races call so Bukkit shows no usage text, and false for any other
	 * command; with no arguments it prints the help page.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("races")){
			String race;
			int argCount = args.length;
			
			if(argCount > 0){
				if(args[0].equalsIgnoreCase("help")) {
					sender.sendMessage(ChatColor.GREEN+"------[Races help 1/1]------");
					sender.sendMessage(ChatColor.GREEN+"/races help <page number>"+ChatColor.YELLOW+" - returns the Races help page(s)");
					sender.sendMessage(ChatColor.GREEN+"/races info"+ChatColor.YELLOW+" - returns the plugin information");
					sender.sendMessage(ChatColor.GREEN+"/races who <player name>"+ChatColor.YELLOW+" - returns the players current race and level");
					sender.sendMessage(ChatColor.GREEN+"/races set <player name> <race>"+ChatColor.YELLOW+" - sets the specefied players race");
					sender.sendMessage(ChatColor.GREEN+"/races level <player name> <level>"+ChatColor.YELLOW+" - sets the specefied players level");
					
					/*
					 * PartyHeal
					 */
				} else if(args[0].equalsIgnoreCase("hlist")) {
					List<String> healList = hashMaps.playerHealList.get(sender.getName());
					sender.sendMessage(ChatColor.YELLOW+"Your heal list: "+(healList == null ? "empty" : healList));
					
				} else if(args[0].equalsIgnoreCase("home")) {
					if(sender instanceof Player){
						Player p = (Player) sender;
						// Teleports to the successWarp of the first altar whose raceType matches
						// the sender's race; with no match, no warp, or when sent from the console,
						// nothing happens and no message is sent.
						race = hashMaps.getPlayerRace(p.getName());
						for(Altar b : cAltars) {
							if(b.raceType.equalsIgnoreCase(race) && b.successWarp != null){
								p.teleport(new Location(b.successWarp.world, b.successWarp.position.getX(), b.successWarp.position.getY(), b.successWarp.position.getZ()));
								p.sendMessage(ChatColor.AQUA+"You were whisked back home");
								break;
							}
						}
					}
					
				} else if(args[0].equalsIgnoreCase("assign")) {
					// A missing power name and a missing permission both lead to the permission
					// message below; PartyHeal is the only power accepted.
					if(argCount > 1 && sender.hasPermission("Races.canAssignItems")){
						if(args[1].equalsIgnoreCase("PartyHeal")) {
							if(sender instanceof Player){
								Player p = (Player) sender;
								Material item = p.getItemInHand().getType();
								if(hashMaps.playerAssign.containsKey(p.getName())){
									p.sendMessage(ChatColor.GREEN+"You have re-assigned the PartyHeal power!");
								}
								// Overwrites any earlier assignment. The material is shown
								// lowercased with spaces, so DIAMOND_SWORD becomes diamond sword.
								hashMaps.playerAssign.put(p.getName(), item);
								p.sendMessage(ChatColor.GREEN+"PartyHeal assigned to "+item.toString().replace("_", " ").toLowerCase()+"!");
								p.sendMessage(ChatColor.GREEN+"Right click players to add them to the heal list");
								p.sendMessage(ChatColor.GREEN+"Right click the ground to heal players on the heal list");
								p.sendMessage(ChatColor.GREEN+"Use /races hlist to view your heal list");
							}
						} else {
							sender.sendMessage(ChatColor.RED+"Specified power either does not exist or does not support item use");
						}
					} else {
						sender.sendMessage(ChatColor.RED+"You do not have permission to do this!");
					}
					
					/*
					 * WHO GAMEPLAY INFO
					 */
				} else if(args[0].equalsIgnoreCase("who")) {
					if(argCount > 1 && sender.hasPermission("Races.canSeeOtherRace")){
						// Looking up another player reads the account file: the stored
						// race~level~exp string splits so that info[0] is the race, info[1] the
						// level and info[2] the experience; for a player online, level and
						// experience come from hashMaps, which is newer.
						if(AccountManager.containskey(args[1], acc)){
							race = AccountManager.getString(args[1], acc);
							String[] info = race.split("~");
							if(hashMaps.playerLevel.containsKey(args[1])){
								info[1] = hashMaps.getPlayerLevel(args[1]).toString();
								info[2] = hashMaps.getPlayerExp(args[1]).toString();
							}
							sender.sendMessage(ChatColor.YELLOW+args[1]+" is currently a level "+ChatColor.GREEN+info[1]+" "+info[0]+ChatColor.YELLOW+" with "+info[2]+" experience");
						} else {
							sender.sendMessage(ChatColor.RED+"The specefied player was not recognized!");
						}
					} else {
						// Without a name or without permission, the sender's own in-memory race,
						// level and experience are shown.
						race = hashMaps.getPlayerRace(sender.getName());
						String level = hashMaps.getPlayerLevel(sender.getName()).toString();
						sender.sendMessage(ChatColor.YELLOW+"You are currently a level "+ChatColor.GREEN+level+" "+race+ChatColor.YELLOW+" with "+hashMaps.getPlayerExp(sender.getName())+" experience");
						
					}
					
					/*
					 * INFO
					 */
				} else if(args[0].equalsIgnoreCase("info")) {
					sender.sendMessage(ChatColor.YELLOW+"Races v0.6.5 beta");
					sender.sendMessage(ChatColor.YELLOW+"Created by"+ChatColor.GREEN+" pluginauthor");
					
					/*
					 * SET
					 */
				} else if(args[0].equalsIgnoreCase("set") && sender.hasPermission("Races.canSetRace")){
					if(argCount > 1){
						if(argCount > 2){
							if(AccountManager.containskey(args[1], acc)){
								String out = "Races available: ";
								boolean found = false;
								for(Altar check : cAltars) {
									// Matches the typed race against each altar's changeName but
									// stores that altar's raceType, resetting the account entry to
									// level 1 with 0 experience.
									if(check.changeName.equalsIgnoreCase(args[2])){
										AccountManager.writeString(args[1], check.raceType+"~1~0", acc);
										// Memory is rebuilt only for players already tracked in
										// playerRace; for anyone else only the file changes.
										if(hashMaps.playerRace.containsKey(args[1])){
											hashMaps.removePlayer(args[1]);
											hashMaps.addPlayer(args[1], check.raceType);
											hashMaps.setPlayerLevel(args[1], 1);
											hashMaps.setPlayerExp(args[1], 0);
											Player p = Bukkit.getPlayerExact(args[1]);
											if(p != null){
												clearConstantEffects(p);
												for(Entry<Integer, Map<String, List<Float>>> power : check.aPowers.entrySet()){
													// Applies powers whose key is one below the level,
													// so level 1 uses the entries under key 0. The
													// stored strength minus 1 becomes the amplifier: a
													// stored 2.0 gives amplifier 1.
													if(hashMaps.getPlayerLevel(p.getName()) == power.getKey()+1){
														for(Entry<String, List<Float>> apply : power.getValue().entrySet()){
															applyConstantEffects(p, apply.getKey(), (int)(apply.getValue().get(0)-1));
														}
													}
												}
											}
										}
										found = true;
										sender.sendMessage(ChatColor.YELLOW+"Player "+args[1]+" is now a "+args[2]+"!");
									} else {
										// Every non-matching changeName is appended, so the list
										// shown on failure names all the other races.
										out = out+check.changeName+", ";
									}
								}
								if(!found){
									sender.sendMessage(ChatColor.RED+"The specefied race was not recognized!");
									sender.sendMessage(ChatColor.YELLOW+out);
								}
							} else {
								sender.sendMessage(ChatColor.RED+"That player does not exist in the races account file, try relogging!");
							}
						} else {
							sender.sendMessage(ChatColor.RED+"You must specify a race!");
							sender.sendMessage(ChatColor.YELLOW+"/races set <player name> <race>");
						}
					} else {
						sender.sendMessage(ChatColor.RED+"You must specify a player!");
						sender.sendMessage(ChatColor.YELLOW+"/races set <player name> <race>");
					}
					
					/*
					 * SETLEVEL
					 */
				}else if(args[0].equalsIgnoreCase("level") && sender.hasPermission("Races.canSetLevel")){
					if(argCount > 1){
						if(argCount > 2){
							try{
								// Only players present in playerLevel can be changed. Parsing
								// happens after that check, and text such as "ten" throws
								// NumberFormatException, which is caught below.
								if(hashMaps.playerLevel.containsKey(args[1])){
									Integer level = new Integer(args[2]);
									hashMaps.setPlayerLevel(args[1], level);
									// Experience is reset to 0 whenever a level is set.
									hashMaps.setPlayerExp(args[1], 0);
									sender.sendMessage(ChatColor.YELLOW+"Player "+args[1]+"'s level has been set to "+ChatColor.GREEN+args[2]);
									Player p = Bukkit.getPlayerExact(args[1]);
									if(p != null){
										clearConstantEffects(p);
										for(Altar alt : cAltars){
											// Reapplies powers the same way as set, picking the
											// altar by the player's current race.
											if(hashMaps.getPlayerRace(p.getName()).equalsIgnoreCase(alt.raceType)){
												for(Entry<Integer, Map<String, List<Float>>> power : alt.aPowers.entrySet()){
													if(hashMaps.getPlayerLevel(p.getName()) == power.getKey()+1){
														for(Entry<String, List<Float>> apply : power.getValue().entrySet()){
															applyConstantEffects(p, apply.getKey(), (int)(apply.getValue().get(0)-1));
														}
													}
												}
											}
										}
									}
								} else {
									sender.sendMessage(ChatColor.RED+"The specefied player is not currently online!");
								}
							}catch(NumberFormatException e){
								sender.sendMessage(ChatColor.RED+"The level must be an integer!");
							}
						} else {
							sender.sendMessage(ChatColor.RED+"You must specify a level!");
							sender.sendMessage(ChatColor.YELLOW+"/races level <player name> <leve>");
						}
					} else {
						sender.sendMessage(ChatColor.RED+"You must specify a player!");
						sender.sendMessage(ChatColor.YELLOW+"/races level <player name> <leve>");
					}
				}else {
					sender.sendMessage("Strange argument '"+args[0]+"' refer to /races help");
				}
			} else {
				sender.sendMessage(ChatColor.GREEN+"------[Races help 1/1]------");
				sender.sendMessage(ChatColor.GREEN+"/races help <page number>"+ChatColor.YELLOW+" - returns the Races help page(s)");
				sender.sendMessage(ChatColor.GREEN+"/races info"+ChatColor.YELLOW+" - returns the plugin information");
				sender.sendMessage(ChatColor.GREEN+"/races who <player name>"+ChatColor.YELLOW+" - returns the players current race and level");
				sender.sendMessage(ChatColor.GREEN+"/races set <player name> <race>"+ChatColor.YELLOW+" - sets the specefied players race");
				sender.sendMessage(ChatColor.GREEN+"/races level <player name> <level>"+ChatColor.YELLOW+" - sets the specefied players level");
			}
			return true;
		}
		return false;
	}
	
}
