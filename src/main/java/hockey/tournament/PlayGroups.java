/*
 * Loads each group named on the command line after the options and prints its standings. It then
 * plays games in passes, at most one game per group per pass, and shows that group's scoreboard
 * for 15 seconds after each game. This repeats until a pass plays nothing, after which it cycles
 * through all the scoreboards without end.
 */
package hockey.tournament;

import hockey.Arena;
import hockey.Settings;
import hockey.Util;
import hockey.display.Frame;

import java.util.Vector;

/**
 * Program to play all groups in a group phase. Uses Settings
 * to parse the command line options.
 */

public class PlayGroups {

    public static void main(String args[]) {
        Vector groups = new Vector();
        int argc = Settings.parse(args);

        Arena arena = new Arena();

        // This is set before any group is built, since printing a scoreboard sorts the teams and
        // full ties fall back on distance from this value.
        TeamEntry.magicLuck = Math.random() * 99999.0;

        for (; argc < args.length; argc++) {
            groups.add(new Group(args[argc]));
            ((Group)groups.lastElement()).printScoreBoard(System.out);
        }

        Frame view = new Frame("Gruppspel!", arena.getPanel());

        boolean finished = false;

        while (!finished) {
            finished = true;
            for (int g = 0; g < groups.size(); g++) {
                Group curGroup = (Group)groups.get(g);
                if (curGroup.nextGame(arena)) {
                    finished = false;
                    curGroup.printScoreBoard(System.out);
                    arena.setIntermission(curGroup.getScoreBoard());
                    Util.sleep(15000);
                }
            }
        }

        // Keep cycling through the scoreboards of all groups
        while (true) {
            int g = 0;
            while (g < groups.size()) {
            	arena.setIntermission(
            		((Group)groups.get(g)).getScoreBoard());
            	Util.sleep(15000);
            	g++;
            }
        }
    }
}
