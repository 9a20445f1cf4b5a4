/*
 * Entry point and main panel of the program. main either hands off to group or final tournament
 * play, prints usage for any other arguments, or with no arguments builds the IDE window. That
 * window shows the arena, its controls and a debug panel in the center, with the home and away
 * team lists at the sides. A background thread repaints the whole panel every 300 ms.
 */
package hockey.ide;

import hockey.Arena;
import hockey.Settings;
import hockey.Util;
import hockey.display.Frame;
import hockey.tournament.PlayFinals;
import hockey.tournament.PlayGroups;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * En panel som innehåller alla komponenter.
 */

public class DMZ extends JPanel
{
    private Arena arena;
    private DMZTeamList home;
    private DMZTeamList away;

    public DMZ(Arena arena)
    {
        this.setLayout(new BorderLayout());

        this.arena = arena;

        this.home = new DMZTeamList(" Hemmalag", "teamlist");
        this.away = new DMZTeamList(" Bortalag", "teamlist");

        Box centerBox = Box.createVerticalBox();
        centerBox.add(new DMZGamePanel(arena, home, away));
        centerBox.add(new JSeparator());
        centerBox.add(new DebugPanel(arena));

        this.add(centerBox, BorderLayout.CENTER);

        Box westBox = Box.createHorizontalBox();
        westBox.add(home);
        westBox.add(new JSeparator(SwingConstants.VERTICAL));

        Box eastBox = Box.createHorizontalBox();
        eastBox.add(new JSeparator(SwingConstants.VERTICAL));
        eastBox.add(away);

        this.add(westBox, BorderLayout.WEST);
        this.add(eastBox, BorderLayout.EAST);

        new Repaint(this).start();
    }

    public static void main(String[] args) throws Exception
    {
        System.out.println("Copyright (c) 2003 Anna Exempel, Bertil Provsson, Cecilia Demo.");

        Settings.setHockeyPath(".");

        // Tournament modes need the flag plus at least one more argument; the whole array, flag
        // included, is passed on.
        if (args.length > 1 && args[0].equals("-gruppspel"))
        {
            /* Vi ska köra gruppspel istället. */
            PlayGroups.main(args);
        }
        else if (args.length > 1 && args[0].equals("-finalspel"))
        {
            /* Vi ska köra finalspel istället. */
            PlayFinals.main(args);
        }
        else if (args.length > 0)
        {
            System.err.println("usage:  java -jar hockey.jar [[-gruppspel grupp ...] | [-finalspel laglista]]");
        }
        else
        {
            // Only the no-argument path turns on IDE mode and opens a window.
            Settings.setIDE(true);
            Arena arena = new Arena();
            new Frame("Ishockey!", new DMZ(arena));
        }
    }

    /**
     * Loops without end, and it is never stopped once started.
     */
    private static class Repaint extends Thread
    {
        private final DMZ owner;

        private Repaint(DMZ owner)
        {
            this.owner = owner;
        }

        public void run()
        {
            while (true)
            {
                // Swing's repaint only queues a request, so calling it from this thread is
                // allowed.
                Util.sleep(300);
                owner.repaint();
            }
        }
    }
}
