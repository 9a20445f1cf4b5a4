/*
 * Drives the IDE headless in the working directory: a .hockey folder with empty local, global and
 * message files, and the example ghost team copied in and compiled once. The tests share the
 * static arena, IDE and local training list, find components by type and buttons by label, and
 * lock local while they rewrite and reread its file.
 */
package hockey.ide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hockey.Arena;
import hockey.model.Game;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the IDE headless in the working directory: compiling, the training list, a training
 * match, and the DMZ's lists.
 */
public class IdeTest {
    private static final Path SOURCE = Paths.get("ghost", "Team.java");
    /**
     * The ghost team's name as the training list and the game show it.
     */
    private static final String GHOST = "Sp\u00f6klaget";
    private static Arena arena;
    private static IDE ide;
    private static TeamList local;

    @BeforeClass
    public static void workspace() throws Exception {
        Files.createDirectories(Paths.get(".hockey"));
        Files.createDirectories(SOURCE.getParent());
        write(".hockey/local", "");
        write(".hockey/global", "");
        write(".hockey/message", "");
        // The example is read two directories above the working directory, so the tests depend on
        // where they run.
        Files.copy(Paths.get("../../examples/ghost/Team.java"), SOURCE,
                StandardCopyOption.REPLACE_EXISTING);
        arena = new Arena();
        ide = new IDE("ghost", arena);
        // The first TeamList in the IDE's component tree is the local training list.
        local = find(ide, TeamList.class).get(0);
        // The class the training list loads; run here, without a listener.
        new Compilation(SOURCE.toString()).run();
    }

    private static void write(String file, String text) throws Exception {
        Files.write(Paths.get(file), text.getBytes(Charset.defaultCharset()));
    }

    /**
     * Depth-first over the component tree, the component itself first, parents before children.
     */
    private static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if(type.isInstance(c)) found.add(type.cast(c));
        if(c instanceof Container)
            for(Component child : ((Container) c).getComponents())
                found.addAll(find(child, type));
        return found;
    }

    private static JButton button(Container c, String text) {
        for(JButton b : find(c, JButton.class))
            if(text.equals(b.getText())) return b;
        // A missing button fails the test instead of returning null.
        throw new AssertionError("no button " + text);
    }

    /**
     * Clicks and waits for the compilations the click started.
     */
    private static void clickAndCompile(AbstractButton b) throws Exception {
        // doClick runs the action on this thread; every live Compilation thread is then joined for
        // up to 60 seconds.
        b.doClick();
        for(Thread t : Thread.getAllStackTraces().keySet())
            if(t instanceof Compilation) t.join(60000);
    }

    @Test
    public void compileRegistersTheTeamOnlyWhenItBuilds() throws Exception {
        // The status text is the first JLabel under IDE.getStatus().
        JLabel status = find(IDE.getStatus(), JLabel.class).get(0);
        local.setLocalTeam(null);
        // The class from the setup compile is deleted, so a registered team here must come from
        // this build; Files.delete throws if no class is there.
        Files.delete(Paths.get("ghost", "Team.class"));
        clickAndCompile(button(ide, "Kompilera"));
        assertEquals("ghost.Team", local.getLocalTeam());

        // The class of the first build stays, so only the failed build keeps it from loading.
        byte[] good = Files.readAllBytes(SOURCE);
        // An unclosed class, so this build fails.
        Files.write(SOURCE, "package ghost; public class Team {".getBytes());
        try {
            // Cleared first so that a non-null team could only come from this click.
            local.setLocalTeam(null);
            clickAndCompile(button(ide, "Kompilera"));
            assertNull(local.getLocalTeam());
            assertEquals("Kompileringen misslyckades.", status.getText());

            // Errors that fill more than the pipe's buffer.
            StringBuilder many = new StringBuilder("package ghost; public class Team {\n");
            // Each of 100 lines uses an undefined 1000-character name, so the compiler's error
            // output is large; the build must still end and report failure.
            for(int i = 0; i < 100; i++)
                many.append("int a" + i + " = " + "x".repeat(1000) + ";\n");
            Files.write(SOURCE, many.append("}\n").toString().getBytes());
            clickAndCompile(button(ide, "Kompilera"));
            assertEquals("Kompileringen misslyckades.", status.getText());
        } finally {
            // The good source is put back so later tests compile it.
            Files.write(SOURCE, good);
        }
    }

    @Test
    public void newTrainingTeamIsListed() throws Exception {
        // Holding local's monitor keeps other code that synchronizes on the list from running
        // between the file write and the reload.
        synchronized(local) {
            write(".hockey/local", "");
            local.updateList();
        }
        button(ide, "Nytt tr\u00e4ningslag").doClick();
        synchronized(local) {
            // Each entry is a class name, a team name and a blank line; here one entry was added
            // for the ghost team.
            assertEquals(Arrays.asList("ghost.Team", GHOST, ""),
                    Files.readAllLines(Paths.get(".hockey/local"), Charset.defaultCharset()));
            ListModel<?> model = find(local, JList.class).get(0).getModel();
            assertEquals(1, model.getSize());
            assertEquals(GHOST, model.getElementAt(0));
        }
    }

    @Test
    public void trainingMatchPlaysTheLocalTeamAgainstTheChosenOne() throws Exception {
        // The local team must load, or the training match has no home team.
        assertTrue(local.setLocalTeam("ghost.Team"));
        synchronized(local) {
            // TestTeam$Chaser is the binary name of the nested class; its team name is Jagarna.
            write(".hockey/local", "hockey.TestTeam$Chaser\nJagarna\n\n");
            local.updateList();
            find(local, JList.class).get(0).setSelectedIndex(0);
            button(ide, "Tr\u00e4ningsmatch").doClick();
        }
        try {
            Game game = arena.getGame();
            assertNotNull(game);
            // The local team plays as getTeam(false), the chosen team as getTeam(true).
            assertEquals(GHOST, game.getTeam(false).getTeamName());
            assertEquals("Jagarna", game.getTeam(true).getTeamName());
        } finally {
            arena.finishGame();
        }
    }

    @Test
    public void dmzPlaysTheTeamsChosenInItsLists() throws Exception {
        // Two entries: index 0 is Testlaget, index 1 is Jagarna.
        write("dmz.teams", "hockey.TestTeam\nTestlaget\n\nhockey.TestTeam$Chaser\nJagarna\n\n");
        // Both lists read the same file, so either side can pick either team.
        DMZTeamList home = new DMZTeamList(" Hemmalag", "dmz.teams");
        DMZTeamList away = new DMZTeamList(" Bortalag", "dmz.teams");
        Arena dmz = new Arena();
        DMZGamePanel panel = new DMZGamePanel(dmz, home, away);

        find(away, JList.class).get(0).setSelectedIndex(1);
        assertEquals("hockey.TestTeam$Chaser", away.getSelectedTeam());
        assertNull(home.getSelectedTeam());
        button(panel, "Spela").doClick();
        // With no home team chosen, Spela starts no game and getGame stays null.
        assertNull(dmz.getGame());

        find(home, JList.class).get(0).setSelectedIndex(0);
        button(panel, "Spela").doClick();
        try {
            // The home list's team plays as getTeam(false), the away list's as getTeam(true).
            assertEquals("Testlaget", dmz.getGame().getTeam(false).getTeamName());
            assertEquals("Jagarna", dmz.getGame().getTeam(true).getTeamName());
        } finally {
            dmz.finishGame();
        }
    }
}
