package hockey.model;

/**
 * Told which game to show: the Arena's new game, or a replay's frames.
 */
public interface GameChangeListener {
	/**
	 * Replay passes its recorded frames one by one, then the live game again.
	 */
	public void setGame(Game game);
}
