/*
 * Bukkit event handlers that load and save race accounts and apply each race's powers during play.
 * Login copies the player's race~level~exp record from the account file into hashMaps, or writes a
 * start record, and quit writes the in-memory values back before dropping them. Each power handler
 * finds the altars in Races.cAltars whose raceType matches the player's race and reads the power
 * map whose level id is one below the player's level. PartyHeal spans three steps: /races assign
 * stores the item, right-clicking players fills the heal list, and right-clicking a block with
 * that item heals them.
 */
package com.gmail.holycrapitsemail.races;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PlayerListener implements Listener {
	/**
	 * Set by the constructor and used as owner of scheduled tasks; Races builds this listener in
	 * its own constructor, before registering it in onEnable.
	 */
	public static Races plugin;
	public PlayerListener(Races instance) {
		plugin = instance;
	}

	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent evt) {
		String startRace = LoadSettings.startRace;
		// A stored record such as Elf~3~120 splits into race Elf, level 3 and 120 experience; the
		// level and experience parts must parse as integers.
		if (AccountManager.containskey(evt.getPlayer().getName(), Races.acc)) {
			String race = AccountManager.getString(evt.getPlayer().getName(), Races.acc);
			String[] info = race.split("~");
			Integer level = new Integer(info[1]);
			Integer exp = new Integer(info[2]);
			System.out.println(evt.getPlayer().getName() + " has logged in with race " + info[0]);
			hashMaps.addPlayer(evt.getPlayer().getName(), info[0]);
			hashMaps.setPlayerLevel(evt.getPlayer().getName(), level);
			hashMaps.setPlayerExp(evt.getPlayer().getName(), exp);
		} else {
			// A new name gets LoadSettings.startRace at level 1 with 0 experience, saved at once
			// so commands that read the file find it.
			AccountManager.writeString(evt.getPlayer().getName(), startRace + "~1~0", Races.acc);
			hashMaps.addPlayer(evt.getPlayer().getName(), startRace);
			hashMaps.setPlayerLevel(evt.getPlayer().getName(), 1);
			hashMaps.setPlayerExp(evt.getPlayer().getName(), 0);
		}
		// Effects are stripped now, and powers are left to a LoginPowerApplyTick that runs on the
		// main thread 40 ticks later, about two seconds at 20 ticks a second.
		Races.clearConstantEffects(evt.getPlayer());
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new LoginPowerApplyTick(hashMaps.getPlayerRace(evt.getPlayer().getName()), evt.getPlayer()), 40);
	}

	// Accounts are stored as race~level~exp
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent evt) {
		// Values are read from hashMaps and written to the file before removePlayer, so removing
		// the entry loses nothing.
		String race = hashMaps.getPlayerRace(evt.getPlayer().getName());
		String level = hashMaps.getPlayerLevel(evt.getPlayer().getName()).toString();
		Integer exp = hashMaps.getPlayerExp(evt.getPlayer().getName());
		AccountManager.writeString(evt.getPlayer().getName(), race + "~" + level + "~" + exp.toString(), Races.acc);
		hashMaps.removePlayer(evt.getPlayer().getName());
	}

	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent evt) {
		// With raceSpawnOnDeath on, the first altar of the player's race that has a warp sets the
		// respawn point; otherwise the normal respawn stands.
		if (LoadSettings.raceSpawnOnDeath) {
			Player p = evt.getPlayer();
			String race = hashMaps.getPlayerRace(p.getName());
			for (Altar b: Races.cAltars) {
				if (b.raceType.equalsIgnoreCase(race) && b.successWarp != null) {
					evt.setRespawnLocation(new Location(b.successWarp.world, b.successWarp.position.getX(), b.successWarp.position.getY(), b.successWarp.position.getZ()));
					p.sendMessage(ChatColor.AQUA + "You were whisked back home");
					break;			
				}
			}
		}
		// Powers are queued on every respawn with the same 40-tick delay as login, whether or not
		// the warp was used.
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new LoginPowerApplyTick(hashMaps.getPlayerRace(evt.getPlayer().getName()), evt.getPlayer()), 40);
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent evt) {
		// Only a prefixes value of 1 adds the tag; the race name takes getRaceColor's color,
		// falling back to white, and white resets the color before the existing format.
		if (LoadSettings.prefixes == 1) {
			String original = evt.getFormat();
			original = Races.getRaceColor(hashMaps.getPlayerRace(evt.getPlayer().getName())) + "[" + hashMaps.getPlayerRace(evt.getPlayer().getName()) + "]" + ChatColor.WHITE + original;
			evt.setFormat(original);
		}
	}

	@EventHandler 
	public void onEntityDeath(EntityDeathEvent evt) {
		// getKiller is null unless a player made the kill, and instanceof fails on null, so other
		// deaths grant nothing.
		if (evt.getEntity().getKiller() instanceof Player) {
			Player killer = evt.getEntity().getKiller();
			String race = hashMaps.getPlayerRace(killer.getName());
			for (Altar a : Races.cAltars) {
				if (a.raceType.equalsIgnoreCase(race)) {
					// Each matching altar's MobKills getter adds its amount, truncated to an int,
					// for a non-player kill, and its PlayerKills getter for a player kill, so
					// [2.5] adds 2.
					for (Entry<String,List<Float>> getter : a.expGetters.entrySet()) {
						if (getter.getKey().equalsIgnoreCase("MobKills") && (evt.getEntity().getType() != EntityType.PLAYER)) {
							hashMaps.setPlayerExp(killer.getName(), hashMaps.getPlayerExp(killer.getName()) + getter.getValue().get(0).intValue());
						}
						if (getter.getKey().equalsIgnoreCase("PlayerKills") && (evt.getEntity().getType() == EntityType.PLAYER)) {
							hashMaps.setPlayerExp(killer.getName(), hashMaps.getPlayerExp(killer.getName()) + getter.getValue().get(0).intValue());
						}
					}
				}
			}
		}
	}

	/**
	 * Right-clicking another player triggers the clicker's powers for the current level, read from
	 * id level-1 of each altar of the clicker's race.
	 */
	@EventHandler
	public void onPlayerInteract(PlayerInteractEntityEvent evt) {
		Player p = evt.getPlayer();
		String race = hashMaps.getPlayerRace(p.getName());		
		if (evt.getRightClicked() instanceof Player) {
			Player clicked = (Player)evt.getRightClicked();
			for (Altar a: Races.cAltars) {
				if (race.equalsIgnoreCase(a.raceType)) {
					for (Entry<Integer, Map<String, List<Float>>> power : a.aPowers.entrySet()) {
						if (hashMaps.getPlayerLevel(p.getName()) == power.getKey() + 1) {
							for (Entry<String,List<Float>> apply : power.getValue().entrySet()) {
								if (apply.getKey().equalsIgnoreCase("PickPocket")) {
									// PickPocket while sneaking opens the target's inventory for
									// the clicker; each click inside it is then handled by
									// onPlayerChangeInventory.
									if (p.isSneaking()) {
										PlayerInventory stealInv = clicked.getInventory();
										p.openInventory(stealInv);
									}
								} else if (apply.getKey().equalsIgnoreCase("SandMan")) {
									// SandMan needs the target asleep and the clicker sneaking,
									// and deals damage equal to the target's current health.
									if (clicked.isSleeping() && p.isSneaking()) {
										p.sendMessage(ChatColor.RED + "You have slit the throat of your enemy.");
										clicked.sendMessage(ChatColor.RED + p.getName() + " assassinated you.");
										clicked.damage(clicked.getHealth());
									}
								} else if (apply.getKey().equalsIgnoreCase("PartyHeal")) {
									// The held item must be the type saved by /races assign; with
									// no assignment the lookup gives null and equals returns
									// false.
									if (p.getItemInHand().getType().equals(hashMaps.playerAssign.get(p.getName())))
									{
										if (!hashMaps.playerHealSize.containsKey(p.getName()))
											hashMaps.playerHealSize.put(p.getName(), 0);
										// The third PartyHeal value caps the list: with 3.0,
										// clicks are accepted while the count is 0, 1 or 2.
										// Clicking the same player again adds the name again and
										// uses another slot.
										if (apply.getValue().get(2) > hashMaps.playerHealSize.get(p.getName())) {
											p.sendMessage(ChatColor.YELLOW + "You have added " + clicked.getName() + " to your heal list");
											if (!hashMaps.playerHealList.containsKey(p.getName()))
												hashMaps.playerHealList.put(p.getName(), new ArrayList<String>());
											hashMaps.playerHealList.get(p.getName()).add(clicked.getName());
											hashMaps.playerHealSize.put(p.getName(), hashMaps.playerHealSize.get(p.getName()) +1);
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
	
	/**
	 * Only clicks in an inventory that is not the clicker's own, in a PLAYER-type view such as the
	 * one PickPocket opens, are treated as theft attempts.
	 */
	@EventHandler
	public void onPlayerChangeInventory(InventoryClickEvent evt) {
		if (!evt.getInventory().equals(evt.getWhoClicked().getInventory())) {
			if (evt.getView().getType() == InventoryType.PLAYER) {
				if (evt.getWhoClicked() instanceof Player) {
					for (Altar a: Races.cAltars) {
						if (hashMaps.getPlayerRace(evt.getWhoClicked().getName()).equalsIgnoreCase(a.raceType)) {
							for (Entry<Integer, Map<String, List<Float>>> power : a.aPowers.entrySet()) {
								if (hashMaps.getPlayerLevel(evt.getWhoClicked().getName()) == power.getKey() + 1) {
									for (Entry<String,List<Float>> apply : power.getValue().entrySet()) {
										if (apply.getKey().equalsIgnoreCase("PickPocket")) {
											Player theif = (Player)evt.getWhoClicked();
											ItemStack item = evt.getCurrentItem();
											// Each material name in itemChance is compared
											// case-insensitively with the clicked item's type
											// name; an empty slot or an item with no entry passes
											// without a roll.
											Iterator<String> allItems = LoadSettings.itemChance.keySet().iterator();
											while (item != null && allItems.hasNext()) {
												String tm = allItems.next();
												if (tm.equalsIgnoreCase(item.getType().toString())) {
													int chance = LoadSettings.itemChance.get(tm);
													// Integer division by stack size lowers the chance
													// for bigger stacks: itemChance 50 on a stack of 5
													// gives 10, and on a stack of 60 gives 0.
													chance = chance/item.getAmount();
													theif.sendMessage(ChatColor.YELLOW + "You have a " + chance + "% chance.");
													Random gen = new Random();
													int rand = gen.nextInt(100);
													// With chance 10, rolls 0 to 8 take this branch,
													// which damages the thief by the first PickPocket
													// value truncated to an int and cancels the click;
													// other rolls let the click go ahead with a
													// stolen-item message.
													if (!(chance-1 <= rand)) {
														if (LoadSettings.announceSteal == 1) {
															Bukkit.broadcastMessage(ChatColor.RED + theif.getName() + " tried to steal from " + evt.getInventory().getHolder() + "!");
														}
														theif.damage(apply.getValue().get(0).intValue());
														evt.setCancelled(true);
														// break leaves only the material search loop; the
														// loops over powers and altars keep running.
														break;
													} else {
														String formattedItem = item.getType().toString();
														formattedItem = formattedItem.toLowerCase();
														formattedItem = formattedItem.replace("_", " ");
														theif.sendMessage(ChatColor.YELLOW + "You stole a " + formattedItem);
														break;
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
		
	@EventHandler
	public void onAltarInteraction(PlayerInteractEvent evt) {
		if (evt.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Block curr = evt.getClickedBlock();
			// A block with the configured center id is always treated as an altar, so clicking it
			// while holding the heal item does not reach partyHeal.
			if (curr.getTypeId() == LoadSettings.centerBlock) {
				if (evt.getPlayer().hasPermission("Races.canUseAltar")) {
					boolean found = false;
					// Altars are tried in cAltars order, and the first whose top and bottom blocks
					// match runs.
					for (int i = 0; i < Races.cAltars.size(); i++) {
						if (Races.cAltars.get(i).correctCombo(curr)) {
							Races.cAltars.get(i).executeRaceCheck(evt.getPlayer());
							found = true;
							break;
						}
					}
					if (!found)
						evt.getPlayer().sendMessage(ChatColor.RED + "This is an incomplete altar.");
				} else {
					evt.getPlayer().sendMessage(ChatColor.RED + "You do not have permission to use altars!");
				}
			} else if (evt.getPlayer().getItemInHand().getType().equals(hashMaps.playerAssign.get(evt.getPlayer().getName()))) {
				partyHeal(evt.getPlayer());
			}
		}
	}

	// Heals each online player on p's heal list by the first value of p's PartyHeal power, up to their maximum health.
	private void partyHeal(Player p) {
		for (Altar a: Races.cAltars) {
			// Powers come from id level-1 as in the other handlers, and nothing happens until the
			// player has a heal list.
			Map<String, List<Float>> powers = a.aPowers.get(hashMaps.getPlayerLevel(p.getName()) - 1);
			if (a.raceType.equalsIgnoreCase(hashMaps.getPlayerRace(p.getName())) && powers != null && hashMaps.playerHealList.containsKey(p.getName())) {
				for (Entry<String,List<Float>> apply : powers.entrySet()) {
					if (apply.getKey().equalsIgnoreCase("PartyHeal")) {
						for (String name : hashMaps.playerHealList.get(p.getName())) {
							Player healed = Bukkit.getPlayerExact(name);
							// Offline names are skipped. The first PartyHeal value is truncated to
							// an int and the result capped at maximum health, so 4.0 heals a
							// player at 18 of 20 to 20.
							if (healed != null)
								healed.setHealth(Math.min(healed.getMaxHealth(), healed.getHealth() + apply.getValue().get(0).intValue()));
						}
						// The message is sent for each PartyHeal entry even when nobody on the
						// list is online.
						p.sendMessage(ChatColor.GREEN + "You have healed the players on your heal list!");
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onDamaged(EntityDamageEvent evt) {
		if (evt.getEntity() instanceof Player) {
			Player p = (Player)evt.getEntity();
			String race = hashMaps.getPlayerRace(p.getName());
			for (Altar a: Races.cAltars) {
				if (race.equalsIgnoreCase(a.raceType)) {
					for (Entry<Integer, Map<String, List<Float>>> power : a.aPowers.entrySet()) {
						if (hashMaps.getPlayerLevel(p.getName()) == power.getKey() + 1) {
							for (Entry<String,List<Float>> apply : power.getValue().entrySet()) {
								// NoFall cancels fall damage whenever the player has a positive
								// fall distance.
								if (apply.getKey().equalsIgnoreCase("NoFall")) {
									if (evt.getCause() == EntityDamageEvent.DamageCause.FALL && p.getFallDistance() > 0) {
										evt.setCancelled(true);
									}
								} else if (apply.getKey().equalsIgnoreCase("FallReduction")) {
									if (evt.getCause() == EntityDamageEvent.DamageCause.FALL && p.getFallDistance() > 0) {
										// FallReduction divides the damage by the first value
										// truncated to an int, so 6 damage with 2.0 becomes 3.
										evt.setDamage(evt.getDamage() / apply.getValue().get(0).intValue());
										p.sendMessage(ChatColor.YELLOW + "You have taken less fall damage!");
									}
								} else if (apply.getKey().equalsIgnoreCase("IronSkin")) {
									// IronSkin applies the same division, only to hits from a
									// player holding one of the five sword types.
									if (evt instanceof EntityDamageByEntityEvent && ((EntityDamageByEntityEvent)evt).getDamager() instanceof Player)
									{
										Player damager = (Player)((EntityDamageByEntityEvent)evt).getDamager();
										if (damager.getItemInHand().getType() == Material.DIAMOND_SWORD ||
										damager.getItemInHand().getType() == Material.GOLD_SWORD ||
										damager.getItemInHand().getType() == Material.IRON_SWORD ||
										damager.getItemInHand().getType() == Material.STONE_SWORD ||
										damager.getItemInHand().getType() == Material.WOOD_SWORD) {
											evt.setDamage(evt.getDamage() / apply.getValue().get(0).intValue());
											p.sendMessage(ChatColor.YELLOW + "Your Iron Skin protects you!");
											damager.sendMessage(ChatColor.RED + "Your enemy is protected from your blade by their Iron Skin!");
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
	
	@EventHandler
	public void onAttack(EntityDamageByEntityEvent evt) {
		if (evt.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK || evt.getCause() == EntityDamageEvent.DamageCause.PROJECTILE) {
			// For a projectile the shooter counts as the attacker, so ranged powers use the
			// shooter's race.
			Entity attacker = evt.getDamager() instanceof Projectile ? ((Projectile)evt.getDamager()).getShooter() : evt.getDamager();
			Entity defender = evt.getEntity();	
			if (attacker instanceof Player) {
				Player p = (Player)attacker;
				String race = hashMaps.getPlayerRace(p.getName());
				if (evt.getCause() == EntityDamageEvent.DamageCause.PROJECTILE) {
					if (defender instanceof LivingEntity) {
						for (Altar a: Races.cAltars) {	
							if (race.equalsIgnoreCase(a.raceType)) {
								for (Entry<Integer, Map<String, List<Float>>> power : a.aPowers.entrySet()) {
									if (hashMaps.getPlayerLevel(p.getName()) == power.getKey() + 1) {
										for (Entry<String,List<Float>> apply : power.getValue().entrySet()) {
											if (apply.getKey().equalsIgnoreCase("BlindnessArrow")) {
												// The second value is a percent: with 25, chance is
												// 24 and rolls 0 to 24 out of 0 to 99 pass, 25 in
												// 100; blindness lasts the first value times 20
												// ticks, so 3 gives 60 ticks.
												int chance = (int)(apply.getValue().get(1) - 1);
												Random gen = new Random();
												int rand = gen.nextInt(100);
												if (rand <= chance) {
													PotionEffect potion = new PotionEffect(PotionEffectType.BLINDNESS, (int)(20*apply.getValue().get(0)), 0);
													potion.apply((LivingEntity) defender);
													p.sendMessage(ChatColor.RED + "You have blinded your enemy!");
												}
											} else if (apply.getKey().equalsIgnoreCase("ArcheryDamage")) {
												// ArcheryDamage multiplies damage by the first value
												// and truncates, so 5 times 1.5 gives 7.
												evt.setDamage((int)(evt.getDamage() * apply.getValue().get(0)));
												p.sendMessage(ChatColor.RED + "You have dealt extra archery damage!");
											}
										}
									}
								}
							}
						}
					}
				}
				
				// Melee hits only, since projectile hits were handled above.
				if (defender instanceof LivingEntity && evt.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK) {
					for (Altar a: Races.cAltars) {
						if (race.equalsIgnoreCase(a.raceType)) {
							for (Entry<Integer, Map<String, List<Float>>> power : a.aPowers.entrySet()) {
								if (hashMaps.getPlayerLevel(p.getName()) == power.getKey() + 1) {
									for (Entry<String,List<Float>> apply : power.getValue().entrySet()) {
										if (apply.getKey().equalsIgnoreCase("PoisonSword")) {
											if (p.getItemInHand().getType() == Material.DIAMOND_SWORD ||
											p.getItemInHand().getType() == Material.GOLD_SWORD ||
											p.getItemInHand().getType() == Material.IRON_SWORD ||
											p.getItemInHand().getType() == Material.STONE_SWORD ||
											p.getItemInHand().getType() == Material.WOOD_SWORD) {
												// PoisonSword uses the same percent and duration
												// rule as BlindnessArrow, and only while the
												// attacker holds a sword.
												int chance = (int)(apply.getValue().get(1) - 1);
												Random gen = new Random();
												int rand = gen.nextInt(100);
												if (rand <= chance) {
													PotionEffect potion = new PotionEffect(PotionEffectType.POISON, (int)(20*apply.getValue().get(0)), 0);
													potion.apply((LivingEntity) defender);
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
