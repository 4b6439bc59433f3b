// Stand-in for Bukkit's ItemStack.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Equality is by identity here, whereas Bukkit's ItemStack compares type, amount and meta; the
 * amount here also cannot change.
 */
public class ItemStack {
	private final Material type;
	private final int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public ItemMeta getItemMeta() {
		return meta != null ? meta : new ItemMeta();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	// The form an item takes in a YAML file: item, amount and, if it has one, name.
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("item", type.name());
		map.put("amount", amount);
		if (meta != null)
			map.put("name", meta.getDisplayName());
		return map;
	}

	public static ItemStack deserialize(Map<?, ?> map) {
		Object amount = map.get("amount");
		ItemStack item = new ItemStack(Material.valueOf(map.get("item").toString()), amount == null ? 1 : ((Number) amount).intValue());
		if (map.get("name") != null) {
			item.meta = new ItemMeta();
			item.meta.setDisplayName(map.get("name").toString());
		}
		return item;
	}

	public String toString() {
		return amount + " " + type + (meta != null ? " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"" : "");
	}
}
