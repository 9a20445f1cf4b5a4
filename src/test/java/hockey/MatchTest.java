/*
 * Plays whole matches through Arena with test teams, then checks the result and that no thread
 * named "Control" or "Simulation" outlives finishGame. One test plays a short match to the end and
 * walks its goal record; the other gives one player a step that never returns and checks that the
 * player is timed out while the game goes on.
 */
package hockey;

import static org.junit.Assert.*;

import hockey.model.Game;

import org.junit.Test;

/**
 * Whole matches through Arena, with the players' and the simulation's threads.
 */
public class MatchTest {

	/**
	 * Only threads with these two names count; any other live thread is ignored, so call this
	 * after finishGame.
	 */
	private static void assertThreadsEnded() {
		for(Thread t : Thread.getAllStackTraces().keySet())
			assertFalse(t.getName() + " still runs", t.isAlive()
				&& (t.getName().equals("Control") || t.getName().equals("Simulation")));
	}

	@Test(timeout = 120000)
	public void aShortMatchIsPlayedToTheEndAndItsGoalsAreRecorded() {
		// SettingsTest shows that "-length" sets the period length, so this match has short
		// periods.
		Settings.parse(new String[] {"-single", "-length", "3"});
		Arena arena = new Arena();
		arena.initGame(null);
		arena.startGame(new TestTeam.Chaser(), new TestTeam.Chaser());
		arena.awaitGame();
		Game game = arena.getGame();
		assertTrue(game.isFinished());
		int a = 0, b = 0;
		for(int i = 0; i < game.getRecordLength(); i++) {
			// Each record entry's score string is split on spaces, with the two scores as tokens 0
			// and 2.
			String[] s = game.scoreString(i, false, false).split(" ");
			int a2 = Integer.parseInt(s[0]), b2 = Integer.parseInt(s[2]);
			// Every entry must add exactly one goal to the total, e.g. 0 0 then 1 0 then 1 1.
			assertEquals("one goal at a time", 1, a2 - a + b2 - b);
			a = a2;
			b = b2;
		}
		// The last recorded score must equal the final one; with no entries both scores must be 0.
		assertEquals(game.getScoreA(), a);
		assertEquals(game.getScoreB(), b);
		arena.finishGame();
		assertThreadsEnded();
	}

	@Test(timeout = 120000)
	public void aHangingPlayerIsStoppedAndTheGameGoesOn() {
		Settings.parse(new String[] {"-length", "60"});
		Arena arena = new Arena();
		arena.initGame(null);
		arena.startGame(new TestTeam.Hanging(), new TestTeam.Chaser());
		Game game = arena.getGame();
		// Player 1's start is kept so that moving 100 units from it shows play after the timeout.
		double x = game.getPlayer(1).getX(), y = game.getPlayer(1).getY();
		long end = System.currentTimeMillis() + 30000;
		// Waits for the hanging player 3 to get the message "TIMEOUT!!!", with 30 seconds shared
		// by both waits.
		while(!"TIMEOUT!!!".equals(game.getPlayer(3).getMessage())) {
			assertTrue("no timeout", System.currentTimeMillis() < end);
			Util.sleep(50);
		}
		while(Util.dist(game.getPlayer(1).getX() - x, game.getPlayer(1).getY() - y) < 100) {
			assertTrue("no play after the timeout", System.currentTimeMillis() < end);
			Util.sleep(50);
		}
		assertEquals(0, game.getPlayer(3).getTargetSpeed(), 0);
		assertFalse(game.isFinished());
		arena.finishGame();
		assertTrue(game.isFinished());
		assertThreadsEnded();
	}
}
