package hockey.tournament;

import hockey.Arena;
import hockey.Settings;
import hockey.Util;
import hockey.display.Frame;

import java.io.FileNotFoundException;

/**
 * Program to play games in a final game tree
 */
public class PlayFinals {

    public static void main(String args[]) throws FileNotFoundException {
        int argc = Settings.parse(args);

        Arena arena = new Arena();
        Frame view = new Frame("Finalspel!", arena.getPanel());
        // The first argument left after Settings.parse names the finals file.
        Finals finals = new Finals(args[argc], view);
        FinalsTree tree = new FinalsTree(finals);

        while (finals.nextGame(arena)) {
            arena.setIntermission(tree);
            // Fifteen seconds on the intermission tree between games.
            Util.sleep(15000);
        }

        // Show final positions
        arena.setIntermission(tree);

        // Sleep some time to show final position
        Util.sleep(60000);

        // Exit the program
        System.exit(0);
    }
}
