/*
 * Drives the plug-in with Elf and Dwarf races through typed server commands, then checks the
 * printed text and the races.acc account lines. Each test starts from a freshly written plugins/
 * folder, so no test sees another's accounts. An account line reads name=race~level~experience, so
 * Elf~1~10 is level 1 with 10 experience.
 */
package com.gmail.holycrapitsemail.races;

import static com.gmail.holycrapitsemail.races.TestServer.*;
import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

public class AccountsAndCommandsTest {

	@Before
	public void startWithElvesAndDwarves() {
		start("config.properties", SETTINGS, "custom/Elf/Config.xml", ELF, "custom/Dwarf/Config.xml", DWARF);
	}

	@Test
	public void accountsAreWrittenAtFirstLoginAndKeptAcrossARelog() throws IOException {
		type("join Ann");
		assertEquals("Ann=Neutraling~1~0", account("Ann"));
		// One zombie kill gives 10 experience from the Elf level's MobKills-10, and quitting must
		// write it to the file before the next check.
		type("console races set Ann Elf", "hit Ann zombie 20", "quit Ann");
		assertEquals("Ann=Elf~1~10", account("Ann"));
		assertPrinted(type("join Ann", "cmd Ann races who"), "You are currently a level §a1 Elf§e with 10 experience");
	}

	@Test
	public void powersComeBackFortyTicksAfterLoginAndRespawn() {
		// Login powers wait 40 ticks: after 39 nothing is applied, and the 40th tick adds the
		// Elf's Speed-2, printed as amplifier 1.
		type("join Ben", "console races set Ben Elf", "quit Ben", "join Ben", "tick 39");
		assertPrinted(type("show Ben"), "effects []");
		assertPrinted(type("tick 1", "show Ben"), "effects [SPEED 1 for 720000 ticks]; particles hidden");
		// With Race-Spawn-On-Death on, a respawn lands on the Elf warp 100,70,100 and strips
		// effects until another 40 ticks pass.
		assertPrinted(type("respawn Ben", "show Ben"), "[Ben] §bYou were whisked back home", "at world 100.0,70.0,100.0; effects []");
		assertPrinted(type("tick 40", "show Ben"), "effects [SPEED 1 for 720000 ticks]; particles hidden");
		// Dwarf has no warp, so the respawn lands at 0,64,0, and Slowness-1 shows as SLOW 0.
		assertPrinted(type("console races set Ben Dwarf", "respawn Ben", "tick 40", "show Ben"), "at world 0.0,64.0,0.0; effects [SLOW 0");
	}

	@Test
	public void helpInfoAndStrangeArguments() {
		type("join Cal");
		String help = type("cmd Cal races");
		assertPrinted(help, "------[Races help 1/1]------", "/races level <player name> <level>");
		assertEquals(help, type("cmd Cal races help"));
		assertPrinted(type("cmd Cal races info"), "Races v0.6.5 beta");
		assertPrinted(type("cmd Cal races dance"), "Strange argument 'dance' refer to /races help");
	}

	@Test
	public void whoShowsOthersOnlyWithPermission() {
		type("join Dan", "join Eve", "console races set Eve Elf", "hit Eve zombie 20");
		// Without op, naming another player still reports the asker's own record.
		assertPrinted(type("cmd Dan races who Eve"), "[Dan] §eYou are currently a level §a1 Neutraling§e with 0 experience");
		type("op Dan");
		assertPrinted(type("cmd Dan races who Eve"), "[Dan] §eEve is currently a level §a1 Elf§e with 10 experience");
		assertPrinted(type("cmd Dan races who Zed"), "The specefied player was not recognized!");
	}

	@Test
	public void setChangesTheRecordAndPowers() throws IOException {
		type("join Fay", "join Gus", "tick 40");
		// For a non-op, set is not a known argument at all.
		assertPrinted(type("cmd Fay races set Gus Elf"), "Strange argument 'set'");
		type("op Fay");
		assertPrinted(type("cmd Fay races set"), "You must specify a player!");
		assertPrinted(type("cmd Fay races set Gus"), "You must specify a race!");
		assertPrinted(type("cmd Fay races set Zed Elf"), "That player does not exist in the races account file");
		assertPrinted(type("cmd Fay races set Gus Orc"), "The specefied race was not recognized!", "Elf, ", "Dwarf, ");
		assertPrinted(type("cmd Fay races set Gus Elf", "show Gus"), "Player Gus is now a Elf!", "effects [SPEED 1 for 720000 ticks]");
		assertEquals("Gus=Elf~1~0", account("Gus"));
	}

	@Test
	public void levelSetsLevelExperienceAndPowers() {
		type("join Hal", "console races set Hal Elf", "hit Hal zombie 20");
		// Level 2 uses the Elf's second level, so Speed-3 and Jump-1 show as amplifiers 2 and 0,
		// and experience drops from 10 to 0.
		assertPrinted(type("console races level Hal 2", "show Hal", "cmd Hal races who"), "Player Hal's level has been set to §a2",
				"SPEED 2 for 720000 ticks", "JUMP 0 for 720000 ticks", "level §a2 Elf§e with 0 experience");
		assertPrinted(type("console races level Zed 2"), "The specefied player is not currently online!");
		assertPrinted(type("console races level Hal ten"), "The level must be an integer!");
		assertPrinted(type("console races level"), "You must specify a player!");
		assertPrinted(type("console races level Hal"), "You must specify a level!");
	}

	@Test
	public void homeTeleportsToTheRaceWarp() {
		type("join Ivy", "console races set Ivy Elf");
		assertPrinted(type("cmd Ivy races home", "show Ivy"), "You were whisked back home", "at world 100.0,70.0,100.0");
		assertFalse(type("console races set Ivy Dwarf", "cmd Ivy races home").contains("error"));
	}

	@Test
	public void altarsChangeRaceAndRaiseLevels() throws IOException {
		// The three altars share a centre block. At 10 the top and bottom ids 4 and 17 match Elf,
		// at 20 the ids 1 and 3 match the special Dwarf, and at 30 the pair 4 and 3 matches
		// neither race.
		type("join Jay", "set 10 64 10 57", "set 10 65 10 4", "set 10 63 10 17", "set 20 64 20 57", "set 20 65 20 1", "set 20 63 20 3",
				"set 30 64 30 57", "set 30 65 30 4", "set 30 63 30 3", "perm Jay Races.canUseAltar false");
		assertPrinted(type("click Jay 10 64 10"), "You do not have permission to use altars!");
		type("perm Jay Races.canUseAltar true");
		assertPrinted(type("click Jay 30 64 30"), "This is an incomplete altar.");
		assertPrinted(type("click Jay 20 64 20"), "You do not have permission to use special altars!");
		assertPrinted(type("click Jay 10 64 10"), "Required ingrediants:  5 Gold Ingot,");
		// Ten of item 266 pays the altar's 5 and leaves 5 in slot 1; with Race-Spawn-On-Change on,
		// the player lands on the Elf warp.
		assertPrinted(type("give Jay 266 10", "click Jay 10 64 10", "show Jay"), "You have appeased the god of Elfs!", "You are now a §aElf",
				"lightning strikes", "MOBSPAWNER_FLAMES", "at world 100.0,70.0,100.0; effects [SPEED 1 for 720000 ticks]", "inventory {1=5 x GOLD_INGOT}");
		assertEquals("Jay=Elf~1~0", account("Jay"));
		// Clicking the altar of one's own race reports progress: 10 of the 15 experience that
		// level id 1 requires.
		assertPrinted(type("hit Jay zombie 20", "click Jay 10 64 10"), "Experience: 10", "Required expereince for level §a2§e: 15");
		// A second kill brings 20 experience, enough for level 2; the level-up costs the last 5
		// ingots and resets experience to 0.
		assertPrinted(type("hit Jay zombie 20", "click Jay 10 64 10", "show Jay", "cmd Jay races who"), "You have enough exp to gain a level!",
				"SPEED 2 for", "inventory {}", "level §a2 Elf§e with 0 experience");
		assertPrinted(type("give Jay 266 5", "click Jay 10 64 10"), "You are already at the maximum level for this race!");
		// As op, Jay may use the special Dwarf altar; Dwarf has no warp, and as asserted Jay stays
		// at the Elf warp.
		assertPrinted(type("op Jay", "click Jay 20 64 20", "show Jay"), "You are now a §aDwarf", "at world 100.0,70.0,100.0; effects [SLOW 0");
	}

	@Test
	public void experienceComesFromTimeAndKills() {
		type("join Kim", "join Lou", "console races set Kim Elf", "tick 1200", "hit Kim zombie 20", "hit Kim Lou 20");
		// The 35 comes from 5 for Time-5 over the 1200 ticks, 10 from MobKills-10 and 20 from
		// PlayerKills-20 for the hit on Lou.
		assertPrinted(type("cmd Kim races who"), "with 35 experience");
	}

	@Test
	public void chatLinesStartWithTheRaceColourAndName() {
		type("join Max", "console races set Max Elf");
		assertPrinted(type("chat Max hello"), "[Max] §a[Elf]§f<Max> hello");
	}
}
