/*
 * Shows a read-only table of match rows above a button. A double click on the table or a press of
 * the button calls go, which prints the index of the selected row. The model is fixed at 15 rows
 * and 3 columns, and each cell is a per-column prefix followed by row * col: row 2, column 2 gives
 * "0-4", and row 3, column 0 gives "Jag0".
 */
package hockey.ide;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class MatchTable extends Box {
    JTable table;
    public MatchTable(String name) {
        super(BoxLayout.Y_AXIS);

        TableModel model = new AbstractTableModel() {
            public String getColumnName(int col) {
                // A column outside 0..2 throws ArrayIndexOutOfBoundsException.
                return new String[]{"Hemma", "Borta", "Resultat"}[col];
            }
            public int getColumnCount() {
                return 3;
            }
            public int getRowCount() {
                return 15;
            }
            public Object getValueAt(int row, int col) {
                return new String[] { "Jag", "Du", "0-" }[col] + (row * col);
            }
            public boolean isCellEditable(int row, int col) {
                return false;
            }
        };
        table = new JTable(model);
        // Single selection, so go reports at most one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setPreferredScrollableViewportSize(new Dimension(200, 200));

        add(new JScrollPane(table));
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                if(me.getClickCount() == 2) go();
            }
        });
        JButton button = new JButton(name);
        add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                go();
            }
        });
    }
    public void go() {
        // Prints -1 when no row is selected.
        System.out.println(table.getSelectedRow());
    }
}
