/* Stand-in for the Bukkit API (not the real one, which no registry serves here): kinds of potion effect. */
package org.bukkit.potion;

public enum PotionEffectType { SPEED, SLOW, FAST_DIGGING, JUMP, REGENERATION, FIRE_RESISTANCE, WATER_BREATHING, BLINDNESS, NIGHT_VISION, POISON }
