package hockey.model;

import java.io.Serializable;

/**
 * Offside, icing and the stops for a blocked or inactive puck. The puck reports what it does;
 * a broken rule stops the game with a face-off at a face-off dot.
 */
public class Rules implements Cloneable, Serializable {

	/** Set when the puck touches a player; cleared when it crosses the centre line free. */
	private boolean touched = true;

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public void puckColliding() {
		touched = true;
	}

	/**
	 * Zones as Puck.getZone gives them: the sign is the side, 1 the middle, 2 past the blue line,
	 * 4 the goal mouth, 3 past the goal line.
	 */
	public void puckEnteredZone(int old, int zone, Game game) {
		Puck puck = game.getPuck();
		int s = (zone < 0 ? -1 : 1);
		int holder = puck.getHolder();
		// Nothing is judged during a penalty shot or while play is stopped, and touched then keeps
		// its value.
		if(game.isPenalty() || game.isStopped()) return;

		// The product of the zones is negative only when their signs differ, that is when the puck
		// crosses the middle.
		if(old * zone < 0 && !puck.isHeld())
			touched = false;

		// Icing: shot from the own half over the other's goal line, untouched on the way.
		if(Math.abs(zone) == 3 && Math.abs(old) != 3 && !puck.isHeld() && !touched
		   && holder >= 0 && (holder < 6) == (s > 0) && puck.getLastX() * s < 0) {
			// holder < 6 goes with the positive side, as in the offside check over players 1 to 5.
			game.stop(Game.ICING, Rink.dropX[s > 0 ? 0 : 1], dropY(puck));
		}

		// Offside: the attacking team brings the puck in while one of its players is already over
		// the blue line.
		if(Math.abs(zone) == 2 && Math.abs(old) == 1 && old * zone > 0
		   && holder >= 0 && (holder < 6) == (s > 0)) {
			int first = (s > 0 ? 1 : 7);
			for(int i = first; i < first + 5; i++) {
				Player p = game.getPlayer(i);
				// A player counts as over the line only once its whole circle, x less its radius,
				// lies past A / 2.
				if(p.getX() * s - p.getR() > Rink.A / 2.0) {
					game.stop(Game.OFFSIDE, Rink.dropX[s > 0 ? 3 : 2], dropY(puck));
					break;
				}
			}
		}
	}

	public void puckInactive(Game game) {
		game.stop(Game.INACTIVE, nearestDot(game.getPuck().getX()), dropY(game.getPuck()));
	}

	public void puckBlocked(Game game) {
		game.stop(Game.BLOCKED, nearestDot(game.getPuck().getX()), dropY(game.getPuck()));
	}

	/**
	 * Half of O on the puck's side; y exactly 0 counts as positive.
	 */
	private static double dropY(Puck puck) {
		return (puck.getY() < 0 ? -Rink.O : Rink.O) / 2.0;
	}

	private static double nearestDot(double x) {
		// A tie keeps the earlier dot, since only a strictly smaller distance replaces best.
		int best = Rink.dropX[0];
		for(int i = 1; i < Rink.dropX.length; i++)
			if(Math.abs(Rink.dropX[i] - x) < Math.abs(best - x))
				best = Rink.dropX[i];
		return best;
	}
}
