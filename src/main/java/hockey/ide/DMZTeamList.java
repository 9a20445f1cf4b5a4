/*
 * Shows a titled, single-selection list of team names read once from a list file at construction.
 * Each team's class name is kept in a parallel vector, so the selected row maps back to the class
 * to load. After construction the list is never reread or changed.
 */
package hockey.ide;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lista med lag att välja mellan, läst en gång från en laglista.
 */
public class DMZTeamList extends JPanel {
    /**
     * Class names, index-aligned with the team names in model.
     */
    private Vector<String> types;
    private DefaultListModel<String> model;
    private JList<String> list;
    public DMZTeamList(String title, String listFile) {
        super(new BorderLayout());
        types = new Vector<String>();
        model = new DefaultListModel<String>();

        add(new JLabel(title), BorderLayout.NORTH);
        list = new JList<String>(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The prototype fixes the cell size from this string, so the size does not depend on the
        // names in the list.
        list.setPrototypeCellValue("Mmmmmmmmmmm......");
        add(new JScrollPane(list), BorderLayout.CENTER);
        readList(listFile);
    }
    public String getSelectedTeam() {
        int index = list.getSelectedIndex();
        // The index is valid in types because readList adds to types and model together; null when
        // no row is selected.
        if(index >= 0) return types.get(index);
        else return null;
    }
    private void readList(String listFile) {
        try {
            BufferedReader br = new BufferedReader(new FileReader(listFile));
            String tm, name;
            // Varje lag tar tre rader: klass, namn och en rad som hoppas över
            while((tm = br.readLine()) != null
                    && (name = br.readLine()) != null) {
                // The third line is dropped even when it is null, so a file that ends right after
                // a name still yields that team; the five lines a, A, x, b, B give two teams.
                br.readLine();
                types.addElement(tm);
                model.addElement(name);
            }
            br.close();
        } catch(FileNotFoundException e) {
            // A missing or unreadable file is only reported; teams read before an error stay in
            // the list.
            System.err.println("Hittar inte laglistan " + listFile);
        } catch(IOException e) {
            System.err.println("Kunde inte läsa laglistan " + listFile + ": "
                    + e.getMessage());
        }
    }
}
