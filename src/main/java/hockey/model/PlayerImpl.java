/*
 * Adapts a Player to the IPlayerControl interface for controller code. Headings are passed through
 * localHeading, and every command is clamped before it is written to the Player's targets. Queries
 * about the score, the puck and other players are forwarded to IGame.
 */
package hockey.model;

import hockey.Util;
import hockey.api.IGoalKeeper;
import hockey.api.IPlayer;
import hockey.api.IPlayerControl;
import hockey.api.IPuck;

import java.awt.Color;

/** Implementation of a generic player.
 */
public class PlayerImpl extends IObjectImpl implements IPlayerControl {
	protected boolean aimOnStick;
	private Player player;
	protected IGame igame;
	
	public PlayerImpl(Player player, IGame igame) {
		super(igame.getSide());
		this.igame = igame;
		setPlayer(player);
		aimOnStick = true;
	}
	
	/**
	 * The base object and the local reference must point to the same player.
	 */
	public void setPlayer(Player player) {
		super.setObject(player);
		this.player = player;
	}

	public int getNumber() { return player.getNumber(); }
	public String getName() { return player.getName(); }
	public boolean getAimOnStick() { return aimOnStick; }
	/**
	 * The getters truncate the Player's double values to int.
	 */
	public int getTargetSpeed() { return (int) player.getTargetSpeed(); }
	public int getTargetHeading() { return localHeading(player.getTargetHeading()); }
	public int getTurnSpeed() { return (int) (player.getTurnSpeed());}
	public int getTargetStickAngle() { return (int) (player.getTargetStickAngle()); }
	public int getTargetStickR() { return (int) (player.getTargetStickR()); }

	public void setAimOnStick(boolean mode) { this.aimOnStick = mode; }

	public void skate(int absSpeed) { 
		// Target speed is limited to ±1111.
		player.setTargetSpeed(Util.clampAbs(absSpeed, 1111));
	}

	public void turn(int absHeading, int turningSpeed) {
		player.setTargetHeading(localHeading(absHeading));
		// The turn rate's sign is dropped, and the rate is then capped at 180, twice
		// BALANCING_TURN_SPEED.
		player.setTargetTurnSpeed(Util.clampPos(Math.abs(turningSpeed), (int) Player.BALANCING_TURN_SPEED * 2));
	}

	public void moveStick(int absAngle, int r) {
		// The stick angle is limited to 0..135 degrees and its radius to 40..70. The face-off
		// radius, r + 25, falls inside that range when r is 35.
		player.setTargetStickAngle(Util.clamp(0, absAngle, 135));
		player.setTargetStickR(Util.clamp(40, r, 70));
	}

	public void shoot(int absAngle, int speed) {
		// The shot speed is limited to ±4444 before Player.shoot derives the shot power.
		player.shoot(localHeading(absAngle), Util.clampAbs(speed, 4444));
	}

	public int getScore(boolean forOpponent) { return igame.getScore(forOpponent); }
	public IPuck getPuck() { return igame.getPuck(); }
	public IGoalKeeper getGoalKeeper(int i) { return igame.getGoalKeeper(i); }
	public IPlayer getPlayer(int i) { return igame.getPlayer(i); }

	public void setMessage(String msg) { player.setMessage(msg); }

	/** Sets the debug point to a given position and color */
	public void setDebugPoint(int x, int y, Color color) {
		// Both coordinates are multiplied by s before the Player stores them.
		player.setDebugPoint(s * x, s * y, color);
	}

	/** Shows or hides the debug point drawing */
	public void showDebugPoint(boolean show) {
		player.showDebugPoint(show);
	}

}
