/*
 * Drives the tournament classes through files in a temporary folder: a group reads its .teams,
 * .games and .played files, sorts ties and writes each played game back, finals run from a plain
 * list of teams, and a team that cannot be loaded is dropped with its games. Matches are played
 * for real on one Arena, built once after settings are parsed with -single and -length 1.
 */
package hockey.tournament;

import static org.junit.Assert.*;

import hockey.Arena;
import hockey.Settings;
import hockey.TestTeam;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The group and finals files as the tournament programs use them; the games are real, short
 * matches on one Arena.
 */
public class TournamentTest {
    static Arena arena;

    /**
     * Gives each test its own empty folder, so group files from one test never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void setUp() {
        Settings.parse(new String[] {"-single", "-length", "1"});
        arena = new Arena();
    }

    /** Writes base + ext with the given lines and returns base. */
    private String write(String base, String ext, String... lines) throws IOException {
        // Returning base lets a caller chain the group's other extensions onto the name it got
        // back.
        Files.write(new File(base + ext).toPath(), List.of(lines));
        return base;
    }

    @Test
    public void tieIsSortedByTheGamesBetweenTheTiedTeams() throws IOException {
        String g = new File(tmp.getRoot(), "A").getPath();
        write(g, ".teams", "hockey.TestTeam", "hockey.TestTeam", "hockey.TestTeam", "hockey.TestTeam");
        write(g, ".games", "1 2", "1 3", "1 4", "2 3", "2 4", "3 4");
        // 1 and 2 both end on 4 points; 2 has the better goal difference (+9 to +1), but 1 won
        // their game. 4 gets 3 points, 3 gets 1.
        write(g, ".played", "1 2 1 0", "1 3 1 0", "1 4 0 1", "2 3 5 0", "2 4 5 0", "3 4 0 0");

        Group group = new Group(g);
        // Every pair listed in .games has a line in .played, so the group counts as finished
        // without playing.
        assertTrue(group.isFinished());
        // The four teams share one lucky number, which the group makes distinct.
        assertEquals(4, java.util.stream.IntStream.range(0, 4)
            .map(i -> group.getTeam(i).lucky).distinct().count());
        group.sortTeams();
        int[] order = new int[4];
        for (int i = 0; i < 4; i++)
            order[i] = group.getTeam(i).id;
        // Team 2 ahead of team 1 would mean goal difference had been used before the head-to-head
        // game.
        assertArrayEquals(new int[] {1, 2, 4, 3}, order);
    }

    @Test
    public void playedGameIsStoredAndReadBack() throws IOException {
        String g = write(new File(tmp.getRoot(), "B").getPath(), ".teams",
            "hockey.TestTeam$Chaser", "hockey.TestTeam");
        write(g, ".games", "1 2");

        Group group = new Group(g);
        assertTrue(group.nextGame(arena));
        TeamEntry first = group.getTeam(0);
        assertEquals(1, first.games());
        // Each .played line holds the two team numbers followed by the first team's goals for and
        // against.
        String[] line = Files.readString(new File(g + ".played").toPath()).trim().split("\\s+");
        assertArrayEquals(new String[] {"1", "2", "" + first.goodGoals, "" + first.badGoals}, line);
        // With its only game played, the group has nothing left and returns false.
        assertFalse(group.nextGame(arena));

        // A fresh Group on the same files must rebuild the result from .played alone.
        Group again = new Group(g);
        assertTrue(again.isFinished());
        for (int i = 0; i < 2; i++) {
            assertEquals(1, again.getTeam(i).games());
            assertEquals(group.getTeam(i).goodGoals, again.getTeam(i).goodGoals);
            assertEquals(group.getTeam(i).badGoals, again.getTeam(i).badGoals);
        }
    }

    @Test
    public void threeTeamFinalsEndWithOneChampion() throws IOException {
        // Teams that stand still draw 0-0, so every game is settled by luck.
        String file = write(new File(tmp.getRoot(), "finals").getPath(), "",
            "hockey.TestTeam", "hockey.TestTeam", "hockey.TestTeam");
        Finals finals = new Finals(file, null);
        FinalsTree tree = new FinalsTree(finals);
        Graphics2D g = new BufferedImage(800, 600, BufferedImage.TYPE_INT_ARGB).createGraphics();

        int games = 0;
        // Painting before the first game and after each one draws the tree at every stage of the
        // bracket.
        tree.paint(g, 800, 600);
        while (finals.nextGame(arena)) {
            games++;
            tree.paint(g, 800, 600);
        }
        // Three teams need two games to leave one champion.
        assertEquals(2, games);
        assertNotNull(finals.getChampion());
    }

    @Test
    public void aTeamThatFailsToLoadLeavesTheOthersTheirNumbers() throws IOException {
        String g = write(new File(tmp.getRoot(), "C").getPath(), ".teams",
            "hockey.TestTeam", "no.SuchTeam", "hockey.TestTeam$Chaser");
        write(g, ".games", "1 3", "2 3");

        Group group = new Group(g);
        // The line naming a missing class is skipped, yet the team on the third line keeps number
        // 3, and game 2 3, which involves the missing team, never reaches the unplayed list.
        assertEquals(2, group.getTeams());
        assertEquals(1, group.unplayed.size());
        Match match = (Match)group.unplayed.get(0);
        assertEquals(3, match.team2.id);
        assertEquals("Jagarna", match.team2.name);
    }

    @Test
    public void aStatsFileThatCannotBeWrittenLosesNoResult() throws IOException {
        // A file where the stats folder should be; later games write into the folder.
        File blocked = new File("stats.blocked");
        Files.write(blocked.toPath(), List.of());
        Settings.parse(new String[] {"-stats", blocked.getPath()});
        try {
            Match match = new Match(new TeamEntry(new TestTeam(), 1), new TeamEntry(new TestTeam(), 2));
            match.play(arena);
            assertTrue(match.isPlayed());
            // The match still counts as played and the team's tally holds the game even though its
            // stats could not be written.
            assertEquals(1, match.getTeam(0).games());
        } finally {
            // The blocking file sits in the working directory, not the temporary folder, so it is
            // removed here whatever the outcome.
            blocked.delete();
        }
    }
}
