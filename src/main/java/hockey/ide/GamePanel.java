/*
 * Builds the game view, with the arena's panel in the centre and, below it, a zoom slider and a
 * row of option check boxes and game buttons. All five check boxes share one OptionsListener. It
 * writes each toggle into Settings and then copies Settings back into the boxes, so they show what
 * Settings holds. "Teka" stops a running game with Game.FACE_OFF, and "Stopp" calls
 * arena.finishGame, printing any exception it throws.
 */
package hockey.ide;

import hockey.Arena;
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
import javax.swing.JPanel;

/**
 * Innehåller spelplanen med zoomreglage och visningsalternativ.
 */
public class GamePanel extends JPanel {
    private Arena arena;
    
    public GamePanel(Arena arena) {
        this.arena = arena;

        setLayout(new BorderLayout());

        Slider slider = new Slider();
        Box south = Box.createVerticalBox();
        Box sliderBox = Box.createHorizontalBox();
        sliderBox.add(slider);
        sliderBox.add(new JLabel("Zoom "));
        south.add(sliderBox);
        south.add(optionsBox());

        add(arena.getPanel(), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);

        // The slider is created and laid out here, but it is handed to the arena's panel, which
        // keeps it.
        arena.getPanel().setSlider(slider);
    }

    private class OptionsListener implements ItemListener {
        /**
         * These are compared by identity against the event source; they stay null until
         * setCheckBoxes runs.
         */
        private JCheckBox showTech, showReal, showDbg, showPuck, penalty;
        public void setCheckBoxes(JCheckBox showTech, JCheckBox showReal, JCheckBox showDbg,
                JCheckBox showPuck, JCheckBox penalty)
        {
            this.showTech = showTech;
            this.showReal = showReal;
            this.showDbg = showDbg;
            this.showPuck = showPuck;
            this.penalty = penalty;
        }
        @Override
        public void itemStateChanged(ItemEvent e) {
            // A source that matches none of the boxes falls through to checkSettings only.
            ItemSelectable check = e.getItemSelectable();
            if(check == showTech) {
                Settings.setTechnical(e.getStateChange() == ItemEvent.SELECTED);
            }
            else if(check == showReal) {
                Settings.setReal(e.getStateChange() == ItemEvent.SELECTED);
            }
            else if(check == showDbg) {
                Settings.setPlayerDebug(e.getStateChange() == ItemEvent.SELECTED);
            }
            else if(check == showPuck) {
                Settings.setMarkPuck(e.getStateChange() == ItemEvent.SELECTED);
            }
            else if(check == penalty) {
                Settings.setPenalty(e.getStateChange() == ItemEvent.SELECTED);
            }
            // Re-reads Settings after every change. A setSelected call with the state the box
            // already has fires no new item event, so this does not loop.
            checkSettings();
        }
        /**
         * Copies the technical, real, player-debug and mark-puck settings into their boxes.
         */
        public void checkSettings() {
            showTech.setSelected(Settings.getTechnical());
            showReal.setSelected(Settings.getReal());
            showDbg.setSelected(Settings.getPlayerDebug());
            showPuck.setSelected(Settings.getMarkPuck());
        }
        
    }
    private Box optionsBox() {
        Box b = Box.createHorizontalBox();
        OptionsListener o = new OptionsListener();
        JCheckBox showTech = new JCheckBox("Visa modell");
        showTech.addItemListener(o);
        b.add(showTech);
        JCheckBox showReal = new JCheckBox("Visa spelare");
        showReal.addItemListener(o);
        b.add(showReal);
        JCheckBox showDbg = new JCheckBox("Visa testpunkter");
        showDbg.addItemListener(o);
        b.add(showDbg);
        JCheckBox showPuck = new JCheckBox("Markera puck");
        showPuck.addItemListener(o);
        b.add(showPuck);
        JCheckBox penalty = new JCheckBox("Straffar");
        penalty.addItemListener(o);
        b.add(penalty);
        // Must come before checkSettings. The listener is already attached, so the initial
        // setSelected calls fire item events that need these fields set; they write the same
        // values back into Settings.
        o.setCheckBoxes(showTech, showReal, showDbg, showPuck, penalty);
        o.checkSettings();
        b.add(Box.createGlue());
        JButton teka = new JButton("Teka");
        teka.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Game g = arena.getGame();
                // With no game running, the button does nothing.
                if(g != null) g.stop(Game.FACE_OFF);
            }
        });
        b.add(teka);
        JButton stop = new JButton("Stopp");
        stop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    arena.finishGame();
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
        b.add(stop);
        return b;
    }
}
