/*
 * Paints a group's standings as an intermission overlay: a translucent white wash over the frame,
 * then a header and one row per team. Rows follow the order the group's team list already holds,
 * since paint itself does not sort.
 */
package hockey.tournament;

import hockey.display.Intermission;
import hockey.display.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * The ScoreBoard displays the current positions in the current group.
 * Currently, it places columns like this:
 *
 * Teamname   PP   W   D   L   Goals   P
 */

public class ScoreBoard
implements Intermission {
    static final float MARGIN    = 0.9f;
    static final int   FONTSIZE  = 30;
    static final Color BLEND     = new Color(255, 255, 255, 192);
    static final Font  FONT      = new Font(Font.SANS_SERIF, Font.BOLD, FONTSIZE);

    Group group;
    Text text;

    /**
     * Create a ScoreBoard assigned to a group
     */
    ScoreBoard(Group group) {
        this.group = group;

        text = new Text(FONT);
    }

    private void drawMessage(Graphics2D g, float anchorX, float anchorY,
        float space, int alignment, String message) {
        text.setText(message);
        text.setSpace(space);
        text.draw(g, anchorX, anchorY, alignment);
    }

    /**
     * Paint a scoreboard onto the graphics Graphics2D
     */
    public void paint(Graphics2D g, int outw, int outh) {
        // Width of the largest 4:3 box that fits, shrunk by MARGIN; for 800x600, min(200,
        // 200)*4*0.9 = 720, so offx = 40.
        float inw = Math.min(outw / 4, outh / 3) * 4 * MARGIN;
        float offx = (outw - inw) / 2.0f;
        // Centers the header, one FONTSIZE row per team and a 10-pixel gap vertically; four teams
        // in a height of 600 give (600 - 150 - 10)/2 = 220.
        float offy = (outh - FONTSIZE * (group.getTeams() + 1) - 10) / 2;

        // Blend current picture
        g.setColor(BLEND);
        g.fillRect(0, 0, outw, outh);
        g.setColor(Color.BLACK);

        // Print our scoreboard in this window
        g.translate(offx, offy);

        float colTeamw = inw * 0.4f;
        // The remaining 60% is split so the points column's anchor at colTeamw + 7.6*colw lands
        // exactly at inw; a width of 720 gives colTeamw 288 and colw about 56.8.
        float colw = (inw - colTeamw) / 7.6f;

        // Print team headers

        if (group.isFinished())
            drawMessage(g, 0, 0, inw,
               -1, "Final Standings");
        else
            drawMessage(g, 0, 0, inw,
               -1, "Current Standings");

        for (int i=0; i < group.getTeams(); i++) {
            TeamEntry team = group.getTeam(i);
            int tw = FONTSIZE * (i + 1) + 10;
            drawMessage(g,0, tw, colTeamw, -1, team.name);
            drawMessage(g, colTeamw + colw, tw, colw, +1, Integer.toString(team.games()));
            drawMessage(g, colTeamw + colw * 2, tw, colw, +1, Integer.toString(team.wins));
            drawMessage(g, colTeamw + colw * 3, tw, colw, +1, Integer.toString(team.draws));
            drawMessage(g, colTeamw + colw * 4, tw, colw, +1, Integer.toString(team.losses));
            drawMessage(g, colTeamw + colw * 5, tw, colw, +1, Integer.toString(team.goodGoals));
            drawMessage(g, colTeamw + colw * 5.3f,tw, colw * 0.6f, 0, "-");
            drawMessage(g, colTeamw + colw * 6.6f, tw, colw, +1, Integer.toString(team.badGoals));
            drawMessage(g, colTeamw + colw * 7.6f, tw, colw, +1, Integer.toString(team.score()));
        }
        // Undoes the translation so later painting on the same Graphics2D is not shifted.
        g.translate(-offx, -offy);
    }
}
