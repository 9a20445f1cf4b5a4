/*
 * A one-line status label at the bottom of the window, with red errors, black status text and blue
 * messages read from the file .hockey/message. setError and setStatus switch messages off, so that
 * the periodic updateMessages leaves their text in place until clear turns messages back on. The
 * methods that set text and the flag are synchronized, so these updates do not interleave.
 */
package hockey.ide;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JSeparator;

/**
 * Statusraden längst ner.
 */
public class StatusRow extends Box {
    private JLabel status;
    /**
     * True while file messages may replace the label text; cleared by setError and setStatus, and
     * set again by clear.
     */
    private boolean showMessages = true;
    public StatusRow() {
        super(BoxLayout.Y_AXIS);
        add(new JSeparator());
        Box b = Box.createHorizontalBox();
        b.add(Box.createHorizontalStrut(2));
        // A single space keeps the label's height when there is nothing to show.
        status = new JLabel(" ");
        status.setFont(status.getFont().deriveFont(Font.PLAIN));
        b.add(status);
        b.add(Box.createGlue());
        b.add(Box.createHorizontalStrut(2));
        add(b);
    }
    public synchronized void clear() {
        status.setText(" ");
        showMessages = true;
    }
    /**
     * Goes through setError, so it also switches messages off.
     */
    public void setInternalError(int n) {
        setError("Inte v\u00e5rat fel nr. " + n + " har"
                + " uppst\u00e5tt! Kontakta domarna.");
    }
    public synchronized void setError(String s) {
        status.setForeground(Color.RED);
        status.setText(s);
        showMessages = false;
    }
    public synchronized void setStatus(String s) {
        status.setForeground(Color.BLACK);
        status.setText(s);
        showMessages = false;
    }
    /**
     * Does not touch showMessages, so later polls can keep replacing the message.
     */
    private void setMessage(String s) {
        status.setForeground(Color.BLUE);
        status.setText(s);
    }
    /**
     * Called from the repaint thread, so the label is updated off the Swing event thread; the lock
     * keeps an error set meanwhile from being overwritten by the message.
     */
    public synchronized void updateMessages() {
        if(!showMessages) return;
        FileReader reader = null;
        String line = null;
        try {
            reader = new FileReader(".hockey/message");
            BufferedReader br = new BufferedReader(reader);
            line = br.readLine();
            reader.close();
        } catch(IOException ioe) {
            // A missing or unreadable file shows internal error 1, and because that clears
            // showMessages, polling stops until clear is called.
            setInternalError(1);
        }
        // An empty file or an empty first line leaves the current text unchanged.
        if(line != null && !line.equals("")) {
            setMessage(line);
        }
    }
}
