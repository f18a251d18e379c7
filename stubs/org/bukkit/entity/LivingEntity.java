/* Stand-in for the Bukkit API (not the real one, which no registry serves here): an entity with health and potion effects. */
package org.bukkit.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private int health = 20;
	private Player killer;

	public LivingEntity(EntityType type, Location location) { super(type, location); }

	public int getHealth() { return health; }
	public void setHealth(int health) { this.health = health; }
	public int getMaxHealth() { return 20; }
	public Player getKiller() { return killer; }

	public void damage(int amount) { damage(amount, null); }

	/** Lowers health; at 0 the entity dies and the death event names the player who dealt the blow. */
	public void damage(int amount, Player source) {
		killer = source;
		if (health <= 0) return;
		health = Math.max(0, health - amount);
		if (health == 0) {
			System.out.println(this + " died");
			Bukkit.getServer().getPluginManager().callEvent(new EntityDeathEvent(this));
		}
	}

	/** Adds the effect unless one of its type is already there. */
	public boolean addPotionEffect(PotionEffect effect) {
		if (effects.containsKey(effect.getType())) return false;
		effects.put(effect.getType(), effect);
		return true;
	}

	public boolean hasPotionEffect(PotionEffectType type) { return effects.containsKey(type); }
	public void removePotionEffect(PotionEffectType type) { effects.remove(type); }
	public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }
}
