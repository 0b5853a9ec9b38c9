/*
 * Runs the ItemOnJoin plugin inside a StubServer booted lazily from a per-test temporary folder,
 * feeding it console lines and comparing the captured output. Each config call before the first
 * run shapes what enabling reads. A later config call needs "ioj reload" before it counts. The
 * checks here expect the lore as one plain string and the default click command dispatched
 * directly, with only commands marked <customgui> sent through chat.
 */
package me.valdevan.ItemOnJoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.StubServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private StubServer server;

	/** Starts the server on first use, runs the console lines and answers what was printed. */
	private String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush and UTF-8, matched by the decode below, keep the captured text whole.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			if (server == null) {
				server = new StubServer(folder.getRoot());
			}
			for (String line : lines) {
				server.console(line);
			}
		} finally {
			System.setOut(console);
		}
		return out.toString("UTF-8");
	}

	/**
	 * Passing null skips writing and only answers the path, so the saved file can be read back.
	 */
	private File config(String yaml) throws Exception {
		File file = new File(folder.getRoot(), "plugins/ItemOnJoin/config.yml");
		file.getParentFile().mkdirs();
		if (yaml != null) {
			Files.write(file.toPath(), yaml.getBytes(StandardCharsets.UTF_8));
		}
		return file;
	}

	@Test
	public void enablingWritesTheDefaultsAndKeepsSetValues() throws Exception {
		config("ItemMaterial: Diamond\n");
		assertTrue(run().contains("[ItemOnJoin] ItemOnJoin by exampledev enabled!"));
		// The default ItemLore here is a single string, not a list, and it is saved that way.
		assertEquals("GiveOnlyOnFirstJoin: 'false'\nItemMaterial: Diamond\nItemData: '0'\nItemName: Game Selector\n"
				+ "ItemLore: Use to pick a gamemode!\nItemCommand: effect @s speed 10 10\n",
				new String(Files.readAllBytes(config(null).toPath()), StandardCharsets.UTF_8));
		assertTrue(run("stop").contains("[ItemOnJoin] disabled! Thanks for using!"));
	}

	@Test
	public void joinGivesTheConfiguredItem() throws Exception {
		String item = "COMPASS x 1, data 0, name Game Selector, lore [Use to pick a gamemode!]";
		String out = run("join bob", "join bob", "inv bob");
		assertTrue(out.contains("bob slot 0: " + item) && out.contains("bob slot 1: " + item));

		// "a b" is one YAML string, so the lore becomes the one-entry list [a b].
		config("GiveOnlyOnFirstJoin: true\nItemMaterial: clock\nItemData: 3\nItemName: Tool\nItemLore: a b\n");
		out = run("ioj reload", "join amy", "join amy", "inv amy");
		assertTrue(out.contains("amy slot 0: CLOCK x 1, data 3, name Tool, lore [a b]"));
		assertTrue(out.contains("have joined before") && !out.contains("amy slot 1"));

		config("ItemMaterial: nothing\n");
		out = run("ioj reload", "join cal", "inv cal", "inv bob");
		// With an unknown material the join handler throws, so cal gets nothing, while bob keeps
		// his items.
		assertTrue(out.contains("Could not pass event PlayerJoinEvent to ItemOnJoin"));
		assertTrue(!out.contains("cal slot") && out.contains("bob slot 0"));
	}

	@Test
	public void clickingWithTheItemDispatchesItsCommandOrChatsAMarkedOne() throws Exception {
		// The default command is dispatched from bob directly, with no "Unknown command" reply,
		// and then the click is cancelled. A PHYSICAL action runs nothing.
		String out = run("join bob", "click bob");
		assertTrue(out.contains("bob issued server command: /effect @s speed 10 10\n(click cancelled)"));
		assertFalse(run("click bob physical").contains("issued"));

		config("ItemCommand: <customgui> menu open\n");
		// A command marked with <customgui> goes through bob's chat without the marker. The stub
		// has no menu command, so bob is told "Unknown command".
		assertTrue(run("ioj reload", "click bob left_click_block").contains("bob issued server command: /menu open\n[to bob] Unknown command."));

		config("ItemName: Other\n");
		// The held compass keeps its old name, which no longer matches, so nothing is issued.
		assertFalse(run("ioj reload", "click bob").contains("issued"));

		config("ItemMaterial: nothing\n");
		// Amy's join failed, so her hand holds AIR and the click runs nothing.
		assertFalse(run("ioj reload", "join amy", "click amy").contains("issued"));
	}

	@Test
	public void reloadCommandAnswersTheConsoleAndOpsOnly() throws Exception {
		// The server is started first, so the enable message stays out of the exact comparison
		// below.
		run();
		String needsArgument = "[ItemOnJoin] This command requires an argument. Arguments: reload.\n";
		String unknown = "[ItemOnJoin] Unknown argument!\n";
		assertEquals(needsArgument + unknown + unknown, run("ioj", "IOJ help", "iojoin reload now"));

		config("ItemMaterial: diamond\n");
		String out = run("itemonjoin reload", "join bob", "inv bob");
		assertTrue(out.contains("[ItemOnJoin] Config reloaded!") && out.contains("bob slot 0: DIAMOND"));

		assertFalse(run("chat bob /ioj reload").contains("[to bob]"));
		// Once op, bob gets the same replies as the console, each tagged to him.
		out = run("op bob", "chat bob /ioj", "chat bob /ioj help", "chat bob /ioj reload");
		assertTrue(out.contains("[to bob] " + needsArgument) && out.contains("[to bob] " + unknown));
		assertTrue(out.contains("[to bob] [ItemOnJoin] Config reloaded!"));
	}
}
