// Stand-in (stubs/) for the Bukkit API's Material: chests and a few ordinary items to fill them with.
package org.bukkit;

public enum Material {
	CHEST, STONE, DIRT, COBBLESTONE, OAK_LOG, APPLE, BREAD, DIAMOND, IRON_INGOT, IRON_SWORD, TORCH
}
