// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material {
	CHEST, STONE, DIRT, COBBLESTONE, OAK_LOG, APPLE, BREAD, DIAMOND, IRON_INGOT, IRON_SWORD, TORCH
}
