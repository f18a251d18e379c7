/* Stand-in for the Bukkit API (not the real one, which no registry serves here): an effect of a type, for a number of ticks, at an amplifier (0 is the weakest). */
package org.bukkit.potion;

import org.bukkit.entity.LivingEntity;

public class PotionEffect {
	private final PotionEffectType type;
	private final int duration, amplifier;

	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() { return type; }
	public boolean apply(LivingEntity entity) { return entity.addPotionEffect(this); }

	@Override
	public String toString() { return type + " " + amplifier + " for " + duration + " ticks"; }
}
