/*
 * Starts a match between the user's local team and the team selected in a TeamList, optionally
 * compiling first. actionPerformed checks the selections, then either starts a background compile
 * that continues in compilationDone, or calls compilationDone directly with classN null so the
 * stored local team is reused. global chooses the error texts and the opponent's load flag, and
 * with precompile on it also makes the freshly compiled team be submitted before play.
 */
package hockey.ide;

import hockey.Arena;
import hockey.Loader;

import java.awt.event.ActionEvent;

/**
 * En ActionListener som startar en ny match, vid behov efter att
 * kompileringen är klar.
 */

public class GameAction implements PostCompilation
{
    Arena arena;
    /**
     * Holds the compiled class while precompiling and is null otherwise; action records it as the
     * local team only when set.
     */
    String classN;
    TeamList tl;
    Controls ctrl;
    boolean global;

    public GameAction(Arena arena, TeamList tl, Controls ctrl, boolean global)
    {
        this.arena = arena;
        this.tl = tl;
        this.ctrl = ctrl;
        this.global = global;
    }

    public void compilationDone()
    {
        // A global match with precompile on submits the team and plays the game with the local
        // build of it, which is what was just submitted.
        if (global && tl.getPreCompile())
        {
            tl.clearFailedSubmit();
            Submit.submit(classN);
            action(false);
        }
        else
        {
            action(global);
        }
    }

    /**
     * homeIsHome is passed to loadTeam for the local team, while the opponent always loads with
     * global.
     */
    public void action(boolean homeIsHome)
    {
        if (classN != null)
        {
            tl.setLocalTeam(classN);
        }

        // Both teams must be known; otherwise the call silently does nothing.
        String hom = tl.getLocalTeam();
        String awy = tl.getSelectedTeam();

        if (hom != null && awy != null)
        {
            try
            {
                arena.finishGame();
            }
            catch (Exception e)
            {
                IDE.getStatus().setError("Ny match kunde inte startas:" + e);
                e.printStackTrace();
                return;
            }

            arena.initGame(null);

            try
            {
                arena.startGame(Loader.loadTeam(hom, homeIsHome),
                                Loader.loadTeam(awy, global));

                // Records the local class with the name reported by getTeam(false) and the current
                // time in milliseconds.
                tl.setLocalTeamName(hom,
                                    arena.getGame().getTeam(false).getTeamName(),
                                    System.currentTimeMillis());
            }
            catch (Exception e)
            {
                IDE.getStatus().setError("Ny match kunde inte startas" + e);
                e.printStackTrace();
            }
        }
    }

    public void actionPerformed(ActionEvent e)
    {
        // Checks in order: an opponent is chosen, then a local team exists unless one is about to
        // be compiled.
        if (tl.getSelectedTeam() == null)
        {
            IDE.getStatus().setError("Välj ett lag att spela mot först!");
        }
        else if (tl.getLocalTeam() == null && !tl.getPreCompile())
        {
            if (global)
            {
                IDE.getStatus().setError("Skicka in ditt lag först!");
            }
            else
            {
                IDE.getStatus().setError("Kompilera ditt lag först!");
            }
        }
        else if (tl.getPreCompile())
        {
            classN = ctrl.getTeamClass();
            new Compilation(ctrl.getTeamPath(), this).start();
        }
        else
        {
            classN = null;
            compilationDone();
        }
    }
}

// vim: fdm=syn:fdl=0:
