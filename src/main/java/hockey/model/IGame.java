package hockey.model;

import hockey.api.IGoalKeeper;
import hockey.api.IPlayer;
import hockey.api.IPuck;

/**
 * The game as one team sees it: local indices 0-5 are the own team, 6-11 the other, and the
 * second team's view is mirrored.
 */
public class IGame {

	private boolean side;
	private Game game;
	private IPlayerImpl[] players = new IPlayerImpl[12];
	private IPuckImpl puck;

	public IGame(boolean side) {
		this.side = side;
		// Slots 0 and 6 are the goalkeepers, the others skaters.
		for(int i = 0; i < 12; i++)
			players[i] = (i % 6 == 0 ? new IGoalKeeperImpl(side, i) : new IPlayerImpl(side, i));
		puck = new IPuckImpl(this);
	}

	public boolean getSide() {
		return side;
	}

	/**
	 * Points all views at the given game.
	 */
	public void setGame(Game game) {
		this.game = game;
		for(int i = 0; i < 12; i++) {
			// For side true, local 0 maps to game 6 and local 6 to game 0.
			int j = localIndex(i);
			if(i % 6 == 0)
				((IGoalKeeperImpl)players[i]).setGoalKeeper(game.getGoalKeeper(j), game);
			else
				players[i].setPlayer(game.getPlayer(j), game);
		}
		puck.setPuck(game.getPuck());
	}

	public IPlayer getPlayer(int index) {
		return players[index];
	}

	/**
	 * Below 6 the own goalkeeper, else the other's.
	 */
	public IGoalKeeper getGoalKeeper(int index) {
		return (IGoalKeeper)players[index < 6 ? 0 : 6];
	}

	public IPuck getPuck() {
		return puck;
	}

	public int getScore(boolean forOpponent) {
		// XOR turns the team's own score into the game's side, flipped when forOpponent is true.
		return game.getScore(side ^ forOpponent);
	}

	public int localIndex(int index) {
		return localIndex(index, side);
	}

	/**
	 * Local to game index and back: side true swaps 0-5 and 6-11.
	 */
	public static int localIndex(int index, boolean side) {
		// Adding 6 twice mod 12 returns the index, so the same call maps in both directions.
		return (side ? (index + 6) % 12 : index);
	}
}
