/*
 * A panel that lists teams read from a list file, with labels for the current local team, an
 * action button and an option check box. updateList reloads the file and keeps class names in
 * types and display names in the list model at the same indices, so a selected row maps to its
 * class name. A double click or the button forwards a new ActionEvent to the single registered
 * listener. For a global list, updateList also follows the submission files under .hockey, and the
 * labels show the last accepted submission.
 */
package hockey.ide;

import hockey.Loader;
import hockey.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Lista med lag.
 */
public class TeamList extends JPanel {
    /**
     * Parallel to model: entry i is the class name of the team displayed at row i.
     */
    private Vector types;
    private DefaultListModel model;
    private JCheckBox opt;
    private JLabel classLabel, nameLabel, timeLabel;
    private JList list;
    private File listFile;
    private String localTeam;
    private boolean global;
    /**
     * Holds one listener only; addActionListener replaces any earlier one.
     */
    ActionListener actionListener;
    public TeamList(String name, String butt, String listf, boolean global) {
        super(new BorderLayout());
        listFile = new File(listf);
        types = new Vector();
        model = new DefaultListModel();
        this.global = global;

        add(new JLabel(name), BorderLayout.NORTH);
        list = new JList(model);
        // The prototype sets the cell size, so the list does not have to measure every entry.
        list.setPrototypeCellValue("Mmmmmmmmmmm......");
        add(new JScrollPane(list), BorderLayout.CENTER);

        JPanel box = new JPanel(new BorderLayout());
        Box b = Box.createVerticalBox();

        classLabel = new JLabel(" ");
        nameLabel = new JLabel(" ");
        timeLabel = new JLabel(" ");

        b.add(nameLabel);
        b.add(classLabel);
        b.add(timeLabel);
        box.add(b, BorderLayout.WEST);
        JPanel bs = new JPanel(new BorderLayout());
        JButton button = new JButton(butt);
        opt = new JCheckBox(global ? "Skicka in f\u00f6re match"
                : "Kompilera f\u00f6re match");
        bs.add(button, BorderLayout.NORTH);
        bs.add(opt, BorderLayout.SOUTH);
        box.add(bs, BorderLayout.SOUTH);
        add(box, BorderLayout.SOUTH);
        // Starts in the red "not compiled" or "not submitted" state.
        setLocalTeam(null);
        // The initial load's result is ignored; the background refresh reports later failures.
        updateList();
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                if(me.getClickCount() == 2 && actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(TeamList.this,
                            ActionEvent.ACTION_PERFORMED, ""));
            }
        });
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(actionListener != null)
                    actionListener.actionPerformed(new ActionEvent(
                            TeamList.this, ActionEvent.ACTION_PERFORMED, ""));
            }
        });
    }
    public boolean getPreCompile() {
        return opt.isSelected();
    }
    public String getLocalTeam() {
        return localTeam;
    }
    /**
     * Loads the class with the global flag to get its display name. On any exception it reports an
     * error, returns false and leaves the labels as they were. null resets the labels and always
     * returns true.
     */
    public boolean setLocalTeam(String team) {
        if(team != null) {
            try {
                setLocalTeamName(team, Loader.loadTeam(team, global).getTeamName(),
                        System.currentTimeMillis());
            } catch(Exception e) {
                IDE.getStatus().setError("Kunde inte ladda lag: "
                        + e.getMessage());
                return false;
            }
        } else {
            setLocalTeamName(null, null, System.currentTimeMillis());
        }
        return true;
    }
    /**
     * localTeam is set last, after the labels; with a null team, name and time are ignored.
     */
    public void setLocalTeamName(String team, String name, long time) {
        if(team != null) {
            nameLabel.setText(name);
            classLabel.setForeground(Color.BLACK);
            classLabel.setText(team);
            timeLabel.setText(Util.timeString(time));
        } else {
            nameLabel.setText(" ");
            classLabel.setForeground(Color.RED);
            classLabel.setText(global ? "<ej inskickat>" : "<ej kompilerat>");
            timeLabel.setText(" ");
        }
        localTeam = team;
    }
    public void addActionListener(ActionListener listener) {
        actionListener = listener;
    }
    public void removeActionListener(ActionListener listener) {
        // Removes only the listener that is currently registered; any other argument is ignored.
        if(actionListener == listener) actionListener = null;
    }
    public String getSelectedTeam() {
        int index = list.getSelectedIndex();
        // The index is valid for types because both types and model are filled in the same loop.
        if(index >= 0) return (String) types.get(index);
        else return null;
    }
    /**
     * synchronized so that calls from different threads on the same list do not interleave
     * clearing and refilling.
     */
    public synchronized boolean updateList() {
        boolean ok = true;
        try {
            // The file is opened before anything is cleared, so a missing list file returns false
            // and keeps the old entries.
            FileReader reader = new FileReader(listFile);
            BufferedReader br = new BufferedReader(reader);
            // The selected position, not the selected team, is restored after the reload, so a
            // reordered file can move the selection to another team.
            int index = list.getSelectedIndex();
            String tm, name;
            types.clear();
            model.clear();
            // Varje lag tar tre rader: klass, namn och en rad som hoppas över
            while((tm = br.readLine()) != null
                    && (name = br.readLine()) != null) {
                br.readLine();
                types.addElement(tm);
                model.addElement(name);
            }
            reader.close();
            list.setSelectedIndex(index);
            if(global) {
                // An IOException from updateSubmit, other than a missing file, lands in the catch
                // below and makes this method return false.
                ok = ok & updateSubmit();
            }
        } catch(IOException e) {
            return false;
        }
        return ok;
    }
    /**
     * Starts true, so a failed status is reported only after clearFailedSubmit has armed it, and
     * then only once per arming.
     */
    private boolean failedSubmitAcc = true;
    public void clearFailedSubmit() {
        failedSubmitAcc = false;
    }
    /**
     * Reads the first line of .hockey/status. "ok" loads the class and display name from
     * .hockey/submitted, "pending" changes nothing, and any other value raises a one-time error. A
     * missing file is silently ignored.
     */
    public boolean updateSubmit() throws IOException {
        try {
            BufferedReader br;
            FileReader reader = new FileReader(".hockey/status");
            br = new BufferedReader(reader);
            String status = br.readLine();
            String tm, name;
            long time;
            reader.close();
            if("ok".equals(status)) {
                File f = new File(".hockey/submitted");
                reader = new FileReader(f);
                br = new BufferedReader(reader);
                tm = br.readLine();
                name = br.readLine();
                // lastModified is in milliseconds since the epoch, the same unit as
                // System.currentTimeMillis, which the other callers of setLocalTeamName pass.
                time = f.lastModified();
                reader.close();
                setLocalTeamName(tm, name, time);
                return true;
            } else if("pending".equals(status)) {
                return true;
            } else if(!failedSubmitAcc) {
                failedSubmitAcc = true;
                IDE.getStatus().setError("Misslyckades med att skicka in!");
            }
        } catch(FileNotFoundException e) {
            /* men det är ok */
        }
        return true;
    }
}
