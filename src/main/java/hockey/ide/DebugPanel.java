package hockey.ide;

import hockey.Arena;
import hockey.display.Label;

import java.awt.GridLayout;

import javax.swing.Box;
import javax.swing.JPanel;

/**
 * Spelarnas namn och senaste meddelanden, ett lag per kolumn.
 */
public class DebugPanel extends JPanel {
    public DebugPanel(Arena arena) {
        // 12 is six per team, in game order: 0-5 and 6-11, with 0 and 6 the goalkeepers.
        Label[] names = new Label[12];
        Label[] times = new Label[12];
        Label[] messages = new Label[12];

        for(int i = 0; i < 12; i++) {
            names[i] = new Label();
            times[i] = new Label();
            messages[i] = new Label();
        }

        // 6 rows of 2 columns, 10 pixels apart sideways.
        setLayout(new GridLayout(6, 2, 10, 0));
        // GridLayout fills row by row, so each row holds player r of the first team (0-5) and then
        // player r of the second (6-11).
        for(int r = 0; r < 6; r++) {
            for(int t = 0; t < 2; t++) {
                int i = r + t * 6;
                Box b = Box.createHorizontalBox();
                b.add(Box.createHorizontalStrut(2));
                b.add(names[i]);
                b.add(Box.createHorizontalStrut(5));
                b.add(times[i]);
                b.add(Box.createHorizontalStrut(5));
                b.add(messages[i]);
                b.add(Box.createGlue());
                add(b);
            }
        }

        // Handed over in index order, not grid order; Panel fills them from here on.
        arena.getPanel().setLabels(names, times, messages);
    }
}
