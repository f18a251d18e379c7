/*
 * Checks startup: one altar is built for each race folder under custom/, a race's powers apply
 * once it is set, and a server started with no files still starts and creates the custom folder.
 */
package com.gmail.holycrapitsemail.races;

import static com.gmail.holycrapitsemail.races.TestServer.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class StartTest {

	@Test
	public void enablingBuildsAnAltarForEachRaceFolder() {
		assertPrinted(start("custom/Elf/Config.xml", ELF, "custom/Fish/Config.xml", powers("Fish", "WaterBreathing", "FireResistance")),
				"Altar added for Elf", "Altar added for Fish");
		assertTrue(type("join Ann", "op Ann", "cmd Ann races set Ann Elf").contains("[Ann] §ePlayer Ann is now a Elf!"));
		// Powers written without numbers apply at amplifier 0.
		assertPrinted(type("cmd Ann races set Ann Fish", "show Ann"), "WATER_BREATHING 0 for 720000 ticks", "FIRE_RESISTANCE 0 for 720000 ticks");
	}

	@Test
	public void aServerWithNoCustomFolderStillStarts() {
		assertTrue(start().contains("Races has started listening..."));
		assertTrue(new File("plugins/Races/custom").isDirectory());
		assertTrue(type("join Ann", "cmd Ann races who").contains("You are currently a level §a1 Neutraling§e with 0 experience"));
	}
}
