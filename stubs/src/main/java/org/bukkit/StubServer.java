// Stand-in for a Minecraft server running one plugin; not the real thing.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** The server, its plugin manager and its console's sender. */
public class StubServer implements Server, PluginManager, CommandSender {
	private final JavaPlugin plugin;
	/** Each command and alias that plugin.yml declares, lower-cased. */
	private final Set<String> commands = new HashSet<>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
	private final Map<String, StubPlayer> players = new HashMap<>();

	/** Loads the plugin that plugin.yml on the class path names, with plugins/<name>/ under folder, and enables it. */
	public StubServer(File folder) throws Exception {
		Map<String, Object> description;
		try (InputStream in = StubServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.add(command.getKey().toLowerCase(Locale.ROOT));
			for (Object alias : (List<?>) command.getValue().get("aliases")) {
				commands.add(alias.toString().toLowerCase(Locale.ROOT));
			}
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, Plugin owner) {
		listeners.put(listener, owner);
	}

	private void callEvent(Object event) {
		for (Map.Entry<Listener, Plugin> listener : listeners.entrySet()) {
			// Only public handlers are found, run in listener order with no priorities. Bukkit
			// also finds non-public handlers and orders them by priority.
			for (Method method : listener.getKey().getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener.getKey(), event);
					} catch (ReflectiveOperationException e) {
						// Bukkit logs this with the plugin's version and a stack trace; here it is
						// one line ending with the cause.
						System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to "
								+ listener.getValue().getName() + ": " + e.getCause());
					}
				}
			}
		}
	}

	/** Runs a declared command or alias, in any case, through the plugin; false for any other command. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		if (sender instanceof Player) {
			// Bukkit logs this line when a player types a command in chat, not inside
			// dispatchCommand.
			System.out.println(((Player) sender).getName() + " issued server command: /" + commandLine);
		}
		String[] words = commandLine.trim().split(" +");
		// A real server also runs built-in commands such as effect; here any name plugin.yml does
		// not declare gives false.
		if (!commands.contains(words[0].toLowerCase(Locale.ROOT))) {
			return false;
		}
		plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
		return true;
	}

	public void sendMessage(String message) {
		System.out.println(message);
	}

	public boolean hasPermission(String permission) {
		return true;
	}

	private StubPlayer player(String name) {
		StubPlayer player = players.get(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " has joined");
		}
		return player;
	}

	/** Runs one console line; false once the server has stopped. */
	public boolean console(String line) {
		String[] words = line.trim().split(" +", 3);
		try {
			switch (words[0]) {
			case "":
				break;
			case "join":
				StubPlayer joined = players.get(words[1]);
				if (joined == null) {
					players.put(words[1], joined = new StubPlayer(this, words[1]));
				} else {
					joined.playedBefore = true;
				}
				callEvent(new PlayerJoinEvent(joined));
				break;
			case "click":
				Action action = words.length > 2 ? Action.valueOf(words[2].toUpperCase(Locale.ROOT)) : Action.RIGHT_CLICK_AIR;
				PlayerInteractEvent click = new PlayerInteractEvent(player(words[1]), action);
				callEvent(click);
				if (click.isCancelled()) {
					System.out.println("(click cancelled)");
				}
				break;
			case "chat":
				player(words[1]).chat(words[2]);
				break;
			case "inv":
				player(words[1]).printInventory();
				break;
			case "op":
				player(words[1]).op = true;
				break;
			case "stop":
				plugin.onDisable();
				return false;
			default:
				if (!dispatchCommand(this, line)) {
					System.out.println("Unknown command.");
				}
			}
		} catch (RuntimeException e) {
			System.out.println("Cannot run \"" + line + "\": " + e);
		}
		return true;
	}

	/** Starts in the working folder and reads console lines until stop or the end of input. */
	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(new File("."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
		} while (server.console(line == null ? "stop" : line));
	}
}
