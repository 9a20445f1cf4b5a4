/*
 * Draws a translucent overlay on the game view: a score panel at top left, a timer panel at top
 * right, and a full-width status strip at the bottom whose color fades toward the team holding the
 * puck. paint is the single entry point. It fills the fixed shapes, then presentBase writes the
 * team, match and clock text and updates the shared poss color. When the game is stopped, paint
 * picks a message, draws it small at the bottom right and, except during replays, large in the
 * center, adding a roster before the first period or a scrolling score list once finished. With a
 * null game only default strings are drawn.
 */
package hockey.display;

import hockey.Util;
import hockey.model.Game;
import hockey.model.Puck;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class ScoreBoard implements Intermission
{
    /**
     * Half-transparent black used for both top panels, and also the target color of the status
     * strip when nobody has possession; presentBase compares against it by reference.
     */
    static final Color BACK = new Color(0.0f, 0.0f, 0.0f, 0.5f);
    /**
     * Height in pixels of every strip; the font size and the text baseline H-6 are derived from
     * it.
     */
    public final static int H = 24;

    Game game;

    /**
     * Status-strip color, eased a sixth of the way toward its target on each paint; it starts
     * fully transparent.
     */
    Color poss;
    Shape scoreboard;
    Shape timerboard;
    Rectangle2D statusboard;

    static Font FONT;

    public ScoreBoard(Game game)
    {
        this.game = game;
        poss = new Color(0, 0, 0, 0);
        scoreboard = makeScoreBoard();
        timerboard = makeTimerBoard();
        statusboard = new Rectangle2D.Double();
    }

    public void setGame(Game game)
    {
        this.game = game;
    }

    static
    {
        // The font is 4 points smaller than the strip height, which gives 20 with H = 24.
        FONT = new Font("SansSerif", Font.BOLD, H-4);
    }

    private static Shape makeScoreBoard()
    {
        GeneralPath path = new GeneralPath();

        path.moveTo(0, 0);
        path.lineTo(200, 0);
        // The bottom edge ends at H-12+176 = 188 while the top is 200 wide, so the right side
        // slants inward by 12 pixels.
        path.lineTo(H - 12 + 176, H);
        path.lineTo(0, H);
        path.closePath();

        return path;
    }

    private static Shape makeTimerBoard()
    {
        GeneralPath path = new GeneralPath();

        path.moveTo(-130, 0);
        path.lineTo(0, 0);
        path.lineTo(0, H);
        // The shape lies in negative x so it can be drawn after translating to the right edge; its
        // top spans 130 and its bottom ends at -H+12-106 = -118, mirroring the 12-pixel slant.
        path.lineTo(-H + 12 - 106, H);
        path.closePath();

        return path;
    }

    /**
     * Reused text objects: one for the bottom status line, the other shared by every drawMessage
     * call and by the roster numbers.
     */
    Text statusText = new Text(FONT);
    Text messageText = new Text(FONT);

    /**
     * Bounds the text to maxWidth through setSpace and passes dir to Text.draw unchanged; callers
     * use 1 at the bottom right, 0 for centered text and -1 for text starting at a left x.
     */
    private void drawMessage(Graphics2D g2,
                             float x, float y,
                             float maxWidth, int dir,
                             String message)
    {
        messageText.setText(message);
        messageText.setSpace(maxWidth);
        messageText.draw(g2, x, y, dir);
    }

    public void paint(Graphics2D g2, int width, int height)
    {
        // Recomputed on each paint so the strip follows resizing; it covers the bottom H pixels.
        statusboard.setRect(0, height - H, width, H);

        g2.setColor(BACK);
        g2.fill(scoreboard);
        // Moving the origin to the right edge puts the negative-x timer shape flush right;
        // translating back keeps later drawing in the original coordinates.
        g2.translate(width, 0);
        g2.fill(timerboard);
        g2.translate(-width, 0);

        // poss still holds the previous paint's value here, because presentBase recomputes it only
        // afterwards.
        g2.setColor(poss);
        g2.fill(statusboard);

        g2.setColor(Color.white);
        g2.setFont(FONT);

        presentBase(g2, width, height);

        if (game != null &&
            game.isStopped())
        {
            // dh raises the centered text to leave room below it for the roster or the score list;
            // message stays "???" for any reason the switch does not list; extra is an optional
            // second line.
            int dh = 0;
            String message = "???";
            String extra = null;

            switch (game.getStopReason())
            {
            case Game.GOAL_STOP:
                message = "MÅÅÅÅL!!";
                extra = game.scoreString(false, false);
                break;

            case Game.PERIOD_STOP:
                // Period 0 means play has not begun: show the team matchup and reserve 170 pixels
                // for the roster.
                if (game.getPeriod() == 0)
                {
                    message = game.teamString(true);
                    dh = 110 + 60;
                }
                else
                {
                    // Early in the stop (stop time below 1250) the end of the current period is
                    // named; later the next period is named; the two flags checked below override
                    // either text.
                    if (game.getStopTime() < 5250-4000)
                    {
                        message = "Slut på "
                                + game.periodNameString("förlängning",
                                                        "straff",
                                                        "period ");
                    }
                    else
                    {
                        message = game.nextPeriodNameString("Förlängning",
                                                            "Straffar",
                                                            "Period ");
                    }

                    if (game.isNextSudden())
                    {
                        message = "Förlängning";
                    }

                    if (game.isNextPenalty())
                    {
                        message = "Straffar";
                    }
                }
                break;

            case Game.FINISHED:
                message = "Slut!";
                extra = game.periodScoreString();
                // Reserves 110 pixels for the score record drawn by presentScores.
                dh = 110;
                break;

            case Game.OFFSIDE:
                message = "Offside";
                break;

            case Game.ICING:
                message = "Icing";
                break;

            case Game.BLOCKED:
            case Game.INACTIVE:
                message = "Pucken blockerad";
                break;

            case Game.FACE_OFF:
                message = "Tekning";
                break;
            }

            // Small copy of the message inside the status strip, limited to 30% of the width.
            drawMessage(g2,
                        width - 9, height - 3,
                        width * 0.3f,
                        1,
                        message);

            // During replays only the small message appears; the large text and lists are drawn
            // only for live stops.
            if (game.isStopped() && !game.isReplay())
            {
                int h = H - 3;

                if (extra != null)
                {
                    // A second line pushes the whole block up another 60 pixels.
                    dh += 60;
                }

                // The large message uses the possession color rather than white.
                g2.setColor(poss);

                // Coordinates are divided by the scale factor so the text lands where intended
                // after scaling by 3, and scaling by 1/f1 restores the transform. Example: width
                // 900 gives x 150 in scaled space, which is 450 on screen; height 600 with h 21
                // and dh 0 gives y 103.5, which is 310.5 on screen.
                float f1 = 3;
                g2.scale(f1, f1);
                drawMessage(g2,
                            width / 2 / f1, (height + h - dh) / 2 / f1,
                            width / f1 - 20,
                            0,
                            message);
                g2.scale(1 / f1, 1 / f1);

                // extra is drawn at double size: (height+130-dh)/2 against (height+21-dh)/2 for
                // the main line, which places it about 55 screen pixels lower.
                if (extra != null)
                {
                    float f2 = 2;
                    g2.scale(f2, f2);
                    drawMessage(g2,
                                width / 2 / f2, (height + 130 - dh) / 2 / f2,
                                width / f2 - 20,
                                0,
                                extra);
                    g2.scale(1 / f2, 1 / f2);
                }

                if (game.getPeriod() == 0)
                {
                    presentGame(g2, width, height, dh);
                }

                if (game.isFinished())
                {
                    presentScores(g2, width, height, dh);
                }
            }
        }
    }

    /**
     * Writes the top-row text at baseline H-6, using Game's static defaults when there is no game,
     * then updates poss and the bottom status line.
     */
    private void presentBase(Graphics2D g2, float width, float height)
    {
        if (game != null)
        {
            g2.drawString(game.teamString(false), 2, H-6);
        }
        else
        {
            g2.drawString(Game.defaultTeamString(false), 2, H-6);
        }

        if (game != null)
        {
            g2.drawString(game.matchString(),
                          125,
                          H-6);
        }
        else
        {
            g2.drawString(Game.defaultMatchString(),
                          125,
                          H-6);
        }

        if (game != null)
        {
            g2.drawString(game.periodNumberString("(F)", "(S)")
                          + " " + game.timeString(true)
                          + " " + game.replayString(),
                          width - 115,
                          H-6);
        }
        else
        {
            g2.drawString("    " + Game.timeString(0, true),
                          width - 115,
                          H-6);
        }

        if (game != null)
        {
            Puck puck = game.getPuck();

            int hold = puck.getHolder();

            // A negative holder means nobody. During play the puck must be held; while stopped,
            // possession counts only for a goal stop, which colors the strip for the scoring team.
            boolean hasposs = hold >= 0 &&
                              (game.isStopped()
                               ? game.getStopReason() == Game.GOAL_STOP
                               : puck.isHeld());

            Color back = hasposs ? game.getTeam(hold).getColor()
                                 : BACK;

            // Each channel moves one sixth of the way to the target per paint. Alpha targets 0
            // when nobody has possession during play, and 192 otherwise. Example: starting at 0 it
            // goes (0*5+192)/6 = 32, then (32*5+192)/6 = 58, creeping toward 192.
            poss = new Color((poss.getRed() * 5   + back.getRed()) / 6,
                             (poss.getGreen() * 5 + back.getGreen()) / 6,
                             (poss.getBlue() * 5  + back.getBlue()) / 6,
                             (poss.getAlpha() * 5 + (back == BACK &&
                                                     !game.isStopped()
                                                     ? 0 : 192)) / 6);

            if (hasposs)
            {
                // A held puck shows the holding player; after a goal, when the puck is not held,
                // the score is shown.
                if (puck.isHeld())
                {
                    statusText.setText(game.playerString(hold, true, "  "));
                }
                else
                {
                    statusText.setText(game.scoreString(false, false));
                }

                statusText.setSpace(width * 0.7f);
                // The baseline lands at height-3, inside the bottom strip, with the text limited
                // to 70% of the width.
                statusText.draw(g2, 9, height - H + 21, -1);
            }
        }
    }

    private void presentGame(Graphics2D g2, float width, float height, int dy)
    {
        // The roster grows with time: one row per 700 units of stop time after the first, kept
        // within 0..6 by Util.clamp. Example: stop time 2100 gives 2100/700 - 1 = 2 rows per team.
        int len = Util.clamp(0,  game.getStopTime() / 700 - 1, 6);

        for (int t = 0; t < 2; t++)
        {
            for (int i = 0; i < len; i++)
            {
                // Team t's players have indices t*6 through t*6+5.
                int p = i + t * 6;

                // Team columns sit at 10% and 60% of the width, with each number drawn just left
                // of x and the name just right of it.
                float x = width * (0.1f + t * 0.5f);
                float y = (height - dy + 80 + 60 * i) / 2.0f;

                messageText.setText("" + game.getPlayer(p).getNumber());
                messageText.draw(g2,
                                 x - 5, y,
                                 1);

                drawMessage(g2,
                            x + 5, y,
                            width * 0.35f,
                            -1,
                            game.getPlayer(p).getName());
            }
        }
    }

    private void presentScores(Graphics2D g2, float width, float height, int dy)
    {
        // t grows with stop time, so every record line moves upward; row i sits at height - t +
        // 30*i.
        int t = game.getStopTime() / 70;

        for (int i = 0; i < game.getRecordLength(); i++)
        {
            float x = width * 0.5f;
            float y = height - t + 30 * i;

            // Lines are drawn only below a cutoff under the centered heading, so scrolling rows
            // disappear instead of overlapping it.
            if (y > (height - dy + 170) / 2.0f)
            {
                drawMessage(g2,
                            x, y,
                            width * 0.9f,
                            0,
                            game.scoreString(i, true, false));
            }
        }
    }
}

// vim: fdm=syn:fdl=0
