package ghost;

import hockey.api.GoalKeeper;
import hockey.api.ITeam;
import hockey.api.Player;

import java.awt.Color;

/**
 * A small example team. Coordinates are seen from the own end:
 * own goal at x = -2600, the other goal at x = 2600.
 * Letters such as o-umlaut are written as unicode escapes, so javac reads
 * the file alike whatever the platform's encoding.
 */
public class Team implements ITeam
{
    public String getTeamName() { return "Sp\u00f6klaget"; }
    public String getShortName() { return "SP\u00d6K"; }
    public Color getTeamColor() { return Color.WHITE; }
    public Color getSecondaryTeamColor() { return Color.BLACK; }
    public int getLuckyNumber() { return 13; }

    public GoalKeeper getGoalKeeper() { return new Keeper(); }

    /** Called with 1..5. */
    public Player getPlayer(int number) { return new Skater(number); }

    /** Stays in front of the own goal and follows the puck sideways. */
    static class Keeper extends GoalKeeper
    {
        public int getNumber() { return 30; }
        public String getName() { return "V\u00e5lnaden"; }
        public boolean isLeftHanded() { return false; }

        public void step()
        {
            // The puck's y is clamped to -80..80, so the keeper's target never leaves that band in
            // front of the own goal.
            int y = Math.max(-80, Math.min(80, getPuck().getY()));
            int dist = (int) Math.hypot(-2500 - getX(), y - getY());
            // The speed is the distance to the spot, capped at 200; 50 units away it skates at 50.
            skate(-2500, y, Math.min(200, dist)); // slows down near the spot
            turn(0, 90);                          // face the play
        }
    }

    /** Skates for the puck and shoots at the other goal when holding it. */
    static class Skater extends Player
    {
        /**
         * Entry 0 is empty so that NAMES[number] takes the player number as it is; any number
         * outside 0..5 throws.
         */
        private static final String[] NAMES = { "", "Ande", "Gast", "Sp\u00f6ke", "Skugga", "Irrbloss" };
        private final int number;

        Skater(int number) { this.number = number; }

        public int getNumber() { return number; }
        public String getName() { return NAMES[number]; }
        /**
         * Players 2 and 4 are left-handed, 1, 3 and 5 right-handed.
         */
        public boolean isLeftHanded() { return number % 2 == 0; }

        public void step()
        {
            if (hasPuck())
                shoot(2600, 0, 3000);
            else
                skate(getPuck(), 1000);
        }
    }
}
