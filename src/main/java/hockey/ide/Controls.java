/*
 * Panel with a class-name field and four buttons, each acting on the class named by the package
 * plus the field text. The buttons open its source in an external editor, compile it and make it
 * the local team of the first list, register it as a new practice team by appending to a file, or
 * compile it and then submit it. The compiling buttons run Compilation in the background and
 * continue in compilationDone.
 */
package hockey.ide;

import hockey.Loader;
import hockey.api.ITeam;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Kontrollpanel.
 */

public class Controls extends JPanel
{
    /**
     * The package of the team class.
     */
    String teamPackage;
    /**
     * List 0 receives local and practice teams; list 1 has its failed-submit state cleared before
     * each submission.
     */
    TeamList tls[];
    StatusRow status;

    private JTextField teamClass;

    public Controls(String dir, TeamListPanel tl, StatusRow sr)
    {
        teamPackage = dir;
        tls = tl.getTeamLists();
        status = sr;

        setLayout(new BorderLayout());
        add(textFieldBox(), BorderLayout.NORTH);
        add(buttonBox(), BorderLayout.SOUTH);
    }

    private Box textFieldBox()
    {
        Box box = Box.createHorizontalBox();

        box.add(new JLabel("Klass:"));

        teamClass = new JTextField("Team");
        box.add(teamClass);

        return box;
    }

    private Box buttonBox()
    {
        Box box = Box.createHorizontalBox();

        JButton edit = new JButton("Editera");
        edit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Any failure to launch the editor on the source path only sets a status
                    // error.
                    Runtime.getRuntime().exec("emacs " + getTeamPath());
                }
                catch (Exception _e)
                {
                    status.setError("Kunde inte starta emacs!");
                }
            }
        });

        JButton compile = new JButton("Kompilera");
        compile.addActionListener(new PostCompilation()
        {
            // Captured when the button is pressed, so editing the field during compilation does
            // not change which class is used afterwards.
            String classN;

            public void compilationDone()
            {
                tls[0].setLocalTeam(classN);
            }

            public void actionPerformed(ActionEvent e)
            {
                classN = getTeamClass();
                new Compilation(getTeamPath(), this).start();
            }
        });

        JButton newer = new JButton("Nytt träningslag");
        newer.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    /* Test if it exists. */
                    ITeam newTeam = Loader.loadTeam(getTeamClass(), false);

                    PrintWriter out;
                    // Appends three lines per team (class, team name, blank) to .hockey/local
                    // under the working directory, then refreshes list 0.
                    out = new PrintWriter(new FileOutputStream(new File(".hockey/local"),
                                          true));
                    out.println(getTeamClass());
                    out.println(newTeam.getTeamName());
                    out.println();
                    out.close();

                    tls[0].updateList();
                }
                catch (Exception _e)
                {
                    // Every failure here, a class that will not load included, reports internal
                    // error code 2.
                    status.setInternalError(2);
                }
            }
        });

        JButton submit = new JButton("Skicka in");
        submit.addActionListener(new PostCompilation()
        {
            String classN;

            public void compilationDone()
            {
                tls[1].clearFailedSubmit();
                Submit.submit(classN);
            }

            public void actionPerformed(ActionEvent e)
            {
                classN = getTeamClass();
                new Compilation(getTeamPath(), this).start();
            }
        });

        box.add(edit);
        box.add(compile);
        box.add(newer);
        box.add(submit);

        return box;
    }


    public String getTeamClass()
    {
        // Example: package "teams" and field text "Team" give "teams.Team".
        return teamPackage + '.' + teamClass.getText();
    }

    public String getTeamPath()
    {
        return Compilation.classToPath(getTeamClass());
    }
}

// vim: fdm=syn:fdl=0
