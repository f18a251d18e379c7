/* Stand-in for the Bukkit API (not the real one, which no registry serves here): a shot projectile, such as an arrow, and who shot it. */
package org.bukkit.entity;

public class Projectile extends Entity {
	private final LivingEntity shooter;

	public Projectile(EntityType type, LivingEntity shooter) {
		super(type, shooter.getLocation());
		this.shooter = shooter;
	}

	public LivingEntity getShooter() { return shooter; }
}
