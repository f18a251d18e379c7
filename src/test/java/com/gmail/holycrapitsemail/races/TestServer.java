package com.gmail.holycrapitsemail.races;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;

/**
 * Runs the stand-in server in the test's working folder (target/server) the way the README's start
 * command does, and types lines into it. Each start wipes plugins/ and loads the plug-in afresh.
 */
final class TestServer {
	/** config.properties with every switch the plug-in has turned on. */
	static final String SETTINGS = "Prefixes=1\nRace-Spawn-On-Death=1\nRace-Spawn-On-Change=1\nAnnounce-Steal=1\n";
	/** items.properties: diamonds are never caught, gold ingots always. */
	static final String CHANCES = "DIAMOND=0\nGOLD_INGOT=1000\n";
	static final String ELF = race("Elf", "<top>4</top><bottom>17</bottom><warp>world~100~70~100</warp>"
			+ "<item><id>266</id><amount>5</amount><name>Gold Ingot</name></item>", 0,
			level(0, 0, "<get>Time-5</get><power>Speed-2</power>")
			+ level(1, 15, "<get>MobKills-10</get><get>PlayerKills-20</get><power>Speed-3</power><power>Jump-1</power>"));
	static final String DWARF = race("Dwarf", "<top>1</top><bottom>3</bottom>", 1, level(0, 0, "<power>Slowness-1</power>"));

	private static Server server;

	static String race(String name, String altar, int special, String levels) {
		return "<config><altar><message>You have appeased the god of " + name + "s!</message>" + altar + "</altar><race><name>" + name
				+ "</name><color>green</color><special>" + special + "</special>" + levels + "</race></config>";
	}

	static String level(int id, int exp, String gets) {
		return "<level><id>" + id + "</id><exp>" + exp + "</exp>" + gets + "</level>";
	}

	/** A race whose level 1 has these powers, at an altar of stone above and below. */
	static String powers(String name, String... powers) {
		return race(name, "<top>1</top><bottom>1</bottom><warp>world~50~64~50</warp>", 0, level(0, 0, "<power>" + String.join("</power><power>", powers) + "</power>"));
	}

	/** Starts a server on a new plugins/ folder holding these files (path, text, path, text...); returns what it printed. */
	static String start(String... files) {
		try {
			if (Files.exists(Paths.get("plugins"))) {
				try (Stream<Path> old = Files.walk(Paths.get("plugins"))) {
					old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
				}
			}
			for (int i = 0; i < files.length; i += 2) {
				Path path = Paths.get("plugins/Races", files[i]);
				Files.createDirectories(path.getParent());
				Files.writeString(path, files[i + 1]);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server = new Server();
		return capture(() -> {
			try {
				server.start();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** Types the lines into the running server; returns what it printed. */
	static String type(String... lines) {
		return capture(() -> {
			for (String line : lines) server.type(line);
		});
	}

	static void assertPrinted(String out, String... parts) {
		for (String part : parts) {
			if (!out.contains(part)) throw new AssertionError("missing: " + part + "\nin:\n" + out);
		}
	}

	static String account(String name) throws IOException {
		return Files.readAllLines(Paths.get("plugins/Races/races.acc")).stream().filter(l -> l.startsWith(name + "=")).findFirst().orElse(null);
	}

	private static String capture(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}
}
