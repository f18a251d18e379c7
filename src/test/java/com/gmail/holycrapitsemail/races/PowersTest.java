/*
 * Gives each power its own race, with the power strings written into that race's single level, and
 * checks health, effects and messages after combat, falls, clicks and ticks. The setup also writes
 * items.properties, so the outcome of a pick-pocket is fixed: diamonds at 0 and gold ingots at
 * 1000.
 */
package com.gmail.holycrapitsemail.races;

import static com.gmail.holycrapitsemail.races.TestServer.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class PowersTest {

	@Before
	public void startWithARaceForEachPower() {
		start("config.properties", SETTINGS, "items.properties", CHANCES,
				"custom/Bird/Config.xml", powers("Bird", "NoFall-1"),
				"custom/Gnome/Config.xml", powers("Gnome", "FallReduction-2", "IronSkin-2"),
				"custom/Orc/Config.xml", powers("Orc", "PoisonSword-5-100", "BlindnessArrow-3-100", "ArcheryDamage-2"),
				"custom/Goblin/Config.xml", powers("Goblin", "PoisonSword-5-0", "BlindnessArrow-3-0"),
				"custom/Thief/Config.xml", powers("Thief", "PickPocket-4", "SandMan-1"),
				"custom/Cleric/Config.xml", powers("Cleric", "PartyHeal-5-0-2"),
				"custom/Vampire/Config.xml", powers("Vampire", "SunlightDamage-1-3"));
	}

	@Test
	public void noFallAndFallReductionLessenFalls() {
		type("join Ann", "join Bea", "join Cy", "console races set Ann Bird", "console races set Bea Gnome");
		// A 13-block fall costs an ordinary player 10 health; NoFall-1 cancels it and
		// FallReduction-2 halves it to 5.
		assertPrinted(type("fall Ann 13", "fall Bea 13", "fall Cy 13", "show Ann", "show Bea", "show Cy"),
				"[Bea] §eYou have taken less fall damage!", "Ann: health 20/20", "Bea: health 15/20", "Cy: health 10/20");
		// Hits taken in the air count as ordinary damage, so both lose the full 4 and no fall
		// message appears.
		String hitInTheAir = type("air Ann 5", "air Bea 5", "hit Cy Ann 4", "hit Cy Bea 4", "show Ann", "show Bea");
		assertPrinted(hitInTheAir, "Ann: health 16/20", "Bea: health 11/20");
		assertFalse(hitInTheAir.contains("less fall damage"));
	}

	@Test
	public void ironSkinDividesSwordHits() {
		type("join Bea", "join Dov", "console races set Bea Gnome", "hold Dov 276");
		// IronSkin-2 halves the 6-point hit from item 276 to 3; with item 280 the full 6 lands.
		assertPrinted(type("hit Dov Bea 6", "show Bea"), "[Bea] §eYour Iron Skin protects you!",
				"[Dov] §cYour enemy is protected from your blade by their Iron Skin!", "Bea: health 17/20");
		assertPrinted(type("hold Dov 280", "hit Dov Bea 6", "show Bea"), "Bea: health 11/20");
	}

	@Test
	public void poisonSwordPoisonsOnMeleeWithASword() {
		type("join Oli", "join Kit", "console races set Oli Orc", "hold Oli 267");
		// The Orc's PoisonSword ends in 100 and poisons, while the Goblin's, ending in 0, does not
		// here.
		assertPrinted(type("hit Oli Kit 2", "show Kit"), "[Oli] §cYou have poisoned your enemy!", "effects [POISON 0 for 100 ticks]; particles shown");
		assertFalse(type("join Gob", "console races set Gob Goblin", "hold Gob 267", "hit Gob Kit 2").contains("poisoned"));
	}

	@Test
	public void arrowsBlindAndDealExtraDamageButDoNotPoison() {
		type("join Oli", "join Kit", "console races set Oli Orc", "hold Oli 261");
		// ArcheryDamage-2 doubles the 4-point arrow to 8, which leaves 12 health.
		assertPrinted(type("shoot Oli Kit 4", "show Kit"), "[Oli] §cYou have blinded your enemy!", "[Oli] §cYou have dealt extra archery damage!",
				"Kit: health 12/20", "effects [BLINDNESS 0 for 60 ticks]");
		assertFalse(type("hold Oli 267", "shoot Oli Kit 4").contains("poisoned"));
		assertFalse(type("join Gob", "console races set Gob Goblin", "shoot Gob Kit 4").contains("blinded"));
	}

	@Test
	public void pickPocketsStealOrGetCaught() {
		type("join Lee", "join Mia", "console races set Lee Thief", "give Mia 264 3", "give Mia 266 2");
		// Without sneaking, clicking a player gives nothing to take, so the take line is rejected.
		assertPrinted(type("clickplayer Lee Mia", "take Lee 1"), "bad line: take Lee 1");
		// Slot 1 holds diamonds at chance 0, so the theft succeeds and all 3 move to the thief.
		assertPrinted(type("sneak Lee on", "clickplayer Lee Mia", "take Lee 1", "show Lee"), "[Lee] §eYou have a 0% chance.",
				"[Lee] §eYou stole a diamond", "inventory {1=3 x DIAMOND}");
		// Gold ingots at chance 1000 get caught: the thief loses 4 health, matching PickPocket-4,
		// and Mia keeps both ingots.
		assertPrinted(type("take Lee 2", "show Lee", "show Mia"), "You have a 500% chance.", "[Mia] §cLee tried to steal from Mia!",
				"Lee: health 16/20", "inventory {2=2 x GOLD_INGOT}");
		assertFalse(type("take Lee 9").contains("Could not pass"));
	}

	@Test
	public void sandManKillsASleepingPlayer() {
		type("join Lee", "join Nia", "console races set Lee Thief", "sneak Lee on");
		// SandMan needs a sleeping target; an awake one takes no damage.
		assertPrinted(type("clickplayer Lee Nia", "show Nia"), "Nia: health 20/20");
		assertPrinted(type("sleep Nia on", "clickplayer Lee Nia", "show Nia"), "[Lee] §cYou have slit the throat of your enemy.",
				"[Nia] §cLee assassinated you.", "Nia died", "Nia: health 0/20");
	}

	@Test
	public void partyHealHealsThePlayersOnTheList() {
		type("join Oz", "join Pat", "join Quin", "join Rex", "console races set Oz Cleric", "hold Oz 280", "set 5 63 5 2");
		assertPrinted(type("cmd Oz races assign Fireball"), "Specified power either does not exist or does not support item use");
		assertPrinted(type("perm Oz Races.canAssignItems false", "cmd Oz races assign PartyHeal"), "You do not have permission to do this!");
		assertPrinted(type("perm Oz Races.canAssignItems true", "cmd Oz races assign PartyHeal"), "PartyHeal assigned to stick!");
		// Only the first two clicked players join the list; Rex, the third, is left out.
		assertPrinted(type("clickplayer Oz Pat", "clickplayer Oz Quin", "clickplayer Oz Rex", "cmd Oz races hlist"), "[Oz] §eYour heal list: [Pat, Quin]");
		// The heal adds 5: Pat goes from 10 to 15, Quin is capped at 20, and Rex, who is not on
		// the list, stays at 10.
		assertPrinted(type("fall Pat 13", "fall Quin 5", "fall Rex 13", "click Oz 5 63 5", "show Pat", "show Quin", "show Rex"),
				"You have healed the players on your heal list!", "Pat: health 15/20", "Quin: health 20/20", "Rex: health 10/20");
	}

	@Test
	public void sunlightBurnsPlayersInTheOpenEvery600Ticks() {
		// Ula goes to the Vampire warp at 50,64,50, and the block set at height 80 above her keeps
		// her out of the sun.
		type("join Sam", "join Ula", "console races set Sam Vampire", "console races set Ula Vampire", "cmd Ula races home", "set 50 80 50 1",
				"join Zed", "console races set Zed Vampire", "quit Zed", "refuse Zed");
		assertPrinted(type("tick 599", "show Sam"), "Sam: health 20/20");
		// SunlightDamage-1-3 strikes on tick 600, not 599, and takes 3 health from Sam in the
		// open.
		assertPrinted(type("tick 1", "show Sam", "show Ula"), "[Sam] Burn", "Sam: health 17/20", "Ula: health 20/20");
	}
}
