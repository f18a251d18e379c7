/* Stand-in for the Bukkit API (not the real one, which no registry serves here): anything that stands in a world. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {
	private final EntityType type;
	private Location location;
	private float fallDistance;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public EntityType getType() { return type; }
	/** A copy: moving it does not move the entity. */
	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	public void teleport(Location to) { location = to.clone(); }
	public float getFallDistance() { return fallDistance; }
	public void setFallDistance(float distance) { fallDistance = distance; }

	@Override
	public String toString() { return type.toString().toLowerCase(); }
}
