/* Stand-in for the Bukkit API (not the real one, which no registry serves here): visual effects a world plays. */
package org.bukkit;

public enum Effect { MOBSPAWNER_FLAMES }
