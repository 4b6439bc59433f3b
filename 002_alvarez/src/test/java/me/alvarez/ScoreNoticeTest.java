/*
 * Exercises the ScoreNotice plug-in through the stub server. Three players join: Alice as op and
 * Bob in world, and Carl in the nether with notice.admin. Each test then checks /scorenotice lines
 * by the replies and by each player's sidebar list, which holds the title first and then the
 * message cut into lines.
 */
package me.alvarez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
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
		server.enable();
		run("join Alice world op");
		run("join Bob world");
		run("join Carl nether notice.admin");
	}

	String run(String line) {
		return server.handle(line);
	}

	List<String> sidebar(String player) {
		return server.getPlayer(player).getScoreboard().getSidebar();
	}

	@Test
	void enableWritesTheDefaultConfigOnce() throws Exception {
		File config = new File(folder, "plugins/ScoreNotice/config.yml");
		assertTrue(Files.readString(config.toPath()).contains("FormatMsg"));
		// Moving the listed world to the nether and restarting shows that enable keeps an existing
		// config and reads its worlds list.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("- world", "- nether"));
		String edited = Files.readString(config.toPath());
		start();
		assertEquals(edited, Files.readString(config.toPath()));
		assertEquals(List.of("nether"), ScoreNotice.plugin.worlds);
	}

	@Test
	void noticeToOnePlayer() {
		String sent = run("Carl /scorenotice \"Server restart in ten minutes\" 5 Bob");
		// Lines hold 16 characters, and "Server restart i" is the first 16. The stub splits the
		// quoted words into separate args, so the plug-in has to rejoin them.
		assertEquals(List.of("Notice", "Server restart i", "n ten minutes"), sidebar("Bob"));
		assertTrue(sent.contains("[Carl] <<ScoreNotice>> Notice sent."));
		assertEquals(List.of(), sidebar("Alice"));
	}

	@Test
	void noticeEndsWithTheMainScoreboard() throws Exception {
		run("Alice /scorenotice \"Bye\" 1 Bob");
		long deadline = System.currentTimeMillis() + 5000;
		while (!sidebar("Bob").isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
			// The stub runs scheduled tasks only when called, so this loop drives them until the
			// one-second notice ends or five seconds pass.
			server.getScheduler().runDueTasks();
		}
		assertEquals(Bukkit.getScoreboardManager().getMainScoreboard(), server.getPlayer("Bob").getScoreboard());
	}

	@Test
	void noticeWithoutPlayerGoesToConfiguredWorlds() {
		run("Carl /scorenotice \"Hi\" 5");
		assertEquals(List.of("Notice", "Hi"), sidebar("Alice"));
		assertEquals(List.of("Notice", "Hi"), sidebar("Bob"));
		// With no player named, the notice goes to players in the configured worlds, so Carl in
		// the nether gets none.
		assertEquals(List.of(), sidebar("Carl"));
	}

	@Test
	void noticeFromConsole() {
		run("scorenotice \"Hi\" 5 Bob");
		assertEquals(List.of(), sidebar("Alice"));
		// From the console, a notice with no player named reaches every online player, Carl in the
		// nether included.
		assertTrue(run("scorenotice \"To all\" 5").contains("Notice sent."));
		for (String player : new String[] { "Alice", "Bob", "Carl" })
			assertEquals(List.of("Notice", "To all"), sidebar(player));
	}

	@Test
	void messagesAreCutIntoLinesOf16() {
		run("Alice /scorenotice 'Sixteen chars ok' 5 Bob");
		assertEquals(List.of("Notice", "Sixteen chars ok"), sidebar("Bob"));
		run("Alice /scorenotice \"abcdefghijklmnopq\" 5 Bob");
		assertEquals(List.of("Notice", "abcdefghijklmnop", "q"), sidebar("Bob"));
	}

	@Test
	void errorsAnswerWithTheFormat() {
		// The lines fail in turn on an unquoted message, missing seconds, non-numeric seconds and
		// an unknown player, from a player or the console.
		for (String line : new String[] { "Alice /scorenotice Hi 5 Bob", "Alice /scorenotice \"Hi\"", "Alice /scorenotice \"Hi there\" x Bob",
				"Alice /scorenotice \"Hi\" 5 Zed", "scorenotice \"Hi\" 5 Zed", "scorenotice Hi 5" }) {
			String answer = run(line);
			assertTrue(answer.contains("Could not send the notice.\n") && answer.contains("Usage: /scorenotice \"message\" seconds [player]\n"), line);
		}
		assertTrue(run("Bob /scorenotice \"Hi\" 5").contains("[Bob] <<ScoreNotice>> You do not have permission."));
		assertEquals(List.of(), sidebar("Bob"));
	}
}
