// Stand-in for Bukkit's YamlConfiguration.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	// A missing or empty file gives an empty configuration.
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath())) {
				// Malformed YAML throws out of here; Bukkit's version logs it and returns empty.
				Object yaml = fromYaml(new Yaml().load(reader));
				if (yaml instanceof Map)
					config.root = (Map<String, Object>) yaml;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return config;
	}
}
