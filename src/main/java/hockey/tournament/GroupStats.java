package hockey.tournament;

import hockey.Settings;

/**
 * GroupStats shows statistics having a group filename.
 * Statistics include:
 * Current group standing
 * The match history
 */
public class GroupStats {
    public static void main(String args[]) {
        int argc = Settings.parse(args);

        // The first argument left after Settings.parse is the group file base name.
        Group group = new Group(args[argc]);

        group.printScoreBoard(System.out);

        System.out.println("\nMatchresultat:");
        group.printGameHistory(System.out);
    }
}
