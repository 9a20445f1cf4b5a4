/*
 * Places two TeamLists side by side: training teams from .hockey/local at index 0 and away teams
 * from .hockey/global at index 1. A background UpdateLists thread reloads both lists every 3 s and
 * reports each failure in the status row. GameAction can compile the list's local team first if
 * its option box is checked. It then finishes the current game and starts a new one between the
 * local team and the selected team.
 */
package hockey.ide;

import hockey.Arena;
import hockey.Loader;
import hockey.Util;

import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * En rad med två TeamList-objekt för lokala och inskickade lag.
 */
public class TeamListPanel extends Box {
    Arena arena;
    StatusRow status;
    public TeamListPanel(Arena arena, StatusRow status) {
        super(BoxLayout.X_AXIS);
        this.arena = arena;
        this.status = status;
        add(listBox("Tr\u00e4ningslag", "Tr\u00e4ningsmatch", false));
        add(listBox("Bortalag", "V\u00e4nskapsmatch", true));

        // Field initializers run before the constructor body, so tls is filled by the listBox
        // calls before this thread first reads it.
        new UpdateLists(this).start();
    }
    private static class UpdateLists extends Thread {
        private final TeamListPanel panel;
        private UpdateLists(TeamListPanel panel) {
            this.panel = panel;
        }
        public void run() {
            int count = 0;
            while(true) {
                Util.sleep(3000);
                TeamList tl0 = panel.tls[0];
                if(!tl0.updateList()) {
                    // A list that keeps failing sets this error again on every 3-second cycle.
                    panel.status.setError("Fel vid automatisk uppdatering av lokala lag, kontakta domarna");
                }

                TeamList tl1 = panel.tls[1];
                if(!tl1.updateList()) {
                    panel.status.setError("Fel vid automatisk uppdatering av inskickade lag, kontakta domarna");
                }
                count++;
            }
        }
    }
    public TeamList[] getTeamLists() {
        return tls;
    }
    /**
     * Index 0 holds the local list and index 1 the global list, as assigned in listBox.
     */
    TeamList tls[] = new TeamList[2];
    private Box listBox(String name, String butt, boolean global) {
        String listf = global ? ".hockey/global" : ".hockey/local";
        TeamList tl = new TeamList(name, butt, listf, global);
        Box b = Box.createHorizontalBox();
        b.add(tl);
        tls[global ? 1 : 0] = tl;
        return b;
    }
    private class GameAction implements PostCompilation {
        TeamList tl;
        boolean global;
        public void compilationDone() {
            // The home team is the list's local team and the away team is its selected entry; both
            // are loaded with the same global flag.
            String hemmalag = tl.getLocalTeam();
            String bortalag = tl.getSelectedTeam();
            System.err.println("Compilationdone!");
            // Nothing happens unless both a local team and a selection exist.
            if(hemmalag != null && bortalag != null) {
                try {
                    // The old game is finished first; if that throws, no new game is set up.
                    arena.finishGame();
                } catch(Exception e) {
                    status.setError("Ny match kunde inte startas");
                    return;
                }
                arena.initGame(null);
                try {
                    arena.startGame(Loader.loadTeam(hemmalag, global),
                            Loader.loadTeam(bortalag, global));
                    // Refreshes the list's labels with the display name taken from the game just
                    // started.
                    tls[(global ? 1 : 0)].setLocalTeamName(hemmalag,
                            arena.getGame().getTeam(false).getTeamName(),
                            System.currentTimeMillis());
                } catch(Exception e) {
                    status.setError("Ny match kunde inte startas");
                }
            }
        }
        public void actionPerformed(ActionEvent ae) {
            System.err.println("Match: precomp: " + tl.getPreCompile());
            // Compilation is handed this object as its PostCompilation; without pre-compilation
            // the match starts at once.
            if(tl.getPreCompile()) new Compilation(
                    Compilation.classToPath(tl.getLocalTeam()), this).start();
            else compilationDone();
        }
        public GameAction(TeamList tl, boolean global) {
            this.tl = tl;
            this.global = global;
        }
    }
}
