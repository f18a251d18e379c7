/*
 * Bukkit event listener that keeps each player's race state. On login it loads the player's
 * account record of race, level and exp into hashMaps, or creates a new one. On quit it writes
 * that record back, and on respawn it schedules LoginPowerApplyTick. Altar clicks check the
 * clicked block against the altars in Races.cAltars. Combat events find the player's race altar
 * and apply the powers stored for the player's current level.
 */
package com.gmail.holycrapitsemail.races;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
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
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerListener implements Listener{

	/**
	 * Set by the constructor and shared by all instances because it is static; onPlayerRespawn
	 * passes it to the scheduler as the owning plugin.
	 */
	public static Races plugin;
	
	public PlayerListener(Races instance) {
		plugin = instance;
	}
	
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent evt){
		// Race given to players with no account record; it comes from LoadSettings, so
		// LoadSettings.loadMain must run first, which Races.onEnable does before registering this
		// listener.
		String startRace = LoadSettings.startRace;
		if(AccountManager.containskey(evt.getPlayer().getName(), Races.acc)){
			String race = AccountManager.getString(evt.getPlayer().getName(), Races.acc);
			// Records have the form race~level~exp, e.g. "race~3~120" gives info[1] = "3" and
			// info[2] = "120"; a record with fewer than three fields makes info[1] or info[2]
			// throw.
			String[] info = race.split("~");
			Integer level = new Integer(info[1]);
			Integer exp = new Integer(info[2]);
			System.out.println(evt.getPlayer().getName()+" has logged in with race "+info[0]);
			hashMaps.addPlayer(evt.getPlayer().getName(), info[0]);
			hashMaps.setPlayerLevelExp(evt.getPlayer().getName(), level, exp);
		}else{
			// New players start at level 1 with 0 exp, and the record is written at once so later
			// file lookups, such as /races who, find them.
			AccountManager.writeString(evt.getPlayer().getName(), startRace+"~1~0", Races.acc);
			hashMaps.addPlayer(evt.getPlayer().getName(), startRace);
			hashMaps.setPlayerLevelExp(evt.getPlayer().getName(), 1, 0);
		}
		// Stores the login moment for this player; onPlayerQuit reads the player's entry back
		// through hashMaps.getPlayerTime.
		hashMaps.setPlayerTime(evt.getPlayer().getName(), Calendar.getInstance().getTime());
		// Removes any of the six constant effect types that Races.applyConstantEffects can add, so
		// nothing left over from an earlier session stays active.
		Races.clearConstantEffects(evt.getPlayer());
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent evt){
		String race = hashMaps.getPlayerRace(evt.getPlayer().getName());
		String level = hashMaps.getPlayerLevel(evt.getPlayer().getName()).toString();
		// The value hashMaps.getPlayerTime returns for this player is added onto the in-memory exp
		// before saving.
		Integer exp = hashMaps.getPlayerExp(evt.getPlayer().getName()) + hashMaps.getPlayerTime(evt.getPlayer().getName());
		// Uses the same race~level~exp layout that onPlayerLogin splits on "~".
		AccountManager.writeString(evt.getPlayer().getName(), race+"~"+level+"~"+exp.toString(), Races.acc);
		// Runs after the save, so the in-memory data is written before its entry is dropped; until
		// the next login, hashMaps lookups for this name find nothing.
		hashMaps.removePlayer(evt.getPlayer().getName());
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent evt){
		// The delay is 40 ticks; the task gets the race as it is at respawn time and this Player
		// object.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, 
				new LoginPowerApplyTick(hashMaps.getPlayerRace(evt.getPlayer().getName()),evt.getPlayer()), 40L);
	}
	
	@EventHandler
	public void onAltarInteraction(PlayerInteractEvent evt){
		if(evt.getAction() == Action.RIGHT_CLICK_BLOCK){
			Block curr = evt.getClickedBlock();
			// Only blocks whose type id equals LoadSettings.centerBlock count as altar centres;
			// other right clicks are ignored without any message.
			if(curr.getTypeId() == LoadSettings.centerBlock){
				if(!evt.getPlayer().hasPermission("Races.canUseAltar")){
					evt.getPlayer().sendMessage(ChatColor.RED + "You do not have permission to use altars!");
					return;
				}
				boolean found = false;
				// The first altar whose correctCombo accepts the clicked block runs its race
				// check, and the break stops any later matching altar from also firing.
				for(int i=0;i<Races.cAltars.size();i++){
					if(Races.cAltars.get(i).correctCombo(curr)){
						Races.cAltars.get(i).executeRaceCheck(evt.getPlayer());
						found = true;
						break;
					}
				}
				if(!found) evt.getPlayer().sendMessage(ChatColor.RED + "This is an incomplete altar.");
			}//if correct id
		}//if action right click
	}
	
	@EventHandler
	public void onDamaged(EntityDamageEvent evt){
		if(evt.getEntity() instanceof Player){
			Player p = (Player)evt.getEntity();
			String race = hashMaps.getPlayerRace(p.getName());
			for(Altar a : Races.cAltars){//loop through races
				if(race.equalsIgnoreCase(a.raceType)){//if correct race
					for (Entry<Integer, Map<String, List<Float>>> power : a.aPowers.entrySet()){//loop through powers
						// Power map keys are one below the level they belong to: a level 3 player
						// only uses the entry with key 2, and powers of other levels are never
						// applied.
						if(hashMaps.getPlayerLevel(p.getName()) == power.getKey()+1){//if level is correct
							for (Entry<String, List<Float>> apply : power.getValue().entrySet()){//var = that power
								if(apply.getKey().equalsIgnoreCase("NoFall")){//if powers holds the no fall key
									if(evt.getCause() == DamageCause.FALL && p.getFallDistance() > 0){//if s/he can actually fall, prevent fall damage.
										evt.setCancelled(true);
									}
								}
								else if(apply.getKey().equalsIgnoreCase("FallReduction")){//if powers holds the fall reduction key
									if(evt.getCause() == DamageCause.FALL && p.getFallDistance() > 0){//if s/he can actually fall, reduce fall damage.
										// Divides this event's damage by the first value
										// truncated to int, e.g. 8 / 2.0 gives 4; that value
										// must be at least 1 because it becomes an integer
										// divisor.
										evt.setDamage(evt.getDamage()/apply.getValue().get(0).intValue());
										p.sendMessage(ChatColor.YELLOW + "You have taken less fall damage!");
									}
								}
								//Only code below that works with players, everything above this works with all entities 
								else if(apply.getKey().equalsIgnoreCase("IronSkin")){//if powers holds the iron skin key
									if(evt instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent)evt).getDamager() instanceof Player){
										Player damager = (Player)((EntityDamageByEntityEvent)evt).getDamager();
										// Only these five sword materials trigger Iron Skin; other
										// items or an empty hand deal unchanged damage.
										if(damager.getItemInHand().getType() == Material.DIAMOND_SWORD || 
										 damager.getItemInHand().getType() == Material.GOLD_SWORD ||
										 damager.getItemInHand().getType() == Material.IRON_SWORD ||
										 damager.getItemInHand().getType() == Material.STONE_SWORD ||
										 damager.getItemInHand().getType() == Material.WOOD_SWORD){
											// Same division as FallReduction, e.g. a hit of 6
											// with a value of 3.0 gives 2.
											evt.setDamage(evt.getDamage()/apply.getValue().get(0).intValue());
											p.sendMessage(ChatColor.YELLOW + "Your Iron Skin protects you!");
											damager.sendMessage(ChatColor.RED+"Your enemy is protected from your blade by their Iron Skin!");
										}
									}//dmg is player
								}//if iron skin
							}//end for effects in power block
						}//end if correct level
					}//end for powers in altar
				}//end if correct race
			}//end for altars in races
		}//end if instanceof player
	}//end onDamaged
	
	@EventHandler
	public void onAttack(EntityDamageByEntityEvent evt){
		if(evt.getCause() == DamageCause.ENTITY_ATTACK || evt.getCause() == DamageCause.PROJECTILE){
			Entity attacker = evt.getDamager() instanceof Projectile ? ((Projectile)evt.getDamager()).getShooter() : evt.getDamager();
			Entity defender = evt.getEntity();
			if(attacker instanceof Player){
				Player p = (Player)attacker;
				String race = hashMaps.getPlayerRace(p.getName());
				if(evt.getCause() == DamageCause.PROJECTILE && defender instanceof LivingEntity){
					for(Altar a : Races.cAltars){//loop through races
						if(race.equalsIgnoreCase(a.raceType)){//if correct race
							for (Entry<Integer, Map<String, List<Float>>> power : a.aPowers.entrySet()){//loop through powers
								if(hashMaps.getPlayerLevel(p.getName()) == power.getKey()+1){//if level is correct
									for (Entry<String, List<Float>> apply : power.getValue().entrySet()){//var = that power
										if(apply.getKey().equalsIgnoreCase("BlindnessArrow")){//if powers holds the blindness arrow key
											// Chance is the second value minus one, truncated; the
											// effect fires when a random 0..99 <= chance, e.g. a
											// value of 26 gives chance 25 and fires on 26 of the
											// 100 rolls.
											int chance = (int)(apply.getValue().get(1)-1);
											Random gen = new Random();
											int rand = gen.nextInt(100);
											if(rand <= chance){
												// The first value is a duration in seconds,
												// multiplied by 20 to get ticks, e.g. 3.0 gives 60
												// ticks; amplifier 0 is the weakest effect level.
												PotionEffect potion = new PotionEffect(PotionEffectType.BLINDNESS,
														(int)(20*apply.getValue().get(0)), 0);
												potion.apply((LivingEntity)defender);
												p.sendMessage(ChatColor.RED+"You have blinded your enemy!");
											}
										}
										else if(apply.getKey().equalsIgnoreCase("ArcheryDamage")){//if powers holds the archery damage key
											// Multiplies the damage and truncates the result, e.g.
											// 5 × 1.5 gives 7.
											evt.setDamage((int)(evt.getDamage()*apply.getValue().get(0)));
											p.sendMessage(ChatColor.RED+"You have dealt extra archery damage!");
										}
									}//end for effects in power block
								}//end if correct level
							}//end for powers in altar
						}//end if correct race
					}//end for altars in races
				}//end if arrow type
				if(defender instanceof LivingEntity && evt.getCause() == DamageCause.ENTITY_ATTACK){
					for(Altar a : Races.cAltars){//loop through races
						if(race.equalsIgnoreCase(a.raceType)){//if correct race
							for (Entry<Integer, Map<String, List<Float>>> power : a.aPowers.entrySet()){//loop through powers
								if(hashMaps.getPlayerLevel(p.getName()) == power.getKey()+1){//if level is correct
									for (Entry<String, List<Float>> apply : power.getValue().entrySet()){//var = that power
										if(apply.getKey().equalsIgnoreCase("PoisonSword")){//if powers holds the poison sword key
											if(p.getItemInHand().getType() == Material.DIAMOND_SWORD || 
													p.getItemInHand().getType() == Material.GOLD_SWORD ||
													p.getItemInHand().getType() == Material.IRON_SWORD ||
													p.getItemInHand().getType() == Material.STONE_SWORD ||
													p.getItemInHand().getType() == Material.WOOD_SWORD){
												// Same roll as BlindnessArrow: the poison fires when
												// nextInt(100) is at most the second value minus
												// one.
												int chance = (int)(apply.getValue().get(1)-1);
												Random gen = new Random();
												int rand = gen.nextInt(100);
												if(rand <= chance){
													// Lasts the first value in seconds, converted to
													// ticks by ×20.
													PotionEffect potion = new PotionEffect(PotionEffectType.POISON,
															(int)(20*apply.getValue().get(0)), 0);
													potion.apply((LivingEntity)defender);
													p.sendMessage(ChatColor.RED+"You have poisoned your enemy!");
												}
											}//end if correct sword
										}
									}//end for effects in power block
								}//end if correct level
							}//end for powers in altar
						}//end if correct race
					}//end for altars in races
				}//end if living entity defender
			}//end if player attacker
		}//end if melee or arrow
	}//end onAttack
}//end PlayerListener
