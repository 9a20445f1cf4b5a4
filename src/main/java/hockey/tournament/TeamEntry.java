package hockey.tournament;

import hockey.api.ITeam;

import java.io.PrintStream;

/**
 * TeamEntry contains information about a team in a tournament group.
 */
public class TeamEntry
implements Comparable {
    /**
     * Set once per run by PlayGroups; all luck comparisons measure distance from this value.
     */
    public static double magicLuck;

    public ITeam  team;
    public String name;
    public int lucky;
    public int wins;
    public int draws;
    public int losses;
    public int goodGoals;
    public int badGoals;
    public int id;

    /**
     * Create a team entry with team "team" and identification number "id".
     */
    TeamEntry(ITeam team, int id) {
        this.team = team;
        this.id = id;
        lucky = team.getLuckyNumber();
        name = team.getTeamName();
        badGoals = 0;
        goodGoals = 0;
        losses = 0;
        draws = 0;
        wins = 0;
    }

    /**
     * Create an empty team entry with id and no stored goals.
     * 
     */
    TeamEntry(int id) {
        this.id = id;
        badGoals = 0;
        goodGoals = 0;
        losses = 0;
        draws = 0;
        wins = 0;
        lucky = 0;
    }

    public int score() {
        // Two points for a win, one for a draw; 3 wins and 1 draw score 7.
        return wins * 2 + draws;
    }

    public int games() {
        return wins + draws + losses;
    }

    public int goalDiff() {
        return goodGoals - badGoals;
    }

    public void print(PrintStream out) {
        out.print(name);
        for (int i = name.length(); i < 30; i++) out.print(" ");
        out.println(" " + games()
                     + " " + wins
                     + " " + draws 
                     + " " + losses
                     + " " + goodGoals + "-" + badGoals
                     + " " + score());
    }

    /**
     * If we (this) have the same luckyNumber as team2, then ensure
     * that team2 change the number (it is not too important how much)
     */
    public void resolveLuck(TeamEntry team2) {
        // Called for every ordered pair, self included; a team is not compared with itself.
        // Values stay within 0..99999.
        if (this != team2 && this.lucky == team2.lucky)
            team2.lucky = (team2.lucky + 1) % 100000;
    }

    /** Comparison that ignores scores */
    public int compareLuck(TeamEntry team2) {
        // The team whose lucky number is closer to magicLuck, modulo 100000, ranks first; equal
        // numbers fall back to a coin flip, so the ordering is not consistent.
        if (this.lucky != team2.lucky)
            return Math.abs(Math.IEEEremainder(this.lucky - magicLuck, 100000.0))
                < Math.abs(Math.IEEEremainder(team2.lucky - magicLuck, 100000.0))
                 ? -1 : 1;
        else
            return Math.random() < 0.5 ? -1 : 1;
    }

    /**
     * Comparison that looks at score only and not team identity
     */
    public int compareNoLuck(TeamEntry team2) {
        // Higher score, then better goal difference, then more goals scored sorts first; 0 means a
        // full tie on these.
        if (this.score() != team2.score())
            return team2.score() - this.score();

        if (this.goalDiff() != team2.goalDiff())
            return team2.goalDiff() - this.goalDiff();

        if (this.goodGoals != team2.goodGoals)
            return team2.goodGoals - this.goodGoals;
        return 0;
    }

    public int compareTo(Object obj) {
        TeamEntry team2 = (TeamEntry)obj;
        int result = compareNoLuck(team2);

        if (result != 0) return result;
        return compareLuck(team2);
    }
}
