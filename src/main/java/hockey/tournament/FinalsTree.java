package hockey.tournament;

import hockey.display.Intermission;
import hockey.display.Text;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * The FinalsTree displays the finals, one column per round from left to
 * right and the winner at the far right. Each match shows its two teams
 * and the score when played; the team that went out is grey.
 */
public class FinalsTree
implements Intermission {
    static final float MARGIN    = 0.9f;
    static final int   FONTSIZE  = 30;
    static final int   MINSIZE   = 8;
    static final Color BLEND     = new Color(255, 255, 255, 192);
    static final Font  FONT      = new Font(Font.SANS_SERIF, Font.BOLD, FONTSIZE);

    Finals finals;
    Text headline;

    /**
     * Create a FinalsTree showing finals
     */
    public FinalsTree(Finals finals) {
        this.finals = finals;

        headline = new Text(FONT);
        headline.setText("Finalspel");
    }

    private void drawMessage(Graphics2D g, Text text, float anchorX, float anchorY,
        float space, int alignment, String message) {
        text.setText(message);
        text.setSpace(space);
        text.draw(g, anchorX, anchorY, alignment);
    }

    /**
     * Draw one side of a match: the name from x and the score ending at x + colw.
     */
    private void drawTeam(Graphics2D g, Text text, float x, float y, float colw,
        TeamEntry team, String score, boolean out) {
        g.setColor(team == null || out ? Color.GRAY : Color.BLACK);
        drawMessage(g, text, x, y, colw * 0.7f, -1, team == null ? "?" : team.name);
        // The name gets 70 % of the column, starting at x.
        drawMessage(g, text, x + colw * 0.85f, y, colw * 0.15f, +1, score);
    }

    /**
     * Paint the tree onto the graphics Graphics2D
     */
    public void paint(Graphics2D g, int outw, int outh) {
        float inw = outw * MARGIN;
        float inh = outh * MARGIN;
        float offx = (outw - inw) / 2.0f;
        float offy = (outh - inh) / 2.0f;

        // Blend current picture
        g.setColor(BLEND);
        // BLEND is white with alpha 192, so the picture below still shows faintly.
        g.fillRect(0, 0, outw, outh);
        g.setColor(Color.BLACK);

        headline.setSpace(inw);
        headline.draw(g, offx + inw / 2, offy + FONTSIZE, 0);

        // With 3 rounds, each column is a quarter of inw.
        int rounds = finals.getRounds();
        // One column per round and one for the winner
        float colw = inw / (rounds + 1);
        float top = offy + FONTSIZE * 1.5f;
        float height = offy + inh - top;

        // Every match and bye takes two lines, with a line between
        int lines = 2;
        for (int r = 0; r < rounds; r++) {
            // Three lines per slot: 2 matches and a bye need 9.
            int slots = finals.getMatches(r) + (finals.hasBye(r) ? 1 : 0);
            lines = Math.max(lines, slots * 3);
        }
        // A line is at most 36 (1.2 FONTSIZE) and the font 8 to 30. For example, a height of 540
        // over 9 lines gives 60, cut to 36, and a font of 30.
        float line = Math.min(height / lines, FONTSIZE * 1.2f);
        float size = Math.max(MINSIZE, Math.min(FONTSIZE, line * 0.9f));
        Text text = new Text(FONT.deriveFont(size));

        for (int r = 0; r < rounds; r++) {
            int matches = finals.getMatches(r);
            int slots = matches + (finals.hasBye(r) ? 1 : 0);
            float x = offx + colw * r;
            // Every round spreads its slots over the whole height, so without byes a later match
            // sits level between the two it follows.
            float slot = height / slots;

            for (int i = 0; i < slots; i++) {
                // Two lines centred in the slot; y is the baseline
                float y1 = top + slot * (i + 0.5f) - line * 0.25f;
                // y1 is a quarter line below the slot centre and y2 one line lower, so the pair
                // spans the centre.
                float y2 = y1 + line;

                // The bye slot comes after the matches, as Finals places it.
                if (i == matches) {
                    TeamEntry bye = finals.getBye(r);
                    drawTeam(g, text, x, y1, colw, bye, "", false);
                    g.setColor(Color.GRAY);
                    drawMessage(g, text, x, y2, colw * 0.7f, -1, "(vidare)");
                    continue;
                }

                Match match = finals.getMatch(r, i);
                TeamEntry winner = finals.getWinner(r, i);
                for (int side = 0; side < 2; side++) {
                    TeamEntry team = match.getTeam(side);
                    String score = match.isPlayed()
                        ? Integer.toString(match.getScore(side)) : "";
                    // A side is grey while its team is unknown, or once the winner is known and is
                    // not this team.
                    drawTeam(g, text, x, side == 0 ? y1 : y2, colw, team, score,
                        winner != null && winner != team);
                }
            }
        }

        TeamEntry champion = finals.getChampion();
        // The winner column appears only when the last match is decided.
        if (champion != null) {
            float x = offx + colw * rounds;
            float y = top + height / 2;
            g.setColor(Color.BLACK);
            drawMessage(g, text, x, y - line * 0.25f, colw * 0.85f, -1, "Vinnare:");
            drawMessage(g, text, x, y + line * 0.75f, colw * 0.85f, -1, champion.name);
        }
        g.setColor(Color.BLACK);
    }
}
