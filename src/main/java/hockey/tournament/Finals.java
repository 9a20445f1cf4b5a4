package hockey.tournament;

import hockey.Arena;
import hockey.Loader;
import hockey.api.ITeam;
import hockey.display.Frame;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

/**
 * Finals holds a knock-out tree. The teams are read from a file with the
 * names of the team classes, one in each line. In the first round the teams
 * meet in list order (1 - 2, 3 - 4, ...), and a team left without an opponent
 * goes on to the next round. The winners then meet in the same order until
 * one team is left.
 *
 * The whole tree is built at once; matches of later rounds get their teams
 * as the earlier games are played.
 */
public class Finals {
    Frame view;

    Match[][] rounds;
    TeamEntry[][] winners;
    TeamEntry[] byes;
    boolean[] hasBye;
    TeamEntry champion;

    /**
     * Read the teams from file and build the tree. The games are shown in view.
     */
    public Finals(String file, Frame view) throws FileNotFoundException {
        this.view = view;

        Vector<TeamEntry> teams = new Vector<TeamEntry>();
        // A missing file throws here, before any team is read.
        BufferedReader reader = new BufferedReader(new FileReader(file));

        try {
            String className;

            while ((className = reader.readLine()) != null) {
                className = className.trim();
                // Blank lines are skipped and take no number.
                if (className.length() == 0)
                    continue;
                try {
                    ITeam newTeam = Loader.loadTeam(className, false);
                    // The number is the place among the teams loaded so far, counted from 1; a
                    // class that fails to load is left out and takes none.
                    teams.add(new TeamEntry(newTeam, teams.size() + 1));
                }
                catch (Exception e) {
                    System.err.println("Failed to load class " + className);
                    e.printStackTrace();
                }
            }
            reader.close();
        }
        catch (IOException e) {
            System.err.println("IOException:");
            e.printStackTrace();
        }

        // Each round halves the number of teams left, a bye rounding up
        int count = 0;
        // Example: 5 teams leave 5, 3, 2 and then 1, so there are three rounds. A single team
        // gives no round and is champion at once; no team gives no champion.
        for (int left = teams.size(); left > 1; left = (left + 1) / 2)
            count++;

        rounds = new Match[count][];
        winners = new TeamEntry[count][];
        byes = new TeamEntry[count];
        hasBye = new boolean[count];

        int left = teams.size();
        for (int r = 0; r < count; r++) {
            // An odd number left gives a bye. With 5 teams: two matches and a bye, then one match
            // and a bye, then the final.
            rounds[r] = new Match[left / 2];
            winners[r] = new TeamEntry[left / 2];
            hasBye[r] = left % 2 == 1;
            for (int i = 0; i < rounds[r].length; i++)
                rounds[r][i] = new Match(null, null);
            left = (left + 1) / 2;
        }

        // Byes of the first round are known now and are moved on at once.
        for (int i = 0; i < teams.size(); i++)
            place(0, i, teams.get(i));
    }

    /**
     * Put a team in its place among the teams of a round; place k is
     * side k % 2 of match k / 2, or the bye after the last match.
     * A team placed after the last round is the champion.
     */
    private void place(int round, int k, TeamEntry team) {
        if (round == rounds.length) {
            champion = team;
        }
        else if (k / 2 < rounds[round].length) {
            // Places 0 and 1 meet in match 0, places 2 and 3 in match 1.
            rounds[round][k / 2].setTeam(k % 2, team);
        }
        else {
            byes[round] = team;
            // The bye takes the place after this round's match winners in the next round, and may
            // get a bye there again.
            place(round + 1, rounds[round].length, team);
        }
    }

    /**
     * Plays the next game of the tree and moves the winner on.
     * @returns false if no game was left to play
     */
    public boolean nextGame(Arena arena) {
        for (int r = 0; r < rounds.length; r++) {
            for (int i = 0; i < rounds[r].length; i++) {
                Match match = rounds[r][i];
                // Rounds are played in order, so an unplayed match found here already has both its
                // teams.
                if (match.isPlayed())
                    continue;

                if (view != null)
                    view.setTitle("Finalspel: " + match.getTeam(0).name
                        + " - " + match.getTeam(1).name);
                match.play(arena);
                // A game that failed is played again next time
                if (!match.isPlayed())
                    return true;
                match.print(System.out);

                TeamEntry winner = match.getWinner();
                // A compareLuck result below 0 sends team 0 on.
                if (match.getScore(0) == match.getScore(1)) {
                    // A draw is settled by luck
                    if (match.getTeam(0).compareLuck(match.getTeam(1)) < 0)
                        winner = match.getTeam(0);
                    else
                        winner = match.getTeam(1);
                    System.out.println(winner.name + " goes on by luck");
                }
                winners[r][i] = winner;
                // The winner of match i takes place i in the next round, that is side i % 2 of
                // match i / 2.
                place(r + 1, i, winner);
                return true;
            }
        }
        return false;
    }

    /** Number of rounds */
    int getRounds() {
        return rounds.length;
    }

    /** Number of matches in a round (0..getRounds() - 1) */
    int getMatches(int round) {
        return rounds[round].length;
    }

    /**
     * Get a match. Teams not yet known are null.
     * @param round Number of round (0..getRounds() - 1)
     * @param i Number of match (0..getMatches(round) - 1)
     */
    Match getMatch(int round, int i) {
        return rounds[round][i];
    }

    /**
     * The team that went on in a match, with draws settled.
     * @returns null if the match has not been played
     */
    TeamEntry getWinner(int round, int i) {
        return winners[round][i];
    }

    /** True if a team goes on without a game in this round */
    boolean hasBye(int round) {
        return hasBye[round];
    }

    /**
     * The team going on without a game in this round.
     * @returns null if there is none or it is not known yet
     */
    TeamEntry getBye(int round) {
        return byes[round];
    }

    /**
     * The winner of the finals.
     * @returns null until all games are played
     */
    TeamEntry getChampion() {
        return champion;
    }
}
