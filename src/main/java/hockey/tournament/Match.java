package hockey.tournament;

import hockey.Arena;
import hockey.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Class Match holds information about a certain match, and can play it
 * 
 */

public class Match {
    TeamEntry team1;
    TeamEntry team2;
    int       res1;
    int       res2;
    boolean   played;

    /**
     * Create a not-played match between team1 and team2
     */
    Match(TeamEntry team1, TeamEntry team2) {
        this.team1 = team1;
        this.team2 = team2;
    }

    /**
     * Create a match with results between team1 and team2
     */
    Match(TeamEntry team1, TeamEntry team2, int res1, int res2) {
        this.team1 = team1;
        this.team2 = team2;
        this.res1 = res1;
        this.res2 = res2;
        processResult();
    }

    /**
     * @return The winning team (in case of draw, team2 is returned and needs additional check)
     */
    public TeamEntry getWinner() {
    	return res1 > res2 ? team1 : team2;
    }
    
    /**
     * @return True if the Match has been played (result is valid)
     */
    public boolean isPlayed() {
    	return played;
    }
    
    /**
     * @param sideNumber Team that you want to get. 0 is the left team and 1 is the right.
     *
     */
    public TeamEntry getTeam(int sideNumber) {
    	return sideNumber == 0 ? team1 : team2;
    }
    
    /**
     * @param sideNumber Team whose score you want to get. 0 is the left team and 1 is the right.
     *
     */
    public int getScore(int sideNumber) {
    	return sideNumber == 0 ? res1 : res2;
    }

    /**
     * Sets a new team on a specified side of the match.
     * @param sideNumber Side number to change
     * @param team New team to use
     */
    public void setTeam(int sideNumber, TeamEntry team) {
    	if (sideNumber == 0)
    		this.team1 = team;
    	else
    		this.team2 = team;
    }

    /**
     * Sets a new Score for a team.
     * @param sideNumber Side number to change
     * @param score New score to use
     */
    public void setScore(int sideNumber, int score) {
    	if (sideNumber == 0)
    		this.res1 = score;
    	else
    		this.res2 = score;
    }

    /**
     * Store match results in the two teams. If played, do nothing.
     */
    protected void processResult() {
    	if (played)
    		return;

    	team1.goodGoals += res1;
    	team1.badGoals += res2;
    	team2.goodGoals += res2;
    	team2.badGoals += res1;

    	int result = res1 - res2;
    	if (result > 0) {
    		team1.wins++;
    		team2.losses++;
    	} else if (result < 0) {
            team1.losses++;
            team2.wins++;
        } else {
            team1.draws++;
            team2.draws++;
        }
        played = true;
    }

    /**
     * Sets the result of the match. If the match had already been played,
     * the old result is lost.
     */
    public void setResult(int res1, int res2) {
    	this.res1 = res1;
    	this.res2 = res2;
	    processResult();
    }
    
    /**
     * Play the match.
     */
    public void play(Arena arena) {
        if (played)
            return;

        try {
            // Blocks in awaitGame until the game ends, so the scores read after finishGame are the
            // final ones.
            arena.initGame(null);
            arena.startGame(team1.team, team2.team);
            arena.awaitGame();
            arena.getGame().report();
            // The result is kept before the stats are written, so a stats file that fails loses
            // nothing.
            arena.finishGame();
            res1 = arena.getGame().getScoreA();
            res2 = arena.getGame().getScoreB();
            processResult();
            String outPath = Settings.getStatsDir();
            if (outPath != null) {
                File outDir = new File(outPath);
                outDir.mkdir();
                // createTempFile gives each game a unique stats file in the stats directory.
                PrintStream out = new PrintStream(new FileOutputStream(File.createTempFile("stats", ".hockey", outDir)));
                arena.reportStats(out);
                out.close();
            }
        } catch (IOException e) {
            System.err.println("IOException:");
            e.printStackTrace();
        }        
    }

    /**
     * Print a formatted matchresult
     */
    public void print(PrintStream out) {
    	out.print(team1.name + " - " + team2.name);
    	if (played)
    		out.print("\t" + res1 + " - " + res2);
    	out.println("");
    }
}
