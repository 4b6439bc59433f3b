package me.alvarez;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ScoreNoticeTest {
	@TempDir
	File folder;
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(folder);
		server.load(getClass().getClassLoader());
	}

	@Test
	void enableWritesDefaultConfig() {
		server.enable();
		assertTrue(new File(folder, "plugins/ScoreNotice/config.yml").isFile());
		assertTrue(ScoreNotice.plugin.worlds.contains("world"));
	}
}
