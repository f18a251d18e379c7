package com.gmail.holycrapitsemail.races;

import static com.gmail.holycrapitsemail.races.TestServer.*;
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class StartTest {

	@Test
	public void enablingBuildsAnAltarForEachRaceFolder() {
		assertTrue(start("custom/Elf/Config.xml", ELF).contains("Altar added for Elf"));
		assertTrue(type("join Ann", "op Ann", "cmd Ann races set Ann Elf").contains("[Ann] §ePlayer Ann is now a Elf!"));
	}

	@Test
	public void aServerWithNoCustomFolderStillStarts() {
		assertTrue(start().contains("Races has started listening..."));
		assertTrue(new File("plugins/Races/custom").isDirectory());
		assertTrue(type("join Ann", "cmd Ann races who").contains("You are currently a level §a1 Neutraling§e with 0 experience"));
	}
}
