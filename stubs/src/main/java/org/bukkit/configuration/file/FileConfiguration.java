// Stand-in for Bukkit's FileConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	protected Map<String, Object> root = new LinkedHashMap<String, Object>();

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
		// A null value stays here as a key and is saved as null, whereas Bukkit's set removes the
		// key.
		section.put(keys[keys.length - 1], value);
	}

	public Object get(String path) {
		Object value = root;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public boolean isItemStack(String path) {
		return get(path) instanceof ItemStack;
	}

	public ItemStack getItemStack(String path) {
		return isItemStack(path) ? (ItemStack) get(path) : null;
	}

	public int getInt(String path) {
		return (int) getLong(path);
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object values = get(path);
		if (values instanceof List)
			for (Object value : (List<?>) values)
				list.add(String.valueOf(value));
		return list;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		// Unlike Bukkit's save, this does not create missing parent folders, so a write into one
		// fails.
		try (Writer writer = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(toYaml(root), writer);
		}
	}

	private static Object toYaml(Object value) {
		if (value instanceof ItemStack)
			return ((ItemStack) value).serialize();
		if (!(value instanceof Map))
			return value;
		Map<Object, Object> map = new LinkedHashMap<Object, Object>();
		for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
			map.put(entry.getKey(), toYaml(entry.getValue()));
		return map;
	}

	// Keys become strings, so "1:" and "'1':" name the same path; a map with an item key is an ItemStack.
	static Object fromYaml(Object value) {
		if (!(value instanceof Map))
			return value;
		Map<?, ?> yaml = (Map<?, ?>) value;
		if (yaml.containsKey("item"))
			return ItemStack.deserialize(yaml);
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<?, ?> entry : yaml.entrySet())
			map.put(String.valueOf(entry.getKey()), fromYaml(entry.getValue()));
		return map;
	}
}
