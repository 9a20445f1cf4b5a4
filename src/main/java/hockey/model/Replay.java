package hockey.model;

/**
 * Records frames of a game while it is played, and shows recorded frames again, slowed down, to
 * the listener that shows the game.
 */
public class Replay {

	/** Frames kept: 5 s of play at one frame per RECORD_INTERVAL ms. */
	private static final int FRAMES = 250;
	protected static final int RECORD_INTERVAL = 20;

	protected Game game;
	protected GameChangeListener listener;
	private Game[] frames = new Game[FRAMES];
	private int recorded = 0;

	private boolean replaying = false;
	private int first, count;
	private float factor;
	private long shown;

	public Replay(Game game, GameChangeListener listener) {
		this.game = game;
		this.listener = listener;
	}

	/**
	 * Keeps a copy of the game as it is now.
	 */
	protected void record() {
		try {
			Game frame = (Game)game.clone();
			frame.setReplay(true);
			// recorded only grows. After 250 frames each new frame overwrites the oldest slot.
			frames[recorded++ % FRAMES] = frame;
		} catch(CloneNotSupportedException e) { }
	}

	/**
	 * Shows the given number of frames again, ending start frames before the newest, each shown
	 * factor times as long as it took.
	 */
	public synchronized void setReplay(int frames, int start, float factor) {
		int newest = recorded - 1 - start;
		// Never before the oldest frame kept, nor below 0. With recorded 300, start 0 and frames
		// 100, first is 200 and count 100.
		first = Math.max(Math.max(newest - frames + 1, recorded - FRAMES), 0);
		count = newest - first + 1;
		this.factor = factor;
		shown = 0;
		// A start beyond the recorded frames makes count 0 or less, and nothing is shown.
		replaying = count > 0;
	}

	/**
	 * Moves the replay on by ms; at its end the listener is given the game back.
	 *
	 * @return true while a replay is shown
	 */
	protected synchronized boolean replayStep(int ms) {
		if(!replaying) return false;
		// Each frame is held factor * 20 ms; at factor 2 that is 40 ms.
		int i = (int)(shown / (factor * RECORD_INTERVAL));
		shown += ms;
		if(i >= count) {
			replaying = false;
			if(listener != null) listener.setGame(game);
			return false;
		}
		Game frame = frames[(first + i) % FRAMES];
		frame.setReplayScaleFactor(factor);
		if(listener != null) listener.setGame(frame);
		return true;
	}
}
