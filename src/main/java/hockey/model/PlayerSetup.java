/*
 * Connects two team implementations to a Game. Each side's team data, goalkeeper and five skaters
 * are read from an ITeam on its own thread, and the results go into parallel arrays indexed 0-5
 * for side false and 6-11 for side true, where index 0 or 6 is the goalkeeper. The constructor
 * binds the Game first, then runs side false and side true one after the other with a wait on
 * each, and records whether each finished. Afterwards it makes side true's colours and short name
 * differ from side false's, and makes shirt numbers unique within each side.
 */
package hockey.model;

import hockey.Util;
import hockey.api.ITeam;

import java.awt.Color;

/**
 * Ismerteti a csapat es mas fenti objektumok beallitasaert felelos osztalyt
 */
public class PlayerSetup {
    /**
     * Slot i holds the team-supplied object for model player i. Slots 0 and 6 hold the goalkeeper,
     * which is also stored in goalkeeper[i / 6]. A slot stays null if its setup threw before
     * assignment.
     */
    hockey.api.Player player[] = new hockey.api.Player[12];
    hockey.api.GoalKeeper goalkeeper[] = new hockey.api.GoalKeeper[2];
    /**
     * An entry is set only after all of fillPlayer's copies succeed, so a non-null entry marks a
     * player whose setup completed; setGame skips null entries.
     */
    PlayerImpl playerimpl[] = new PlayerImpl[12];
    GoalKeeperImpl goalkeeperimpl[] = new GoalKeeperImpl[2];
    Game game;
    IGame gameA, gameB;
    ITeam teamA, teamB;

    /**
     * Beállítja játékosok tulajdonságait a játékhoz
     *
     * @param game A játék objektum
     * @param a Az "A" csapat objektuma,
     * @param b Az "B" csapat objektuma
     */
    public PlayerSetup(Game game, ITeam a, ITeam b) {
        teamA = a;
        teamB = b;
        gameA = new IGame(false);
        gameB = new IGame(true);

        // The game must be bound before the threads start, because setupTeam and the impl
        // constructors read from it. At this point every playerimpl slot is still null, so only
        // gameA and gameB are rebound.
        setGame(game);

        PlayerSetupThread ta = new PlayerSetupThread(this, a, false);

        ta.start();
        // Side true starts only after this wait on side false returns. terminated becomes true
        // only at the end of run, so a thread still working when the wait returns marks its side
        // as timed out.
        Util.await(ta, 10000);
        teamAtimeout = !ta.terminated;

        PlayerSetupThread tb = new PlayerSetupThread(this, b, true);

        tb.start();
        Util.await(tb, 10000);
        teamBtimeout = !tb.terminated;

        // These run on the game's Team objects after both setups, and only side true's team is
        // changed.
        ensureDifferentColours(game.getTeam(false), game.getTeam(true));
        ensureDifferentNames(game.getTeam(false), game.getTeam(true));
        ensureDifferentNumbers(false);
        ensureDifferentNumbers(true);
    }

    boolean teamAtimeout, teamBtimeout;
    /**
    Igaz, ha teamA beallitasa nem fejezodott be az idokorlaton belul
    */
    public boolean teamATimedOut() {
        return teamAtimeout;
    }
    /**
    Igaz, ha teamB beallitasa nem fejezodott be az idokorlaton belul
    */
    public boolean teamBTimedOut() {
        return teamBtimeout;
    }

    /**
     * Compares squared RGB distance against 12288. For example, (0,0,0) against (64,64,64) gives
     * 3·4096 = 12288, which is not below the limit, so those two colours count as different.
     */
    public static boolean colorsEqual(Color a, Color b) {
        return Util.sqr(a.getRed() - b.getRed()) +
            Util.sqr(a.getGreen() - b.getGreen()) +
            Util.sqr(a.getBlue() - b.getBlue()) < 12288;
    }

    private static boolean colorsEqual(float[] ca, float[] cb) {
        return Util.sqr(Math.IEEEremainder(ca[0] - cb[0], 1.0)) +
            Util.sqr(ca[1] - cb[1]) + Util.sqr(ca[2] - cb[2]) < 0.025;
    }

    private static float[] colorToHSB(Color c) {
        return Color.RGBtoHSB(
            c.getRed(), c.getGreen(), c.getBlue(), null
        );
    }

    private int colorNorm(Color c) {
        return Util.sqr(c.getRed()) + Util.sqr(c.getGreen()) +
            Util.sqr(c.getBlue());
    }

    private void ensureDifferentColours(Team a, Team b) {
        Color c1, c2, c3, c4;
        c1 = a.getColor();
        c2 = a.getColor2();
        c3 = b.getColor();
        c4 = b.getColor2();
        // If swapping side true's two colours removes the clash, the swap is used; otherwise both
        // colours are shifted.
        if (colorsEqual(c1, c3) || colorsEqual(c2, c4)) {
            if (colorsEqual(c1, c4) || colorsEqual(c2, c3)) {
                int k = 0;
                // Dark pairs are brightened and light pairs are darkened, stopping when the clash
                // ends or after 50 steps. For example, two greys of (128,128,128) sum to 98304,
                // which is not below the limit, so they are darkened.
                if (colorNorm(c4) + colorNorm(c3) < 98304)
                    while ((colorsEqual(c3, c1) ||
                        colorsEqual(c4, c2)) && k++ < 50) {
                        c3 = c3.brighter();
                        c4 = c4.brighter();
                    }
                else
                    while ((colorsEqual(c3, c1) ||
                        colorsEqual(c4, c2)) && k++ < 50) {
                        c3 = c3.darker();
                        c4 = c4.darker();
                    }
                b.setColor(c3);
                b.setColor2(c4);
            }
            else {
                b.setColor(c4);
                b.setColor2(c3);
            }
        }
    }

    private void ensureDifferentNames(Team a, Team b) {
        // A four-character name such as ABCD becomes ABC, and any other name gets 2 appended, so
        // AB becomes AB2.
        if (java.util.Objects.equals(b.getShortName(), a.getShortName())) {
            if (b.getShortName().length() == 4)
                b.setShortName(b.getShortName().substring(0, 3));
            else
                b.setShortName(b.getShortName() + "2");
        }
    }

    private void ensureDifferentNumbers(boolean s) {
        for (int i = 0; i < 6; i++) {
            Player pi = game.getPlayer(s, i);
            // On a clash the number rises by one, wrapping 99 to 0. Setting j = -1 restarts the
            // scan at 0, so the new number is checked against every earlier player again.
            for (int j = 0; j < i; j++) {
                Player pj = game.getPlayer(s, j);
                if (pi.getNumber() == pj.getNumber()) {
                    pi.setNumber((pi.getNumber() + 1) % 100);
                    j = -1;
                }
            }
        }
    }

    public void setGame(Game game) {
        this.game = game;

        gameA.setGame(game);
        gameB.setGame(game);
        // Goalkeepers sit at indices 0 and 6, so goalkeeperimpl[i / 6] is slot 0 or 1.
        for (int i = 0; i < 12; i++) {
            if (playerimpl[i] != null) {
                playerimpl[i].setPlayer(game.getPlayer(i));
                if (i % 6 == 0)
                    goalkeeperimpl[i / 6].setGoalKeeper(game.getGoalKeeper(i));
            }
        }
    }

    public hockey.api.Player getPlayer(int i) {
        return player[i];
    }

    public ITeam getTeamA() {
        return teamA;
    }

    public ITeam getTeamB() {
        return teamB;
    }

    private void setupTeam(ITeam t, boolean s) {
        Team team = game.getTeam(s);

        team.setShortName(t.getShortName());
        if (team.getShortName().length() > 4)
            team.setShortName(team.getShortName().substring(0, 4));
        team.setTeamName(t.getTeamName());
        team.setColor(t.getTeamColor());
        team.setColor2(t.getSecondaryTeamColor());
    }

    private void setupGoalKeeper(ITeam t, IGame g, int i) {
        try {
            GoalKeeperImpl k = new GoalKeeperImpl(game.getGoalKeeper(i), g);
            int j = i / 6;

            // The same object goes into both arrays. Its GoalKeeperImpl is also handed to
            // fillPlayer as the player's PlayerImpl.
            player[i] = goalkeeper[j] = t.getGoalKeeper();
            goalkeeper[j].setGoalKeeperControl(g.getGoalKeeper(0), k);
            goalkeeperimpl[j] = k;
            fillPlayer(i, k);
        }
        catch (Throwable err) {
            handle(err);
        }
    }

    private void setupPlayer(ITeam t, IGame g, int i) {
        try {
            PlayerImpl p = new PlayerImpl(game.getPlayer(i), g);

            // The team is asked by local index 1-5, while the arrays use the global index; for
            // example, global 8 is skater 2 of side true.
            player[i] = t.getPlayer(i % 6);
            player[i].setPlayerControl(g.getPlayer(i % 6), p);
            fillPlayer(i, p);
        }
        catch (Throwable err) {
            handle(err);
        }
    }

    private void fillPlayer(int i, PlayerImpl p) {
        game.getPlayer(i).setNumber(player[i].getNumber());
        game.getPlayer(i).setName(player[i].getName());
        game.getPlayer(i).setLeftHanded(player[i].isLeftHanded());
        playerimpl[i] = p;
    }

    private void handle(Throwable e) {
        System.err.println("Player setup threw: " + e);
        e.printStackTrace();
    }


    static class PlayerSetupThread extends Thread {
        boolean side, terminated;
        ITeam team;
        PlayerSetup p;

        PlayerSetupThread(PlayerSetup players, ITeam team, boolean side) {
            p = players;
            this.team = team;
            this.side = side;
        }

        public void run() {
            IGame igame = (side ? p.gameB : p.gameA);
            int o = (side ? 6 : 0);

            terminated = false;
            p.setupTeam(team, side);
            p.setupGoalKeeper(team, igame, o);

            for (int i = 1; i < 6; i++)
                p.setupPlayer(team, igame, o + i);
            terminated = true;

            // Wakes anything waiting on this thread object once setup ends.
            synchronized (this) {
                notifyAll();
            }
        }
    }
}
