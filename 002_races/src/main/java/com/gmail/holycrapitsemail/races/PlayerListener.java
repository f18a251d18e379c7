package com.gmail.holycrapitsemail.races;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

// CLASS DESCRIPTION:
// Handles all events related to player actions.

public class PlayerListener implements Listener {
	
	public static Races plugin;
	
	// Allows the PlayerListener class to use the Races class.
	public PlayerListener(Races instance){
		plugin = instance;
	}
	
	// When player logs in it checks to see if they have an account and if they dont then it creates one with the starting race.
	// Then the player's effects are cleared and their race powers are applied after a delay.
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent evt){
		// Used only for players with no stored account.
		String startRace = LoadSettings.startRace;
	
		if(AccountManager.containskey(evt.getPlayer().getName(), plugin.acc)){
			String race = AccountManager.getString(evt.getPlayer().getName(), plugin.acc);
			// Stored as "race~level~exp". For example, "Elf~3~120" gives race Elf, level 3 and exp
			// 120.
			String[] info = race.split("~");
			Integer level = new Integer(info[1]),
					exp = new Integer(info[2]);
			System.out.println(evt.getPlayer().getName() + " has logged in with race " + info[0]);
			hashMaps.addPlayer(evt.getPlayer().getName(), info[0]);
			hashMaps.setPlayerLevelExp(evt.getPlayer().getName(), level, exp);
		}else{
			AccountManager.writeString(evt.getPlayer().getName(), startRace + "~1~0", plugin.acc);
			hashMaps.addPlayer(evt.getPlayer().getName(), startRace);
			hashMaps.setPlayerLevelExp(evt.getPlayer().getName(), 1, 0);
		}
		String race = hashMaps.getPlayerRace(evt.getPlayer().getName());
		// Effects are cleared now. Powers are re-applied by the delayed task once the player is in
		// the world.
		plugin.clearConstantEffects(evt.getPlayer());
		// 40 ticks is about two seconds at 20 ticks per second.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new LoginPowerApplyTick(race, evt.getPlayer()), 40L);
	}
	
	// When player logs out his data will be saved then removed from the hashmap to save memory.
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent evt){
		// Written back in the same "race~level~exp" layout that onPlayerLogin parses.
		String race = hashMaps.getPlayerRace(evt.getPlayer().getName());
		String level = hashMaps.getPlayerLevel(evt.getPlayer().getName()).toString();
		String exp = hashMaps.getPlayerExp(evt.getPlayer().getName()).toString();
		AccountManager.writeString(evt.getPlayer().getName(), race + "~" + level + "~" + exp, plugin.acc);
		hashMaps.removePlayer(evt.getPlayer().getName());
	}
	
	// When player spawns apply modifiers.
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent evt){
		// Delayed like login, so the powers land after the respawn completes.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new LoginPowerApplyTick(hashMaps.getPlayerRace(evt.getPlayer().getName()), evt.getPlayer()), 40L);
	}
	
	// When altar interaction with player will be handled.
	@EventHandler
	public void onAltarInteraction(PlayerInteractEvent evt){
		// Check if event is a right click.
		if(evt.getAction() == Action.RIGHT_CLICK_BLOCK){
			Block curr = evt.getClickedBlock();
			// Check if event is on the center block.
			if(curr.getTypeId() == LoadSettings.centerBlock && evt.getPlayer().hasPermission("Races.canUseAltar")){
				boolean found = false;
				// The first altar whose top and bottom blocks match handles the click. List order
				// decides between altars sharing a combo.
				for(int i = 0; i < plugin.cAltars.size(); i++){
					if(plugin.cAltars.get(i).correctCombo(curr)){
						plugin.cAltars.get(i).executeRaceCheck(evt.getPlayer());
						found = true;
						break;
					}
				}
				if(!found)
					evt.getPlayer().sendMessage(ChatColor.RED + "This is an incomplete altar.");
			}
		}
	}
	
	@EventHandler
	public void onDamaged(EntityDamageEvent evt){
		if(evt.getEntity() instanceof Player){
			Player p = (Player)evt.getEntity();
			String race = hashMaps.getPlayerRace(p.getName());
			for(Altar a : plugin.cAltars){
				if(race.equalsIgnoreCase(a.raceType)){
					for(Map.Entry <Integer, Map<String,List<Float>>> power : a.aPowers.entrySet()){
						if(hashMaps.getPlayerLevel(p.getName()) == power.getKey() + 1){
							for(Map.Entry <String,List<Float>> apply : power.getValue().entrySet()){
								if(apply.getKey().equalsIgnoreCase("NoFall") && evt.getCause() == EntityDamageEvent.DamageCause.FALL){
									// Fall damage is divided by the first modifier. For example,
									// 12 damage with a modifier of 2 becomes 6.
									evt.setDamage((int)(evt.getDamage() / apply.getValue().get(0)));
									p.sendMessage("You have taken less fall damage!");
								}
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onAttack(EntityDamageByEntityEvent evt){
		if(evt.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK || evt.getCause() == EntityDamageEvent.DamageCause.PROJECTILE){
			Entity attacker = evt.getDamager() instanceof Projectile ? ((Projectile)evt.getDamager()).getShooter() : evt.getDamager();
			Entity defender = evt.getEntity();
			
			
			if(attacker instanceof Player){
				Player p = (Player)attacker;
				String race = hashMaps.getPlayerRace(p.getName());
				if(evt.getCause() == EntityDamageEvent.DamageCause.PROJECTILE){
					if(defender instanceof Player){
						for(Altar a : plugin.cAltars){
							if(race.equalsIgnoreCase(a.raceType)){
								for(Map.Entry <Integer, Map<String,List<Float>>> power : a.aPowers.entrySet()){
									if(hashMaps.getPlayerLevel(p.getName()) == power.getKey() + 1){
										for(Map.Entry <String,List<Float>> apply : power.getValue().entrySet()){
											if(apply.getKey().equalsIgnoreCase("BlindnessArrow")){
												// The chance is the second modifier minus one. It fires
												// when a roll from 0 to 99 is at most the chance.
												int chance = (int)(apply.getValue().get(1) - 1);
												Random gen = new Random();
												int rand = gen.nextInt(100);
												if(rand <= chance){
													// The duration is 20 ticks per unit of the first
													// modifier. For example, 5 gives 100 ticks.
													// Amplifier 0 is the lowest level.
													PotionEffect potion = new PotionEffect(PotionEffectType.BLINDNESS, (int)(20 * apply.getValue().get(0)), 0);
													potion.apply((LivingEntity)defender);
													p.sendMessage(ChatColor.RED + "You have blinded your enemy!");
												}
											}
										}
									}
								}
							}
						}
					}
				}
				
				if(defender instanceof LivingEntity && evt.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK){
					for(Altar a : plugin.cAltars){
						if(race.equalsIgnoreCase(a.raceType)){
							for(Map.Entry <Integer, Map<String,List<Float>>> power : a.aPowers.entrySet()){
								if(hashMaps.getPlayerLevel(p.getName()) == power.getKey() + 1){
									for(Map.Entry <String,List<Float>> apply : power.getValue().entrySet()){
										if(apply.getKey().equalsIgnoreCase("PoisonSword")){
											// Only the five sword materials trigger the poison.
											if(p.getItemInHand().getType() == Material.DIAMOND_SWORD || p.getItemInHand().getType() == Material.GOLD_SWORD || p.getItemInHand().getType() == Material.IRON_SWORD || p.getItemInHand().getType() == Material.STONE_SWORD || p.getItemInHand().getType() == Material.WOOD_SWORD)
											{
												// Same roll as BlindnessArrow: it fires when a value
												// from 0 to 99 is at most the second modifier minus one.
												int chance = (int)(apply.getValue().get(1) - 1);
												Random gen = new Random();
												int rand = gen.nextInt(100);
												if(rand <= chance){
													PotionEffect potion = new PotionEffect(PotionEffectType.POISON, (int)(20 * apply.getValue().get(0)), 0);
													potion.apply((LivingEntity)defender);
													p.sendMessage(ChatColor.RED + "You have poisoned your enemy!");
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
}
