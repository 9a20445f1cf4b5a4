package hockey.tournament;

import hockey.Arena;
import hockey.Loader;
import hockey.Util;
import hockey.api.ITeam;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * Group holds information about teams and games in a group.
 * All information is saved on file, so no config is needed.
 * The group information consists of three files.
 * The information about teams is found in filename + ".teams". It contains names
 * of the teamclasses, one in each line. The information about scheduled games
 * is found in filename + ".games" . It contains rows with the teamnumbers,
 * as specified in the team file. And finally the information about played games
 * is saved in filename + ".played". If Group can not find that file, it is 
 * assumed to be empty.
 * 
 * The nextGame() method for Group plays the next unplayed game in the order they appear
 * in the games file (first line first). Returns false if no game is played.
 * 
 * The printScoreBoard() method prints a score board in a formatted way to a PrintStream.
 * Each line holds the team name followed by games played, wins, draws, losses,
 * goals for and against, and points.
 */

public class Group {
    ScoreBoard scoreBoard;
    String groupFile;
    String groupName;

    Vector teams;
    Vector unplayed;
    Vector played;

    /** Constructor */
    Group(String filename) {
        int i;
        int j;

        groupFile = filename;
        scoreBoard = new ScoreBoard(this);
        groupName = "Group " + filename;

        teams = new Vector();
        unplayed = new Vector();
        played = new Vector();

        FileInputStream teamFile;
        FileInputStream gamesFile;
        // The teams by their line in the teams file, null where the class failed to load
        Vector numbered = new Vector();

        try {
            teamFile = new FileInputStream(filename + ".teams");
            gamesFile = new FileInputStream(filename + ".games");

            BufferedReader teamReader = new BufferedReader(new InputStreamReader(teamFile));
            StreamTokenizer gamesReader = new StreamTokenizer(new InputStreamReader(gamesFile));

            String className;

            while ((className = teamReader.readLine()) != null) {
                TeamEntry entry = null;
                try {
                    ITeam newTeam = Loader.loadTeam(className, false);
                    entry = new TeamEntry(newTeam , numbered.size() + 1);
                    teams.add(entry);
                }
                catch (Exception e) {
                    System.err.println("Failed to load class " + className);
                    e.printStackTrace();
                }
                numbered.add(entry);
            }
            teamReader.close();

            // Resolve all lucky number conflicts
            for (i = 0; i < teams.size(); i++)
            for (j = 0; j < teams.size(); j++)
                ((TeamEntry)teams.get(i)).resolveLuck((TeamEntry)teams.get(j));

            int team1Number;
            int team2Number;

            // Games are read as pairs of integers until Util.readInt returns -1; a trailing odd
            // number is dropped, an id outside the teams file throws from numbered.get, and a game
            // with a team that failed to load is left out.
            while (
                ((team1Number = Util.readInt(gamesReader)) != -1)
                  && ((team2Number = Util.readInt(gamesReader)) != -1)
                ) {

                TeamEntry team1 = (TeamEntry)numbered.get(team1Number - 1);
                TeamEntry team2 = (TeamEntry)numbered.get(team2Number - 1);
                Match newMatch   = new Match(team1, team2);
                if (team1 != null && team2 != null)
                    unplayed.add(newMatch);
            }
            gamesFile.close();

            // Reverse the order in which games are played out
            Collections.reverse(unplayed);
        }
        catch (FileNotFoundException e) {
            System.err.println("File not found: " + e.getMessage() + "\n");
            return;
        }
        catch (IOException e) {
            System.err.println("IOException:");
            e.printStackTrace();
            return;
        }

        try {
            FileInputStream gameFile;
            gameFile = new FileInputStream(filename + ".played");

            StreamTokenizer gameReader = new StreamTokenizer(new InputStreamReader(gameFile));
            int team1Number;
            int team2Number;
            int result1;
            int result2;

            // Each played record is four integers: team1 id, team2 id, team1 goals, team2 goals;
            // building the Match with a result adds it to both teams' totals.
            while (
                ((team1Number = Util.readInt(gameReader)) != -1)
                && ((team2Number = Util.readInt(gameReader)) != -1)
                && ((result1 = Util.readInt(gameReader)) != -1)
                && ((result2 = Util.readInt(gameReader)) != -1)
                ) {
                TeamEntry team1 = (TeamEntry)numbered.get(team1Number - 1);
                TeamEntry team2 = (TeamEntry)numbered.get(team2Number - 1);
                if (team1 == null || team2 == null)
                    continue;
                Match newMatch = new Match(team1, team2, result1, result2);
                played.add(newMatch);
                // Remove this result from the unplayed match list
                int   l = unplayed.size();
                while (l-- > 0) {
                    Match um = (Match)unplayed.get(l);
                    if ( um.team1 == newMatch.team1 &&  um.team2 == newMatch.team2) {
                        unplayed.removeElementAt(l);
                        break;
                    }
                    else {
                        // Reached only when the last candidate fails to match; with an empty
                        // unplayed list the loop never runs and no warning is printed, though the
                        // result still counts.
                        if (l == 0)
                            System.err.println("Warning! unscheduled result "
                          + team1Number + " - " + team2Number + " "
                          + " " + result1 + " - " + result2);
                    }
                }
            }
            gameFile.close();
        }
        // The played file has not been found, assume there is no results
        catch (FileNotFoundException e) {
            return;
        }
        catch (IOException e) {
            System.err.println("IOException:");
            e.printStackTrace();
        }
    }

    /**
     * Plays the next game that has not been played out and appends
     * its result to the played file.
     * @returns false if no game was played
     */
    boolean nextGame(Arena arena) {
        if (unplayed.isEmpty()) {
            return false;
        }

        // Takes the last element, which after the constructor's reverse is the earliest unplayed
        // game.
        Match newMatch = (Match)unplayed.lastElement();
        unplayed.remove(unplayed.size() - 1);

        newMatch.play(arena);

        played.add(newMatch);

        try {
            PrintStream gameFile;

            // Opened in append mode so each result becomes one line in the same four-number format
            // the constructor reads back.
            gameFile = new PrintStream(new FileOutputStream(groupFile + ".played", true));
            gameFile.println(newMatch.team1.id + " " + newMatch.team2.id + "   " + newMatch.res1 + " " + newMatch.res2);
            gameFile.close();
        } catch (IOException e) {
        	System.out.println("Failed to store result of game!");
        }
        return true;
    }
    
    /**
     * Prints a scoreboard in a user-friendly way.
     */
    void printScoreBoard(PrintStream out) {
        // Sorting reorders teams, so indexes from getTeam and teamIndex change after each call.
        sortTeams();
        if (this.isFinished())
            out.println("Final standings in " + groupName);
        else
            out.println("Current standings in " + groupName);

        for (int i = 0; i < teams.size(); i++)
        ((TeamEntry)teams.get(i)).print(out);
        out.println("");
    }

    /**
     * Prints the game history - done matches and results of them -
     * to the given PrintStream.
     */
    void printGameHistory(PrintStream out) {
    	for (int i = 0; i < played.size(); i++)
    		((Match)played.get(i)).print(out);
    }
    
    /** Get the Intermission scoreboard object. */
    ScoreBoard getScoreBoard() {
        return scoreBoard;
    }

    /**
     * Returns the name of the group.
     */
    String getName() {
    	return groupName;
    }
    
    /**
     * Returns true if no unplayed games are available for this group
     */
    boolean isFinished() {
        return unplayed.isEmpty();
    }

    /** Number of teams */
    int getTeams() {
        return teams.size();
    }

    /** 
     * Get a specific team.
     * @param i Number of team (0..g.getTeams() - 1)
     */
    TeamEntry getTeam(int i) {
        return (TeamEntry)teams.get(i);
    }

    /**
     * Returns the team index (=0..teams.size()-1)
     * @param team This specific TeamEntry
     * @returns -1 if the TeamEntry was not found
     */
     int teamIndex(TeamEntry team) {
        int i;
        for (i = 0; i < teams.size(); i++)
        if (team == teams.get(i)) return i;
        return -1;
     }
    
    /**
     * Sort elements in array of teams. In case of ties, look at the
     * individual games these teams have with each other.
     *
     * It works like that:
     * Sort the teams as usual.
     * Collect all teams with same score. That means all teams
     * teams[i].score == teams[k].score for i < k < j, and either
     * j == teams.size or teams[i].score != teams[j].score.
     *
     * Now, create a new array a of TeamEntries, of size (j - i)
     * and set a[m].id = m for all these TeamEntries.
     * For all games played during our tournament where
     * both participants have the same score, create a match
     * between a[m.team1] and a[m.team2].
     * Now sort a.
     * If a[i] and a[k] compare equal (compareNoLuck), these teams
     * have the same score and equal match results both on negative
     * and positive sides. At this point, sort the real teams between
     * a[i] and a[k] (exclusive k) by their overall results and luck.
     */
    void sortTeams() {
        int i;    // First index in tie sequence
        int j;    // Last index +1 in tie sequence
        int m;    // Index for matches collection
        int c;

        Collections.sort(teams);

        int size  = teams.size();
        int msize = played.size();

        // Starts i at -1 so the pre-increment visits 0 first; i=j-1 makes the next pass begin at
        // j, the first team after this tie run.
        for (i=0, --i; ++i < size; i=j-1) {
            // beginning of tie sequence
            TeamEntry firstEqual = (TeamEntry)teams.get(i);
            for(j=i+1;j < size; j++) {
                if (((TeamEntry)teams.get(j)).score() != firstEqual.score()) {
                    break;
                }
            }
            // No ties
            if (j - i <= 1 || j - i > size) continue;

            // Ok, we know that teams[i].score == teams[k].score for all i<=k<j
            // and either j == size() or teams[i].score > teams[j].score
            // Create a special vector with all teams of a certain result
            TeamEntry [] a = new TeamEntry[j - i];
            // Placeholder entries with id 0..j-i-1 collect only the goals and results of games
            // among the tied teams, forming a mini table.
            for (m = 0; m < j - i; m++) a[m] = new TeamEntry(m);

            for (m = 0; m < msize; m++) {
                Match match = (Match)played.get(m);
                // Both teams sharing the tied score means both sides are in the run, so teamIndex
                // minus i lands within 0..j-i-1.
                if (firstEqual.score() == match.team1.score()
                && firstEqual.score() == match.team2.score()) {
                    // The Match is discarded; its constructor's processResult call is what adds
                    // the result to the placeholders.
                    new Match(a[teamIndex(match.team1) - i], a[teamIndex(match.team2) - i], match.res1, match.res2);
                }
            }

            // Sorting the placeholders uses compareTo, so placeholders still equal on head-to-head
            // get a random order from compareLuck, all with lucky 0.
            Arrays.sort(a);
            // Replace each run of entries still tied by the real teams
            // and sort that run
            for (m = 0; m < j - i; m=c-1,m++) {
                // Find next series of ties
                int q;
                for (q = m + 1; q < j - i; q++)
                {
                    if (a[m].compareNoLuck(a[q]) != 0)
                    break;
                }
                // Swaps each placeholder for the real team at its id, then sorts the run by
                // overall record and luck.
                for (c = m; c < q; c++) a[c] = (TeamEntry)teams.get(i + a[c].id);
                Arrays.sort(a, m, q);
            }
            for (m = 0; m < j - i; m++)
                teams.setElementAt(a[m], i + m);
        }
    }
}
