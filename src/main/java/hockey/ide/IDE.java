/*
 * Assembles the main window: the game and debug panels stacked in the centre, the team lists and
 * controls on the east side, and the status row at the bottom. Each of the two team lists gets its
 * own GameAction, and the second list is flagged with true. A background Repaint thread repaints
 * the window every 300 ms and refreshes the status messages on every 30th pass. The status row is
 * kept in a static field so that other classes reach it through getStatus.
 */
package hockey.ide;

import hockey.Arena;
import hockey.Loader;
import hockey.Settings;
import hockey.Util;
import hockey.display.Frame;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Samlingen av komponenter och tilltänkta slutpunkt.
 */
public class IDE extends JPanel {
    private Arena arena;
    /**
     * Static and replaced by each new IDE; getStatus returns null until the first IDE is
     * constructed.
     */
    private static StatusRow status;
    public IDE(String tmbase, Arena arena) {
        setLayout(new BorderLayout());
        this.arena = arena;

        status = new StatusRow();
        TeamListPanel tlp = new TeamListPanel(arena, status);
        Controls controls = new Controls(tmbase, tlp, status);

        TeamList[] tl = tlp.getTeamLists();
        // i != 0 is false for the first list and true for the second.
        for(int i = 0; i < 2; i++) tl[i].addActionListener(
                new GameAction(arena, tl[i], controls, i != 0));

        Box midbox = Box.createVerticalBox();
        midbox.add(new GamePanel(arena));
        midbox.add(new JSeparator());
        midbox.add(new DebugPanel(arena));
        add(midbox, BorderLayout.CENTER);

        Box east = Box.createHorizontalBox();
        east.add(new JSeparator(SwingConstants.VERTICAL));
        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(tlp, BorderLayout.CENTER);
        p.add(controls, BorderLayout.SOUTH);
        east.add(p);
        add(east, BorderLayout.EAST);
        add(status, BorderLayout.SOUTH);
        new Repaint(this).start();
    }
    private static class Repaint extends Thread {
        int count;
        private final IDE ide;
        private Repaint(IDE ide) {
            this.ide = ide;
            count = 0;
        }
        public void run() {
            while(true) {
                Util.sleep(300);
                ide.repaint();
                // count starts at 0, so messages load after the first 300 ms sleep and then every
                // 30 passes, which is about every 9 seconds.
                if(count % 30 == 0) status.updateMessages();
                count++;
            }
        }
    }
    public static void main(String argv[]) throws Exception {
        // The length check ensures argv[1] exists; in this mode the window is never built.
        if(argv.length > 1 && argv[0].equals("-loadonly")) {
            Loader.test(argv[1]);
            return;
        }
        Settings.setIDE(true);
        // For example, argv {"3"} gives "team3", and no arguments give "ghost".
        String tmbase = argv.length < 1 ? "ghost" : "team" + argv[0];
        Arena arena = new Arena();
        new Frame("Ishockey!", new IDE(tmbase, arena));
    }
    public static StatusRow getStatus() {
        return status;
    }
}
