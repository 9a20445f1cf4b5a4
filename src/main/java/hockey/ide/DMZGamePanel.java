/*
 * Shows the arena view with a zoom slider and four checkboxes that toggle global display settings.
 * Its buttons start a normal match or a penalty match between the teams chosen in the home and
 * away lists, force a face-off, or stop the game. Each checkbox change writes to Settings and then
 * reads all four values back, so the boxes mirror Settings rather than just their own clicks.
 */
package hockey.ide;

import hockey.Arena;
import hockey.Loader;
import hockey.Settings;
import hockey.display.Slider;
import hockey.model.Game;

import java.awt.BorderLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panelen som visar matchen (plan, scoreboard) samt knappar för att starta
 * och stoppa matchen.
 */

public class DMZGamePanel extends JPanel
{
    private Arena arena;

    private DMZTeamList home;
    private DMZTeamList away;

    public DMZGamePanel(Arena arena, DMZTeamList home, DMZTeamList away)
    {
        this.arena = arena;

        this.home = home;
        this.away = away;

        this.setLayout(new BorderLayout());

        Slider slider = new Slider();

        Box box = Box.createVerticalBox();

        Box box2 = Box.createHorizontalBox();
        box2.add(slider);
        box2.add(new JLabel("Zoom "));
        box.add(box2);

        box.add(optionsBox());

        this.add(arena.getPanel(), BorderLayout.CENTER);
        this.add(box, BorderLayout.SOUTH);

        // The slider goes to the arena's panel; this class reads nothing from it.
        arena.getPanel().setSlider(slider);
    }

    private void startGame()
    {
        // Nothing happens unless both lists have a selection.
        String hom = home.getSelectedTeam();
        String awy = away.getSelectedTeam();

        if (hom != null && awy != null)
        {
            try
            {
                // Any running game is finished first; if that throws, the new game is not started
                // and the error goes only to the console.
                arena.finishGame();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return;
            }

            arena.initGame(null);

            try
            {
                // Both teams load with true as the second argument, whereas GameAction passes a
                // separate flag for each side.
                arena.startGame(Loader.loadTeam(hom, true),
                                Loader.loadTeam(awy, true));
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // A failure to load a team or start the game is shown in a dialog as well as
                // printed.
                JOptionPane.showMessageDialog(this, "Ny match kunde inte startas: " + e);
            }
        }
    }

    private Box optionsBox()
    {
        Box options = Box.createVerticalBox();

        Box above = Box.createHorizontalBox();
        Box below = Box.createHorizontalBox();

        OptionsListener listener = new OptionsListener();

        JCheckBox showTech = new JCheckBox("Visa modell");
        showTech.addItemListener(listener);
        above.add(showTech);

        JCheckBox showReal = new JCheckBox("Visa spelare");
        showReal.addItemListener(listener);
        above.add(showReal);

        JCheckBox showDbg = new JCheckBox("Visa testpunkter");
        showDbg.addItemListener(listener);
        above.add(showDbg);

        JCheckBox showPuck = new JCheckBox("Markera puck");
        showPuck.addItemListener(listener);
        above.add(showPuck);

        // The boxes must be set before checkSettings, which would otherwise dereference null
        // fields; its setSelected calls may re-enter the listener, which writes back the same
        // value.
        listener.setCheckBoxes(showTech, showReal, showDbg, showPuck);
        listener.checkSettings();

        JButton play = new JButton("Spela");
        play.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Clears the global penalty flag before starting; the next button sets it to true
                // instead.
                Settings.setPenalty(false);
                startGame();
            }
        });
        below.add(play);

        JButton pen = new JButton("Straffar");
        pen.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Settings.setPenalty(true);
                startGame();
            }
        });
        below.add(pen);

        JButton puck = new JButton("Teka");
        puck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Game game = arena.getGame();

                if (game != null)
                {
                    // Stops the running game with the face-off reason, and does nothing when there
                    // is no game.
                    game.stop(Game.FACE_OFF);
                }
            }
        });
        below.add(puck);

        JButton stop = new JButton("Stopp");
        stop.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Errors while stopping are only printed.
                    arena.finishGame();
                }
                catch (Exception _e)
                {
                    _e.printStackTrace();
                }
            }
        });
        below.add(stop);

        options.add(above);
        options.add(below);

        return options;
    }

    private class OptionsListener implements ItemListener
    {
        private JCheckBox showTech;
        private JCheckBox showReal;
        private JCheckBox showDbg;
        private JCheckBox showPuck;

        public void setCheckBoxes(JCheckBox t, JCheckBox r, JCheckBox d, JCheckBox p)
        {
            showTech = t;
            showReal = r;
            showDbg = d;
            showPuck = p;
        }

        public void itemStateChanged(ItemEvent e)
        {
            // Boxes are told apart by reference; an event from any other source only triggers the
            // re-sync.
            ItemSelectable check = e.getItemSelectable();

            if (check == showTech)
            {
                Settings.setTechnical(e.getStateChange() == ItemEvent.SELECTED);
            }
            else if (check == showReal)
            {
                Settings.setReal(e.getStateChange() == ItemEvent.SELECTED);
            }
            else if (check == showDbg)
            {
                Settings.setPlayerDebug(e.getStateChange() == ItemEvent.SELECTED);
            }
            else if (check == showPuck)
            {
                Settings.setMarkPuck(e.getStateChange() == ItemEvent.SELECTED);
            }

            // Re-reading every setting keeps all four boxes in step with Settings after each
            // change.
            checkSettings();
        }

        public void checkSettings()
        {
            showTech.setSelected(Settings.getTechnical());
            showReal.setSelected(Settings.getReal());
            showDbg.setSelected(Settings.getPlayerDebug());
            showPuck.setSelected(Settings.getMarkPuck());
        }
    }
}
