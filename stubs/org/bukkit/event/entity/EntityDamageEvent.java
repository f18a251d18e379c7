/* Stand-in for the Bukkit API (not the real one, which no registry serves here): an entity is about to take damage; handlers may change or cancel it. */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent {
	public enum DamageCause { ENTITY_ATTACK, PROJECTILE, FALL }

	private final Entity entity;
	private final DamageCause cause;
	private int damage;
	private boolean cancelled;

	public EntityDamageEvent(Entity entity, DamageCause cause, int damage) {
		this.entity = entity;
		this.cause = cause;
		this.damage = damage;
	}

	public Entity getEntity() { return entity; }
	public DamageCause getCause() { return cause; }
	public int getDamage() { return damage; }
	public void setDamage(int damage) { this.damage = damage; }
	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
