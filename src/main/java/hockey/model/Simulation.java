package hockey.model;

import hockey.Util;

/**
 * Runs the physics of a game in real time: steps players and puck, collisions and the clock;
 * while play is stopped only the stop time runs, and after a pause fitting the reason the game
 * is resumed. Control waits on it and is notified after every step.
 */
public class Simulation extends Replay implements Runnable {

	/** Milliseconds of game time per step. */
	private static final int STEP = 10;
	/**
	 * Step length in seconds: 10 ms gives 0.01.
	 */
	private static final double DT = STEP / 1000.0;

	private static final int GOAL_PAUSE = 3000;
	private static final int REPLAY_AFTER = 1500;
	private static final int START_PAUSE = 6000;
	private static final int PERIOD_PAUSE = 5250;
	private static final int END_PAUSE = 5000;
	private static final int PAUSE = 2000;

	private Game target;
	private boolean running = true;
	private boolean facedOff = false;
	private boolean penaltyShot = false;
	private boolean replayed = false;
	private int steps = 0;

	public Simulation(Game game, GameChangeListener listener) {
		super(game, listener);
	}

	/** True once after a face-off. */
	public synchronized boolean facedOff() {
		// Read and cleared under the lock, so each face-off is reported to one caller only.
		boolean f = facedOff;
		facedOff = false;
		return f;
	}

	/** True once after a penalty shot began. */
	public synchronized boolean penaltyShot() {
		boolean p = penaltyShot;
		penaltyShot = false;
		return p;
	}

	/**
	 * The copy of the game that the players steer.
	 */
	public synchronized void setTarget(Game copy) {
		target = copy;
	}

	public synchronized void finish() {
		running = false;
		notifyAll();
	}

	public void run() {
		long time = System.currentTimeMillis();
		while(running) {
			step();
			synchronized(this) {
				notifyAll();
			}
			// The next wake-up is counted from the last one, not from now, so the steps keep pace
			// with the wall clock.
			time += STEP;
			// After a long hold-up the clock is resynced instead of catching up.
			if(Util.timeInaccurate(time, 500)) time = System.currentTimeMillis();
			Util.await(time);
		}
	}

	public void step() {
		Game t;
		synchronized(this) {
			// Read under the same lock that setTarget takes.
			t = target;
		}
		synchronized(game) {
			// While a replay runs, the step only plays it back.
			if(replayStep(STEP)) return;
			if(t != null) game.copyTargetFrom(t);
			// The bodies move on while play is stopped too; the puck then keeps its inactivity
			// timer reset.
			move();
			// A snapshot every RECORD_INTERVAL / STEP steps of play; stopped time is not counted.
			if(!game.isStopped() && ++steps % (RECORD_INTERVAL / STEP) == 0) record();
			game.advance(STEP);
			if(game.isStopped()) pause();
		}
	}

	private void move() {
		Puck puck = game.getPuck();
		for(int i = 0; i < 12; i++)
			if(game.isPlayerPlaying(i))
				game.getPlayer(i).step(DT);
		puck.step(DT);
		for(int i = 0; i < 12; i++) {
			if(!game.isPlayerPlaying(i)) continue;
			// Each pair is tested once, with j above i, and only between players on the ice.
			for(int j = i + 1; j < 12; j++)
				if(game.isPlayerPlaying(j))
					game.getPlayer(i).collision(game.getPlayer(j), DT);
			puck.collision(i, DT);
		}
		puck.follow(DT);
	}

	/**
	 * Resumes a stopped game once its pause is over; a goal is shown again first.
	 */
	private void pause() {
		int reason = game.getStopReason();
		int length = PAUSE;
		if(reason == Game.GOAL_STOP) {
			length = GOAL_PAUSE;
			// The goal replay starts once, REPLAY_AFTER ms into the stop; replayed is cleared only
			// on resume.
			if(!replayed && game.getStopTime() >= REPLAY_AFTER) {
				replayed = true;
				setReplay(75, 0, 3.0f);
			}
		} else if(reason == Game.PERIOD_STOP) {
			// Period 0 is the start of the game.
			length = (game.getPeriod() == 0 ? START_PAUSE : game.isPenalty() ? PAUSE : PERIOD_PAUSE);
		} else if(reason == Game.FINISHED) {
			length = END_PAUSE;
		}
		// A paused game that is finished is never resumed here.
		if(game.getStopTime() < length || game.isPaused() && game.isFinished()) return;

		replayed = false;
		game.resume();
		synchronized(this) {
			// Set under the lock that facedOff and penaltyShot read with.
			if(game.isPenalty() && !game.isStopped())
				penaltyShot = true;
			else if(!game.isStopped())
				facedOff = true;
		}
	}
}
