package hockey.model;

import hockey.Util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * One team on the ice: six players, index 0 the goalkeeper. Side false defends x < 0.
 */
public class Team implements Cloneable, Serializable {

	private boolean side;
	private Player[] players = new Player[6];
	private String teamName = "";
	private String shortName = "";
	private Color color = Color.GRAY;
	private Color color2 = Color.WHITE;

	public Team(boolean side) {
		this.side = side;
		players[0] = new GoalKeeper(this);
		for(int i = 1; i < 6; i++)
			players[i] = new Player(this);
	}

	public Object clone() throws CloneNotSupportedException {
		Team t = (Team)super.clone();
		// The copy gets its own array holding the players' clones, so steering it does not go
		// through this team's array.
		t.players = new Player[6];
		for(int i = 0; i < 6; i++)
			t.players[i] = (Player)players[i].clone();
		return t;
	}

	public boolean getSide() { return side; }
	public Player getPlayer(int i) { return players[i]; }
	public GoalKeeper getGoalKeeper() { return (GoalKeeper)players[0]; }
	public String getTeamName() { return teamName; }
	public String getShortName() { return shortName; }
	public Color getColor() { return color; }
	public Color getColor2() { return color2; }
	public void setTeamName(String name) { teamName = name; }
	public void setShortName(String name) { shortName = name; }
	public void setColor(Color c) { color = c; }
	public void setColor2(Color c) { color2 = c; }

	/**
	 * Places the team for a face-off at (x, y): the centre at the dot on the own side, wings and
	 * defence behind, the goalkeeper in front of its own goal.
	 */
	public void faceOff(double x, double y) {
		// d mirrors the offsets: side false (d = 1) takes them as given, so a face-off at (0, 0)
		// puts a wing at (-150, 300).
		int d = (side ? -1 : 1);
		double[][] place = {{-70, 0}, {-150, 300}, {-150, -300}, {-600, 250}, {-600, -250}};
		// The goalkeeper goes to x = -2500 for side false and 2500 for side true, wherever the dot
		// is.
		players[0].faceOff(-d*2500, 0);
		// Skaters are kept within 2400 in x and 1100 in y, even for a dot near the boards.
		for(int i = 1; i < 6; i++)
			players[i].faceOff(Util.clampAbs(x + d*place[i-1][0], 2400),
			                   Util.clampAbs(y + d*place[i-1][1], 1100));
	}

	public void copyTargetFrom(Team other) {
		// The goalkeeper is copied through its own type, the skaters 1 to 5 by index.
		getGoalKeeper().copyTargetFrom(other.getGoalKeeper());
		for(int i = 1; i < 6; i++)
			players[i].copyTargetFrom(other.players[i]);
	}

	public void paint(Graphics2D g) {
		for(int i = 0; i < 6; i++)
			players[i].paint(g, this);
	}
}
