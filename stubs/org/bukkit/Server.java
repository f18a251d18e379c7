/*
 * Stand-in for the Minecraft server (not the real one, which no registry serves here): a small
 * console server. Started in a folder that serves as the server folder, it enables the plug-in
 * that plugin.yml names, loading its classes in a class loader of their own as a server does,
 * then reads typed lines that stand for what players and the console do (README: "Start").
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) { System.out.println("[console] " + message); }
		public String getName() { return "CONSOLE"; }
		public boolean hasPermission(String name) { return true; }
	};
	private Map<String, Map<String, Object>> description;
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Reading ends at a line of "stop" or at the end of input, and the plug-in's onDisable is
		// never called, unlike a Bukkit server, which disables each plug-in as it shuts down.
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			System.out.println("> " + line);
			server.type(line);
		}
	}

	/** Makes the plugins folder, as a server does, and enables the plug-in that plugin.yml on the class path names. */
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Bukkit.setServer(this);
		new File("plugins").mkdir();
		URL yml = ClassLoader.getSystemResource("plugin.yml");
		Map<String, Object> file;
		try (InputStream in = yml.openStream()) {
			file = new Yaml().load(in);
		}
		description = (Map<String, Map<String, Object>>) (Map<String, ?>) file;
		String main = (String) file.get("main");
		String pkg = main.substring(0, main.lastIndexOf('.') + 1);
		URL root = new URL(yml, ".");
		ClassLoader loader = new URLClassLoader(new URL[] {root}, getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith(pkg)) return super.loadClass(name, resolve);
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					return c != null ? c : findClass(name);
				}
			}
		};
		plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
		System.out.println("Enabling " + file.get("name") + " " + file.get("version"));
		// Only onEnable runs here, unlike a Bukkit server, which calls the plug-in's onLoad first,
		// when it loads plug-ins, before enabling them.
		plugin.onEnable();
	}

	public PluginManager getPluginManager() { return pluginManager; }
	public BukkitScheduler getScheduler() { return scheduler; }
	public List<World> getWorlds() { return List.of(world); }
	public Player getPlayerExact(String name) { return players.get(name); }

	public Player getPlayer(String name) {
		for (Player p : players.values()) {
			if (p.getName().equalsIgnoreCase(name)) return p;
		}
		return null;
	}

	public int broadcastMessage(String message) {
		for (Player p : players.values()) p.sendMessage(message);
		return players.size();
	}

	/** plugin.yml's default for a permission, or null where it declares none. */
	public String getPermissionDefault(String node) {
		Object perm = description.get("permissions").get(node);
		return perm == null ? null : String.valueOf(((Map<?, ?>) perm).get("default"));
	}

	/** One typed line; a line that names no online player or is short of words is refused. */
	public void type(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			act(w);
		} catch (RuntimeException e) {
			System.out.println("bad line: " + line + " (" + e + ")");
		}
	}

	private void act(String[] w) {
		Player p = w.length > 1 ? players.get(w[1]) : null;
		switch (w[0]) {
		case "join":
			p = new CraftPlayer(w[1], new Location(world, 0, 64, 0));
			players.put(w[1], p);
			// Only PlayerLoginEvent fires, and the player is already among those online while
			// handlers hear it; on a Bukkit server a player is online only once the login is
			// allowed, and PlayerJoinEvent follows.
			pluginManager.callEvent(new PlayerLoginEvent(p));
			break;
		case "refuse":
			pluginManager.callEvent(new PlayerLoginEvent(new CraftPlayer(w[1], new Location(world, 0, 64, 0))));
			break;
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(need(p)));
			players.remove(w[1]);
			break;
		case "op":
			need(p).setOp(true);
			break;
		case "perm":
			need(p).setPermission(w[2], Boolean.parseBoolean(w[3]));
			break;
		case "respawn":
			need(p).setHealth(p.getMaxHealth());
			p.getActivePotionEffects().clear();
			PlayerRespawnEvent respawn = new PlayerRespawnEvent(p, new Location(world, 0, 64, 0));
			pluginManager.callEvent(respawn);
			p.teleport(respawn.getRespawnLocation());
			break;
		case "chat":
			AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(need(p), String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
			pluginManager.callEvent(chat);
			// The player's name fills the format, and every online player gets the line;
			// CraftBukkit fills it with the display name and sends the line to the event's
			// recipients.
			broadcastMessage(String.format(chat.getFormat(), p.getName(), chat.getMessage()));
			break;
		case "cmd":
			command(need(p), Arrays.copyOfRange(w, 2, w.length));
			break;
		case "console":
			command(console, Arrays.copyOfRange(w, 1, w.length));
			break;
		case "set":
			world.setBlockTypeIdAt(num(w[1]), num(w[2]), num(w[3]), num(w[4]));
			break;
		case "click":
			pluginManager.callEvent(new PlayerInteractEvent(need(p), Action.RIGHT_CLICK_BLOCK, world.getBlockAt(num(w[2]), num(w[3]), num(w[4]))));
			break;
		case "clickplayer":
			pluginManager.callEvent(new PlayerInteractEntityEvent(need(p), need(players.get(w[2]))));
			break;
		case "hit":
		case "shoot":
			LivingEntity target = players.containsKey(w[2]) ? players.get(w[2]) : new LivingEntity(EntityType.valueOf(w[2].toUpperCase()), need(p).getLocation());
			Entity damager = w[0].equals("hit") ? need(p) : new Projectile(EntityType.ARROW, need(p));
			damage(target, new EntityDamageByEntityEvent(damager, target, w[0].equals("hit") ? DamageCause.ENTITY_ATTACK : DamageCause.PROJECTILE, num(w[3])), p);
			break;
		case "fall":
			need(p).setFallDistance(num(w[2]));
			// The event fires even for falls of 3 blocks or less, with zero or negative damage,
			// unlike the game, which deals no fall damage there.
			damage(p, new EntityDamageEvent(p, DamageCause.FALL, num(w[2]) - 3), null);
			p.setFallDistance(0);
			break;
		case "air":
			need(p).setFallDistance(num(w[2]));
			break;
		case "sneak":
			need(p).setSneaking(w[2].equals("on"));
			break;
		case "sleep":
			need(p).setSleeping(w[2].equals("on"));
			break;
		case "give":
			need(p).getInventory().addItem(new ItemStack(num(w[2]), num(w[3])));
			break;
		case "hold":
			need(p).getInventory().setItem(0, new ItemStack(num(w[2]), 1));
			break;
		case "take":
			InventoryView view = need(need(p).getOpenInventory());
			ItemStack item = view.getTopInventory().getItem(num(w[2]));
			InventoryClickEvent click = new InventoryClickEvent(view, p, item);
			pluginManager.callEvent(click);
			if (!click.isCancelled() && item != null) {
				view.getTopInventory().setItem(num(w[2]), null);
				p.getInventory().addItem(item);
			}
			break;
		case "tick":
			for (int i = num(w[1]); i > 0; i--) scheduler.tick();
			break;
		case "show":
			Object particles = ((CraftPlayer) need(p)).getHandle().getDataWatcher().get(8);
			System.out.println(p + ": health " + p.getHealth() + "/" + p.getMaxHealth() + " at " + p.getLocation()
					+ "; effects " + p.getActivePotionEffects() + "; particles " + (particles == null || particles.equals(0) ? "hidden" : "shown")
					+ "; inventory " + p.getInventory());
			break;
		default:
			throw new IllegalArgumentException("unknown word " + w[0]);
		}
	}

	/** What the server does with damage: handlers hear it first, then what is left of it is dealt. */
	private void damage(LivingEntity target, EntityDamageEvent event, Player source) {
		pluginManager.callEvent(event);
		if (!event.isCancelled()) target.damage(event.getDamage(), source);
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].replaceFirst("^/", "");
		if (!description.get("commands").containsKey(label)) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while performing this command");
		}
	}

	private static <T> T need(T found) {
		if (found == null) throw new IllegalArgumentException("no such player or item");
		return found;
	}

	private static int num(String word) { return Integer.parseInt(word); }
}
