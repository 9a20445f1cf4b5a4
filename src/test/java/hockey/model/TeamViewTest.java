/*
 * Checks the team-facing layer over the model: commands given through a PlayerSetup's handles
 * change the model players' targets, and the second team reads positions and headings mirrored.
 * The API's lead-angle helper must aim ahead of a moving object. A team class is compiled twice
 * into a temporary folder and loaded each time, so a loader that kept the first class would return
 * its old name.
 */
package hockey.model;

import static org.junit.Assert.*;

import hockey.Loader;
import hockey.Settings;
import hockey.TestTeam;
import hockey.api.IObject;
import hockey.api.IPlayer;
import hockey.api.Position;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * The team API and the team's view of the game: controls reach the model, the second team sees
 * the game mirrored, and teams are loaded afresh.
 */
public class TeamViewTest {

	@Test
	public void controlsReachTheModelAndTheSecondTeamSeesTheGameMirrored() {
		Settings.parse(new String[0]);
		Game game = new Game();
		PlayerSetup setup = new PlayerSetup(game, new TestTeam(), new TestTeam());

		setup.getPlayer(2).skate(500);
		setup.getPlayer(2).turn(90, 90);
		assertEquals(500, game.getPlayer(2).getTargetSpeed(), 0);
		assertEquals(90, game.getPlayer(2).getTargetHeading(), 0);
		// Player 9 belongs to the second team, whose turn of 90 lands in the model as -90, the
		// same mirror applied to positions below.
		setup.getPlayer(9).skate(700);
		setup.getPlayer(9).turn(90, 90);
		assertEquals(700, game.getPlayer(9).getTargetSpeed(), 0);
		assertEquals(-90, game.getPlayer(9).getTargetHeading(), 0);

		// No coordinate set here is zero, so a missing negation cannot pass; player 0 at (-1000,
		// -250) must be seen by the second team at (1000, 250).
		for(int k = 0; k < 6; k++)
			game.getPlayer(k).moveTo(-1000 + 300*k, 100*k - 250);
		for(int k = 0; k < 6; k++) {
			Player p = game.getPlayer(k);
			IPlayer own = setup.getPlayer(1).getPlayer(k);
			// Through the second team's handle, model player k is numbered 6 + k and marked as an
			// opponent.
			IPlayer seen = setup.getPlayer(7).getPlayer(6 + k);
			assertEquals((int)p.getX(), own.getX());
			assertFalse(own.isOpponent());
			assertEquals(-(int)p.getX(), seen.getX());
			assertEquals(-(int)p.getY(), seen.getY());
			assertTrue(seen.isOpponent());
		}
	}

	@Test
	public void collisionHeadingLeadsAMovingTarget() {
		IObject from = new Position(100, -200, 0, 0);
		IObject target = new Position(1100, -200, 90, 500);
		int h = hockey.api.Util.collisionHeading(target, from, 1000);
		assertTrue("leads the target: " + h, h > 10 && h < 60);
		double best = Double.MAX_VALUE;
		// Samples five seconds in 1 ms steps: the shot leaves the origin at 1000 along h while the
		// target, starting 1000 ahead, moves at 500 along the y axis.
		for(double t = 0; t < 5; t += 0.001)
			best = Math.min(best, hockey.Util.dist(
				1000 - 1000*t*hockey.Util.cosd(h), 500*t - 1000*t*hockey.Util.sind(h)));
		assertTrue("misses by " + best, best < 20);

		IObject fast = new Position(1100, 800, -45, 3000);
		assertEquals(45, hockey.api.Util.collisionHeading(fast, from, 500));
	}

	@Test
	public void teamsAreLoadedAfresh() throws Exception {
		try {
			Loader.loadTeam("fresh.NoSuchTeam", false);
			fail("a missing team loaded");
		} catch(ClassNotFoundException e) { }

		File dir = Files.createTempDirectory("team").toFile();
		Settings.parse(new String[] {"-path", dir.getPath()});
		String classes = new File(hockey.api.ITeam.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		for(String name : new String[] {"Första", "Andra"}) {
			File src = new File(dir, "fresh/Team.java");
			src.getParentFile().mkdirs();
			Files.writeString(src.toPath(), "package fresh;\n"
				+ "public class Team implements hockey.api.ITeam {\n"
				+ "public String getTeamName() { return \"" + name + "\"; }\n"
				+ "public String getShortName() { return \"F\"; }\n"
				+ "public java.awt.Color getTeamColor() { return java.awt.Color.RED; }\n"
				+ "public java.awt.Color getSecondaryTeamColor() { return java.awt.Color.RED; }\n"
				+ "public int getLuckyNumber() { return 1; }\n"
				+ "public hockey.api.GoalKeeper getGoalKeeper() { return null; }\n"
				+ "public hockey.api.Player getPlayer(int i) { return null; }\n}\n");
			// The compiler returns 0 on success; the UTF-8 option is needed for the non-ASCII team
			// names, and the API classes' location goes on the class path.
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-encoding", "UTF-8", "-cp", classes, "-d", dir.getPath(), src.getPath()));
			assertEquals(name, Loader.loadTeam("fresh.Team", true).getTeamName());
		}
	}
}
