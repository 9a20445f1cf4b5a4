package hockey.model;

import static org.junit.Assert.*;

import hockey.Settings;

import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * The rules the match rests on, stepped deterministically through Simulation.step(): goals,
 * offside, icing, a blocked puck, and the order of periods, sudden death and penalty shots.
 */
public class RulesTest {

	private Game game;
	private Simulation sim;

	/** A game in play in period 1, with the puck put at (x, y), sliding as if it came from (x0, y). */
	private void shoot(int length, double x0, double x, double y) {
		// Settings are static, so each test parses its own before building the game.
		Settings.parse(new String[] {"-length", "" + length});
		game = new Game();
		sim = new Simulation(game, null);
		game.resume();
		// The puck is put at x0 first, so that moving it on to x gives it a slide from x0.
		game.getPuck().moveTo(x0, y);
		game.test(x, y);
	}

	/** Steps until cond holds; fails if it does not within max steps. */
	private void stepUntil(BooleanSupplier cond, int max) {
		// The condition is checked before every step, so no step is taken if it already holds; the
		// test fails once i reaches max.
		for(int i = 0; !cond.getAsBoolean(); i++) {
			assertTrue("not reached in " + max + " steps", i < max);
			sim.step();
		}
	}

	private boolean periodOver() {
		// The period that ends the match counts through isFinished, whatever its stop reason.
		return game.isStopped() && (game.getStopReason() == Game.PERIOD_STOP || game.isFinished());
	}

	@Test
	public void aPuckInEitherCageScoresForTheRightSide() {
		// s is 1 and then -1, so both cages are shot at from 100 outside them.
		for(int s = 1; s >= -1; s -= 2) {
			shoot(60, s*2400, s*2500, 0);
			// Both keepers are moved well off the cages so that neither can stop the shot.
			game.getGoalKeeper(true).moveTo(0, 1200);
			game.getGoalKeeper(false).moveTo(0, -1200);
			stepUntil(game::isStopped, 100);
			assertEquals(Game.GOAL_STOP, game.getStopReason());
			assertEquals(s > 0 ? 1 : 0, game.getScoreA());
			assertEquals(s > 0 ? 0 : 1, game.getScoreB());
			assertEquals(1, game.getRecordLength());
			assertTrue(game.scoreString(0, false, false).startsWith(s > 0 ? "1 - 0" : "0 - 1"));
			// After a goal, play resumes with the puck at x 0.
			stepUntil(() -> !game.isStopped(), 1000);
			assertEquals(0, game.getPuck().getX(), 0);
		}
	}

	@Test
	public void aSkaterOverTheBlueLineBeforeThePuckIsOffside() {
		shoot(60, 750, 850, -300);
		// The puck is put on the stick of player 2 while player 4 stands at x 1200, ahead of the
		// puck at 850.
		game.getPuck().holder = 2;
		game.getPlayer(4).moveTo(1200, 500);
		stepUntil(game::isStopped, 100);
		assertEquals(Game.OFFSIDE, game.getStopReason());
		stepUntil(() -> !game.isStopped(), 300);
		assertEquals(Rink.dropX[3], game.getPuck().getX(), 0);
		assertEquals(-Rink.O/2, game.getPuck().getY(), 0);
	}

	@Test
	public void anUntouchedShotFromTheOwnHalfOverTheGoalLineIsIcing() {
		for(boolean touched : new boolean[] {false, true}) {
			shoot(60, -800, -500, 500);
			game.getPuck().holder = 2;
			// lastX marks the shot as taken at -500, in the shooter's own half.
			game.getPuck().lastX = -500;
			// Player 8 stands in the puck's path, so a touched shot must not be called icing.
			if(touched) game.getPlayer(8).moveTo(1500, 464);
			double maxX = -500;
			// The loop ends at a stop, after 300 steps, or once the puck is past x 2700.
			for(int i = 0; i < 300 && !game.isStopped() && maxX < 2700; i++) {
				sim.step();
				maxX = Math.max(maxX, game.getPuck().getX());
			}
			assertTrue("over the goal line", maxX > 2605);
			if(touched) {
				assertFalse("icing after a touch", game.isStopped());
			} else {
				assertEquals(Game.ICING, game.getStopReason());
				stepUntil(() -> !game.isStopped(), 300);
				assertEquals(Rink.dropX[0], game.getPuck().getX(), 0);
				assertEquals(Rink.O/2, game.getPuck().getY(), 0);
			}
		}
	}

	@Test
	public void aDrawGoesToSuddenDeathThenPenaltyShotsAndAWinnerFinishes() {
		Settings.parse(new String[] {"-sudden", "-penalty", "-length", "1"});
		for(boolean draw : new boolean[] {true, false}) {
			game = new Game();
			sim = new Simulation(game, null);
			for(int period = 1; period <= 3; period++) {
				stepUntil(() -> !game.isStopped(), 700);
				assertEquals(period, game.getPeriod());
				assertTrue(sim.facedOff());
				// One goal in period 2 decides the match, so neither sudden death nor penalty
				// shots follow.
				if(!draw && period == 2)
					game.score(false);
				stepUntil(this::periodOver, 1000);
			}
			assertEquals(!draw, game.isFinished());
			if(!draw) continue;
			stepUntil(() -> !game.isStopped(), 700);
			assertTrue(game.isSudden());
			assertFalse(game.isPenalty());
			stepUntil(this::periodOver, 1000);
			assertFalse(game.isFinished());
			stepUntil(() -> !game.isStopped(), 700);
			assertTrue(game.isPenalty());
			// The first call reports a penalty shot; the second, made right after, must not.
			assertTrue(sim.penaltyShot());
			assertFalse(sim.penaltyShot());
		}
	}

	@Test
	public void aPuckBlockedAtAFaceOffDotIsFacedOffAndPlayGoesOn() {
		shoot(60, Rink.dropX[3], Rink.dropX[3], Rink.O/2);
		// A face-off on a puck already at rest should leave it blocked there, which stops play as
		// INACTIVE.
		game.faceOff(Rink.dropX[3], Rink.O/2);
		stepUntil(game::isStopped, 400);
		assertEquals(Game.INACTIVE, game.getStopReason());
		int time = game.getTime();
		stepUntil(() -> !game.isStopped(), 300);
		for(int i = 0; i < 100; i++)
			sim.step();
		assertFalse("blocked again at once", game.isStopped());
		// 100 steps add exactly 1000 to the time, 10 per step, so the restart took no step back
		// into a stop.
		assertEquals(time + 1000, game.getTime());
	}

	@Test
	public void contactsCountSideAndBackwardMotion() {
		Settings.parse(new String[0]);
		game = new Game();
		// A keeper gliding sideways at 333 reaches a still puck 17 from the glove in 1/266 s.
		GoalKeeper k = game.getGoalKeeper(false);
		k.faceOff(0, 0);
		k.setSideSpeed(333);
		assertTrue("glove", k.caughtPuck(new Puck(k.getGloveX(), k.getGloveY() + 17)));
		// The same for the blade, whose contact point lies 9 to the side of the stick.
		double a = hockey.Util.rad(k.getStickAbsoluteAngle());
		double bx = k.getStickX() - Math.sin(a)*9, by = k.getStickY() + Math.cos(a)*9;
		assertTrue("stick", k.hasPuck(new Puck(bx, by + Puck.RADIUS + 11)));

		// A skater going backwards at 1000 touches one standing 8 behind it within the step.
		Player p = game.getPlayer(1), q = game.getPlayer(2);
		p.faceOff(0, 0);
		// q stands 8 beyond touching distance, 2*RADIUS, behind p.
		q.faceOff(-2*Player.RADIUS - 8, 0);
		p.setSpeed(-1000);
		p.collision(q, 0.01);
		// A negative x motion shows that q was pushed the way p backs.
		assertTrue("pushed", q.getDx(1) < 0);
	}
}
