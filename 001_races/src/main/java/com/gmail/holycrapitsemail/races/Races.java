/*
 * Plugin entry point. On enable it prepares the data folder and races.acc, loads settings,
 * registers PlayerListener and builds one Altar per race name into the shared cAltars list. That
 * list is what the listener and the commands search. Static helpers add or remove the constant
 * potion effects a race level grants. The /races command reads account records from races.acc and
 * live state from hashMaps, and for set and level it reapplies effects to players who are online.
 */
package com.gmail.holycrapitsemail.races;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Races extends JavaPlugin{
	
	public static final String maindir = "plugins/Races/";
	/**
	 * Account file holding one race~level~exp record per player name, read and written only
	 * through AccountManager.
	 */
	public static final File acc = new File(maindir+"races.acc");
    public static final String cra = maindir+"custom/";
    /**
     * Built when the class loads, from the custom race directory, so it already exists when
     * onEnable reads its races list.
     */
    public static CustomRaceManager raceManager = new CustomRaceManager(cra);
    /**
     * Creating the listener here also sets the static PlayerListener.plugin to this plugin
     * instance.
     */
    private PlayerListener pListener = new PlayerListener(this);
    /**
     * Filled in onEnable with one Altar per race; searched by raceType for powers and by
     * changeName in /races set.
     */
    public static List<Altar> cAltars = new ArrayList<Altar>();
    
    /**
     * Matches the power name ignoring case and adds the matching effect through
     * Packet.addInvisiblePotionEffect; unknown names do nothing. Callers pass the power's first
     * value minus one, so a configured 1 gives amplifier 0.
     */
    public static void applyConstantEffects(Player p, String power, int amplifier){
    	if(power.equalsIgnoreCase("Jump")){
    		// The duration argument is in ticks: 720000 is ten hours at 20 ticks per second.
    		// clearConstantEffects removes the effect before that when the race or level changes.
    		PotionEffect eff = new PotionEffect(PotionEffectType.JUMP, 720000, amplifier);
    		Packet.addInvisiblePotionEffect(p, eff);
    	}else if(power.equalsIgnoreCase("Speed")){
    		PotionEffect eff = new PotionEffect(PotionEffectType.SPEED, 720000, amplifier);
    		Packet.addInvisiblePotionEffect(p, eff);
    	}else if(power.equalsIgnoreCase("WaterBreathing")){
    		// Water breathing and fire resistance ignore the amplifier and always use 0.
    		PotionEffect eff = new PotionEffect(PotionEffectType.WATER_BREATHING, 720000, 0);
    		Packet.addInvisiblePotionEffect(p, eff);
    	}else if(power.equalsIgnoreCase("FireResistance")){
    		PotionEffect eff = new PotionEffect(PotionEffectType.FIRE_RESISTANCE, 720000, 0);
    		Packet.addInvisiblePotionEffect(p, eff);
    	}else if(power.equalsIgnoreCase("MiningEffeciency")){
    		PotionEffect eff = new PotionEffect(PotionEffectType.FAST_DIGGING, 720000, amplifier);
    		Packet.addInvisiblePotionEffect(p, eff);
    	}else if(power.equalsIgnoreCase("NightVision")){
    		PotionEffect eff = new PotionEffect(PotionEffectType.NIGHT_VISION, 720000, amplifier);
    		Packet.addInvisiblePotionEffect(p, eff);
    	}
     }
    
    /**
     * Checks for each of the six types before removing it, so only effects the player actually has
     * are passed to Packet.removeInvisiblePotionEffect.
     */
    public static void clearConstantEffects(Player p){
    	if(p.hasPotionEffect(PotionEffectType.JUMP)) Packet.removeInvisiblePotionEffect(p, PotionEffectType.JUMP);
    	if(p.hasPotionEffect(PotionEffectType.SPEED)) Packet.removeInvisiblePotionEffect(p, PotionEffectType.SPEED);
    	if(p.hasPotionEffect(PotionEffectType.WATER_BREATHING)) Packet.removeInvisiblePotionEffect(p, PotionEffectType.WATER_BREATHING);
    	if(p.hasPotionEffect(PotionEffectType.FIRE_RESISTANCE)) Packet.removeInvisiblePotionEffect(p, PotionEffectType.FIRE_RESISTANCE);
    	if(p.hasPotionEffect(PotionEffectType.FAST_DIGGING)) Packet.removeInvisiblePotionEffect(p, PotionEffectType.FAST_DIGGING);
    	if(p.hasPotionEffect(PotionEffectType.NIGHT_VISION)) Packet.removeInvisiblePotionEffect(p, PotionEffectType.NIGHT_VISION);
    }
    
	@Override
	public void onEnable() {
		// mkdir creates only the final folder and does nothing if it already exists.
		new File(maindir).mkdir();
		if(!acc.exists()) {
			try {
				// Creates an empty account file so AccountManager has a file to read; a failure is
				// only printed and startup continues.
				acc.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
        // Settings load before the listener is registered, because its handlers read
        // LoadSettings.startRace and LoadSettings.centerBlock.
        LoadSettings.loadMain();
        
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(pListener, this);
        
		System.out.println("Races has started listening...");
		// If raceManager holds no race list, cAltars stays empty, so altar clicks, combat powers
		// and /races set find no race.
		if(raceManager.races != null){
			int c = raceManager.races.size();
			for(int i=0;i<c;i++){
				cAltars.add(new Altar(raceManager.races.get(i)));
				System.out.println("Altar added for "+raceManager.races.get(i));
			}
		}
		
	}//onEnable
	
    /**
     * Returns false only when the command name is not races; every races subcommand returns true.
     * If the sender lacks the permission, set and level fail their condition and fall through to
     * the final else, which reports a strange argument.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    	int argCount = args.length;
        if (cmd.getName().equalsIgnoreCase("races")) {
            if (argCount > 0) {
            	if(args[0].equalsIgnoreCase("help")){
                sender.sendMessage(ChatColor.GREEN + "------[Races help 1/1]------");
                sender.sendMessage(ChatColor.GREEN + "/races help <page number>" + ChatColor.YELLOW + " - returns the Races help page(s)");
                sender.sendMessage(ChatColor.GREEN + "/races info" + ChatColor.YELLOW + " - returns the plugin information");
                sender.sendMessage(ChatColor.GREEN + "/races who <player name>" + ChatColor.YELLOW + " - returns the players current race and level");
                sender.sendMessage(ChatColor.GREEN + "/races set <player name> <race>" + ChatColor.YELLOW + " - sets the specefied players race");
                sender.sendMessage(ChatColor.GREEN + "/races level <player name> <level>" + ChatColor.YELLOW + " - sets the specefied players level");
                return true;
            	} else if(args[0].equalsIgnoreCase("who")){
            		// Another player is looked up in races.acc, so players who are offline but
            		// have a record are found. For a player online, the level and exp come from
            		// hashMaps, which is newer than the file.
            		if(argCount > 1 && sender.hasPermission("Races.canSeeOtherRace")){
            			if(AccountManager.containskey(args[1], acc)){
            				String race = AccountManager.getString(args[1], acc);
                			String[] info = race.split("~");
                			if(hashMaps.playerLevel.containsKey(args[1])){
                				info[1] = hashMaps.getPlayerLevel(args[1]).toString();
                				info[2] = hashMaps.getPlayerExp(args[1]).toString();
                			}
                			sender.sendMessage(ChatColor.YELLOW + args[1] + " is currently a level " + 
                            		ChatColor.GREEN + info[1] + " " + info[0] + ChatColor.YELLOW + " with " + info[2] + " experience");
            			}else{
            				sender.sendMessage(ChatColor.RED+"The specefied player was not recognized!");
            			}
            		}else{
                    	// Without a name or without the permission, the sender's own data from
                    	// hashMaps is shown, which needs the sender to be a logged-in player.
                    	String race = hashMaps.getPlayerRace(sender.getName());
                    	String level = hashMaps.getPlayerLevel(sender.getName()).toString();
                    	sender.sendMessage(ChatColor.YELLOW + "You are currently a level " + 
                    		ChatColor.GREEN + level + " " + race + ChatColor.YELLOW + " with " + hashMaps.getPlayerExp(sender.getName()) + " experience");
                	}
            		return true;
            	} else if(args[0].equalsIgnoreCase("info")){
            		sender.sendMessage(ChatColor.YELLOW+"Races v0.6.5 beta");
            		sender.sendMessage(ChatColor.YELLOW+"Created by" + ChatColor.GREEN + " examplecrafter");
            		return true;
            	} else if(args[0].equalsIgnoreCase("set") && sender.hasPermission("Races.canSetRace")){
            		if(argCount > 1){
            			if(argCount > 2){
            				if(AccountManager.containskey(args[1], acc)){
            					String out = "Races available: ";
            					boolean found = false;
            					for(Altar check : cAltars){
            						// The altar is matched on changeName but the record stores its
            						// raceType; the changeName of every altar that does not match
            						// is appended to out for the error message.
            						if(check.changeName.equalsIgnoreCase(args[2])){
            							// Changing race always resets the record to level 1 with 0
            							// exp.
            							AccountManager.writeString(args[1], check.raceType+"~1~0", acc);
            							// Only a player with an in-memory entry is reset here;
            							// otherwise only the file changes, and onPlayerLogin loads
            							// the new race at the next login.
            							if(hashMaps.playerRace.containsKey(args[1])){
            								hashMaps.removePlayer(args[1]);
            								hashMaps.addPlayer(args[1], check.raceType);
            								hashMaps.setPlayerLevelExp(args[1], 1, 0);
            								Player p = getServer().getPlayerExact(args[1]);
            								if(p != null){
            									clearConstantEffects(p);//clear previous effects
            									for (Entry<Integer, Map<String, List<Float>>> power : check.aPowers.entrySet()){//loop through powers
            										// Right after the reset the level is 1, so only the
            										// power entry with key 0 is reapplied.
            										if(hashMaps.getPlayerLevel(p.getName()) == power.getKey()+1){//if level is correct
            											for (Entry<String, List<Float>> apply : power.getValue().entrySet()){//powers
            												applyConstantEffects(p, apply.getKey(), (int)(apply.getValue().get(0)-1));
            											}//for powers in that level
            										}//if correct level
            									}//end for powers in altar
            								}
            							}
            							found = true;
            							sender.sendMessage(ChatColor.YELLOW+"Player "+args[1]+" is now a "+args[2]+"!");
            						}else{
            							out = out + check.changeName + ", ";
            						}
            					}
            					if(!found){
            						sender.sendMessage(ChatColor.RED+"The specefied race was not recognized!");
            						sender.sendMessage(ChatColor.YELLOW+out);
            					}
            					return true;
            				}else{
            					sender.sendMessage(ChatColor.RED+"That player does not exist in the races account file, try relogging!");
                        	}
            			}else{
            				sender.sendMessage(ChatColor.RED+"You must specify a race!");
                			sender.sendMessage(ChatColor.YELLOW+"/races set <player name> <race>");
            			}
            		}else{
            			sender.sendMessage(ChatColor.RED+"You must specify a player!");
            			sender.sendMessage(ChatColor.YELLOW+"/races set <player name> <race>");
            		}
            		return true;
            	} else if(args[0].equalsIgnoreCase("level") && sender.hasPermission("Races.canSetLevel")){
            		if(argCount > 1){
            			if(argCount > 2){
            				try{
            					// Only players with an entry in hashMaps can be changed; the new
            					// level stays in memory until onPlayerQuit writes it to races.acc.
            					if(hashMaps.playerLevel.containsKey(args[1])){
            						// new Integer throws NumberFormatException for non-numeric
            						// text, which the catch below reports.
            						Integer level = new Integer(args[2]);
            						// Setting a level always resets exp to 0.
            						hashMaps.setPlayerLevelExp(args[1], level, 0);
            						sender.sendMessage(ChatColor.YELLOW+"Player "+args[1]+"'s level has been set to "+ChatColor.GREEN+args[2]);
            						Player p = getServer().getPlayerExact(args[1]);
            						if(p != null){
            							clearConstantEffects(p);//clear previous effects
            							// Reapplies the constant effects that the player's race
            							// altar stores for the new level, using the same key + 1 =
            							// level rule as PlayerListener.
            							for(Altar alt : cAltars){
            								if(hashMaps.getPlayerRace(p.getName()).equalsIgnoreCase(alt.raceType)){
            									for (Entry<Integer, Map<String, List<Float>>> power : alt.aPowers.entrySet()){//loop through powers
            										if(hashMaps.getPlayerLevel(p.getName()) == power.getKey()+1){//if level is correct
            											for (Entry<String, List<Float>> apply : power.getValue().entrySet()){//powers
            												applyConstantEffects(p, apply.getKey(), (int)(apply.getValue().get(0)-1));
            											}//for powers in that level
            										}//if correct level
            									}//end for powers in altar
            								}
            							}//end for altars in races
            						}
            						return true;
            					}else{
            						sender.sendMessage(ChatColor.RED+"The specefied player is not currently online!");
            						return true;
            					}
            				}catch(NumberFormatException e){
            					sender.sendMessage(ChatColor.RED+"The level must be an integer!");
            					return true;
            				}
            			}else{
            				sender.sendMessage(ChatColor.RED+"You must specify a level!");
                			sender.sendMessage(ChatColor.YELLOW+"/races level <player name> <leve>");
            			}
            		}else{
            			sender.sendMessage(ChatColor.RED+"You must specify a player!");
            			sender.sendMessage(ChatColor.YELLOW+"/races level <player name> <leve>");
            		}
                	return true;
                } else {
                sender.sendMessage("Strange argument '"+args[0]+"' refer to /races help");
                return true;
            }
        }else{
        	// With no arguments the same help text as /races help is shown.
        	sender.sendMessage(ChatColor.GREEN + "------[Races help 1/1]------");
            sender.sendMessage(ChatColor.GREEN + "/races help <page number>" + ChatColor.YELLOW + " - returns the Races help page(s)");
            sender.sendMessage(ChatColor.GREEN + "/races info" + ChatColor.YELLOW + " - returns the plugin information");
            sender.sendMessage(ChatColor.GREEN + "/races who <player name>" + ChatColor.YELLOW + " - returns the players current race and level");
            sender.sendMessage(ChatColor.GREEN + "/races set <player name> <race>" + ChatColor.YELLOW + " - sets the specefied players race");
            sender.sendMessage(ChatColor.GREEN + "/races level <player name> <level>" + ChatColor.YELLOW + " - sets the specefied players level");
            return true;
        }
        }
        return false;
	}




}
