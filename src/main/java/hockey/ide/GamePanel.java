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
    /**
     * Kept so the "Teka" and "Stopp" buttons can reach the current game after construction.
     */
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

        // The arena panel takes the centre so it gets all spare space, and the zoom row and
        // options stay at their preferred height below it.
        add(arena.getPanel(), BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);

        // The slider is handed over only after both parts are laid out; the arena panel then
        // reacts to zoom changes itself.
        arena.getPanel().setSlider(slider);
    }

    /**
     * One listener serves all five check boxes and tells them apart by identity, so setCheckBoxes
     * must run before any box can fire an event.
     */
    private class OptionsListener implements ItemListener {
        private JCheckBox sm, sp, sdp, mp, pp;
        public void setCheckBoxes(JCheckBox sm, JCheckBox sp, JCheckBox sdp,
                JCheckBox mp, JCheckBox pp)
        {
            this.sm = sm;
            this.sp = sp;
            this.sdp = sdp;
            this.mp = mp;
            this.pp = pp;
        }
        @Override
        public void itemStateChanged(ItemEvent arg0) {
            ItemSelectable i = arg0.getItemSelectable();
            if(i == sm) {
                Settings.setTechnical(arg0.getStateChange() == ItemEvent.SELECTED);
            }
            else if(i == sp) {
                Settings.setReal(arg0.getStateChange() == ItemEvent.SELECTED);
            }
            else if(i == sdp) {
                Settings.setPlayerDebug(arg0.getStateChange() == ItemEvent.SELECTED);
            }
            else if(i == mp) {
                Settings.setMarkPuck(arg0.getStateChange() == ItemEvent.SELECTED);
            }
            else if(i == pp) {
                Settings.setPenalty(arg0.getStateChange() == ItemEvent.SELECTED);
            }
            // Reads the settings back into the boxes after every change, so a setter that refuses
            // or alters a value is shown as it really is.
            checkSettings();
        }
        /**
         * The penalty box is not resynced here, so its shown state depends only on the user's
         * clicks.
         */
        public void checkSettings() {
            sm.setSelected(Settings.getTechnical());
            sp.setSelected(Settings.getReal());
            sdp.setSelected(Settings.getPlayerDebug());
            mp.setSelected(Settings.getMarkPuck());
        }
        
    }
    private Box optionsBox() {
        Box b = Box.createHorizontalBox();
        OptionsListener o = new OptionsListener();
        JCheckBox sm = new JCheckBox("Visa modell");
        sm.addItemListener(o);
        b.add(sm);
        JCheckBox sp = new JCheckBox("Visa spelare");
        sp.addItemListener(o);
        b.add(sp);
        JCheckBox sdp = new JCheckBox("Visa testpunkter");
        sdp.addItemListener(o);
        b.add(sdp);
        JCheckBox mp = new JCheckBox("Markera puck");
        mp.addItemListener(o);
        b.add(mp);
        JCheckBox pp = new JCheckBox("Straffar");
        pp.addItemListener(o);
        b.add(pp);
        // The boxes are registered only after all five exist; events fired before this would find
        // null fields and match no branch.
        o.setCheckBoxes(sm, sp, sdp, mp, pp);
        // Sets the initial ticks from Settings; each change made here fires itemStateChanged,
        // which writes back the same value.
        o.checkSettings();
        b.add(Box.createGlue());
        JButton teka = new JButton("Teka");
        teka.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                Game g = arena.getGame();
                // Does nothing when no game is running.
                if(g != null) g.stop(Game.FACE_OFF);
            }
        });
        b.add(teka);
        JButton stop = new JButton("Stopp");
        stop.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    // Any failure while ending the game is only printed, so the panel stays
                    // usable.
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
