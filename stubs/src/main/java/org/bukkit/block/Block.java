// Stand-in for Bukkit's Block.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public class Block {
	private final Material type;
	private final Inventory inventory = new Inventory(27);

	public Block(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}

	/**
	 * Always a Chest, whatever the type; Bukkit returns a BlockState.
	 */
	public Chest getState() {
		return new Chest(inventory);
	}
}
