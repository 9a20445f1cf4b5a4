/*
 * Test team whose players are new objects on every call; each field player's step calls play with
 * its index, which subclasses override to act.
 */
package hockey;

import hockey.api.GoalKeeper;
import hockey.api.ITeam;
import hockey.api.Player;

import java.awt.Color;

/**
 * A small team for the tests: its players stand still. Chaser goes for the puck and shoots at
 * the other goal; Hanging has a player 3 whose step never returns.
 */
public class TestTeam implements ITeam {
	public String getTeamName() { return "Testlaget"; }
	public String getShortName() { return "TEST"; }
	public Color getTeamColor() { return Color.RED; }
	public Color getSecondaryTeamColor() { return Color.YELLOW; }
	public int getLuckyNumber() { return 17; }

	public GoalKeeper getGoalKeeper() {
		return new GoalKeeper() {
			public int getNumber() { return 1; }
			public String getName() { return "Målvakt"; }
			public boolean isLeftHanded() { return false; }
			public void step() { }
		};
	}

	public Player getPlayer(final int index) {
		return new Player() {
			public int getNumber() { return 10 + index; }
			public String getName() { return "Spelare " + index; }
			public boolean isLeftHanded() { return false; }
			// The index lets a subclass treat one player differently, as Hanging does with 3.
			public void step() throws Exception { play(this, index); }
		};
	}

	protected void play(Player p, int index) throws Exception {
	}

	public static class Chaser extends TestTeam {
		public String getTeamName() { return "Jagarna"; }
		public Color getTeamColor() { return Color.BLUE; }
		public Color getSecondaryTeamColor() { return Color.WHITE; }

		protected void play(Player p, int index) {
			// With the puck it shoots toward (2600, 0) with 3000; without it, it skates to the
			// puck with 1000.
			if(p.hasPuck()) p.shoot(2600, 0, 3000);
			else p.skate(p.getPuck(), 1000);
		}
	}

	public static class Hanging extends Chaser {
		protected void play(Player p, int index) {
			while(index == 3) Util.sleep(1000);
			super.play(p, index);
		}
	}
}
