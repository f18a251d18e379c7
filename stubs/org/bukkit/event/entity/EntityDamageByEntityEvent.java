/* Stand-in for the Bukkit API (not the real one, which no registry serves here): damage dealt by another entity (a player, or a projectile). */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
	private final Entity damager;

	public EntityDamageByEntityEvent(Entity damager, Entity entity, DamageCause cause, int damage) {
		super(entity, cause, damage);
		this.damager = damager;
	}

	public Entity getDamager() { return damager; }
}
