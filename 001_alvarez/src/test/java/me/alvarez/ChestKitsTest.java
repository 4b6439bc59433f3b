/*
 * Drives the ChestKits plug-in through the stub server. Each test starts a fresh server on a
 * temporary folder and types player and console lines with run. It then checks the printed
 * replies, the YAML files under plugins/ChestKits and the plug-in's static maps. Those maps are
 * static, so they outlive a server; calling start again builds a new server over the same folder.
 */
package me.alvarez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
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
		server.enable();
		// Alice holds op, which the stub Player treats as every permission, so her commands pass
		// each check.
		run("join Alice world op");
	}

	String run(String line) {
		return server.handle(line);
	}

	String makeKit(String name) {
		run("Alice /ckit create " + name);
		// The punch fills a fresh chest in order, so diamonds land in slot 0 and bread in slot 1.
		// The result is everything the punch printed, the plug-in's reply included.
		return run("Alice punch diamond:2 bread:5");
	}

	File file(String name) {
		return new File(folder, "plugins/ChestKits/" + name + ".yml");
	}

	ItemStack[] inventory(String player) {
		return server.getPlayer(player).getInventory().getContents();
	}

	@Test
	void enableLoadsSavedKits() throws Exception {
		makeKit("Starter");
		run("Alice /ckit cooldown Starter 5000");
		// The static maps are cleared by hand because they would still hold the kit. Only enable
		// reading the saved files can refill them.
		ChestKits.chestsLoaded.clear();
		ChestKits.chestsCooldowns.clear();
		start();
		assertEquals(Material.BREAD, ChestKits.chestsLoaded.get("Starter")[1].getType());
		assertEquals(5000, ChestKits.chestsCooldowns.get("Starter"));
	}

	@Test
	void createSavesThePunchedChest() {
		assertTrue(run("Alice /ckit create").contains("/ckit create Starter"));
		assertTrue(makeKit("Starter").contains("[Alice] [ChestKits] Success on creating kit Starter"));
		YamlConfiguration kit = YamlConfiguration.loadConfiguration(file("kits/Starter"));
		// Saved keys are 1-based: slot 0, the diamonds, is written as Inventory.1. An empty slot,
		// such as the 27th and last of the stub chest, is written as the text blank.
		assertEquals(2, kit.getItemStack("Inventory.1").getAmount());
		assertEquals(Material.BREAD, kit.getItemStack("Inventory.2").getType());
		assertEquals("blank", kit.getString("Inventory.27"));
		assertEquals(0, kit.getInt("Cooldown"));
		assertEquals(Material.DIAMOND, ChestKits.chestsLoaded.get("Starter")[0].getType());
		assertTrue(run("Alice /ckit create Starter").contains("There is already a kit named Starter"));
	}

	@Test
	void cancelStopsCreation() {
		assertTrue(run("Alice /ckit cancel").contains("Kit creation was never started"));
		run("Alice /ckit create Starter");
		assertTrue(run("Alice /ckit cancel").contains("Canceled the creation of Starter"));
		run("Alice punch diamond");
		assertFalse(file("kits/Starter").exists());
	}

	@Test
	void cooldownIsWrittenAndReloaded() {
		makeKit("Starter");
		assertTrue(run("Alice /ckit cooldown Starter 60000").contains("Cooldown successfully edited!"));
		assertEquals(60000, YamlConfiguration.loadConfiguration(file("kits/Starter")).getInt("Cooldown"));
		assertEquals(60000, ChestKits.chestsCooldowns.get("Starter"));
	}

	@Test
	void deleteFromPlayerAndConsole() {
		makeKit("Starter");
		makeKit("Tools");
		assertTrue(run("Alice /ckit delete Starter").contains("Kit successfully deleted!"));
		// The console strips colour codes and adds no player prefix, so the whole reply can be
		// matched exactly.
		assertEquals("[ChestKits] Kit successfully deleted!\n", run("ckit delete Tools"));
		assertFalse(file("kits/Starter").exists() || file("kits/Tools").exists());
		assertTrue(ChestKits.chestsLoaded.isEmpty());
	}

	@Test
	void reloadFindsKitFilesAddedByHand() throws Exception {
		// This write needs plugins/ChestKits/kits to exist already, so it relies on enable having
		// made that folder. Key 1 lands at index 0 of the loaded array.
		Files.writeString(file("kits/Apples").toPath(), "Inventory:\n  1: {item: APPLE, amount: 3}\nCooldown: 0\n");
		assertTrue(run("Alice /ckit reload").contains("Successfully reloaded kits!"));
		assertEquals(3, ChestKits.chestsLoaded.get("Apples")[0].getAmount());
		// This kit omits amount and Cooldown; the stub reads a missing amount as 1, and key 2
		// lands at index 1.
		Files.writeString(file("kits/Bread").toPath(), "Inventory:\n  2: {item: BREAD}\n");
		assertTrue(run("ckit reload").endsWith("[ChestKits] Successfully reloaded kits!\n"));
		assertEquals(Material.BREAD, ChestKits.chestsLoaded.get("Bread")[1].getType());
	}

	@Test
	void giveFromPlayerAndConsole() {
		makeKit("Starter");
		run("join Bob world");
		run("Alice /ckit give Bob Starter");
		run("ckit give Bob Starter");
		for (int i = 0; i < 2; i++)
			assertEquals("\u00a7c\u00a7lChest Kit: Starter", inventory("Bob")[i].getItemMeta().getDisplayName());
		assertTrue(run("Alice /ckit give Carl Starter").contains("Player: Carl is not online"));
		assertEquals("[ChestKits] Carl is not online\n", run("ckit give Carl Starter"));
	}

	@Test
	void redeemWaitsForTheCooldown() throws Exception {
		makeKit("Starter");
		run("Alice /ckit cooldown Starter 1000");
		run("join Bob world ckit.use.Starter");
		run("Bob /ckit Starter");
		assertEquals(Material.CHEST, inventory("Bob")[0].getType());
		// Under the player's UUID and the kit name, the cooldowns file keeps the epoch-millisecond
		// time from which the kit may be redeemed again.
		long until = YamlConfiguration.loadConfiguration(file("cooldowns")).getLong(server.getPlayer("Bob").getUniqueId() + ".Starter");
		assertTrue(until > System.currentTimeMillis());
		// With under a second left, the whole seconds round down to 0, just as getTimeLeft(5999)
		// gives 5 seconds.
		assertTrue(run("Bob /ckit Starter").contains("Cooldown time left: 0 seconds."));
		assertNull(inventory("Bob")[1]);
		Thread.sleep(until - System.currentTimeMillis() + 10);
		run("Bob /ckit Starter");
		assertEquals(Material.CHEST, inventory("Bob")[1].getType());
	}

	@Test
	void placedKitChestHoldsTheKit() {
		makeKit("Starter");
		// The stub checks permissions by exact name, so ckit.use.* only counts if the plug-in
		// tests that name itself.
		run("join Bob world ckit.use.*");
		run("ckit give Bob Starter");
		run("ckit give Bob Starter");
		// Placing a given kit chest fills the placed block with the kit's items, which the stub
		// prints through ItemStack.toString.
		assertTrue(run("Bob place").contains("Bob placed a chest holding: 2 DIAMOND, 5 BREAD"));
		run("ckit delete Starter");
		String placed = run("Bob place");
		// Once the kit is deleted, the plug-in cancels the place event, so the chest stays in
		// Bob's inventory.
		assertTrue(placed.contains("[Bob] [ChestKits] Starter is not a loaded kit"));
		assertTrue(placed.contains("placing was cancelled"));
	}

	@Test
	void consoleAnswersWhatOnlyWorksInGame() {
		assertEquals("[ChestKits] Sorry, this command can only be used in game.\n", run("ckit create Starter"));
		assertEquals("[ChestKits] Sorry, this command can only be used in game.\n", run("ckit"));
	}

	@Test
	void permissionsLimitHelpAndCommands() {
		run("join Bob world ckit.create");
		String help = run("Bob /ckit");
		assertTrue(help.contains("/ckit cancel") && help.contains("/ckit KitName......Attempt to redeem a kit"));
		assertFalse(help.contains("/ckit cooldown") || help.contains("/ckit delete") || help.contains("/ckit give"));
		run("join Cat world ckit.*");
		assertTrue(run("Cat /ckit").contains("/ckit give Player KitName"));
		run("Cat /ckit create Starter");
		assertTrue(run("Cat punch stone").contains("Success on creating kit Starter"));
		run("join Dan world");
		assertTrue(run("Dan /ckit create X").contains("You do not have permission to create kits."));
		assertTrue(run("Dan /ckit cancel").contains("You do not have permission to cancel kit creation."));
		assertTrue(run("Dan /ckit cooldown Starter 5").contains("You do not have permission to set cooldowns."));
		assertTrue(run("Dan /ckit delete Starter").contains("You do not have permission to delete kits."));
		assertTrue(run("Dan /ckit reload").contains("You do not have permission to reload kits."));
		assertTrue(run("Dan /ckit give Dan Starter").contains("You do not have permission to give kits."));
		assertTrue(run("Dan /ckit Starter").contains("You do not have the permission to use this kit!"));
		assertNull(inventory("Dan")[0]);
	}

	@Test
	void unknownKitsAreReported() {
		run("join Bob world");
		for (String line : new String[] { "Alice /ckit cooldown Nope 5", "Alice /ckit delete Nope", "Alice /ckit give Bob Nope", "Alice /ckit Nope", "ckit give Bob Nope", "ckit delete Nope" })
			assertTrue(run(line).contains("Nope is not a loaded kit"), line);
		assertNull(inventory("Bob")[0]);
	}

	@Test
	void timeLeftWording() {
		// 93784000 ms is 86400000 (1 day) + 7200000 (2 hours) + 180000 (3 minutes) + 4000 (4
		// seconds). As 5999 shows, units that come to zero are left out and leftover milliseconds
		// are dropped.
		assertEquals("1 days, 2 hours, 3 minutes and 4 seconds.", ChestKits.getTimeLeft(93784000L));
		assertEquals("5 seconds.", ChestKits.getTimeLeft(5999));
	}
}
