/* Stand-in for the Bukkit API (not the real one, which no registry serves here): kinds of entity. */
package org.bukkit.entity;

public enum EntityType { PLAYER, ARROW, ZOMBIE }
