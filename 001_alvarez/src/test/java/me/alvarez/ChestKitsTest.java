package me.alvarez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ChestKitsTest {
	@TempDir
	File folder;
	Server server;

	@BeforeEach
	void start() throws Exception {
		server = new Server(folder);
		server.load(getClass().getClassLoader());
	}

	@Test
	void enableLoadsKitsAndRegistersCommand() {
		server.enable();
		assertTrue(new File(folder, "plugins/ChestKits/kits").isDirectory());
		assertEquals(0, ChestKits.chestsLoaded.size());
		assertTrue(server.handle("ckit").contains("[ChestKits] Sorry, this command can only be used in game."));
	}
}
