/*
 * Runs javac on one source path in a background thread and copies the compiler output to standard
 * error. It reports progress and failure through IDE.getStatus() and calls the optional
 * PostCompilation listener only on success. The command is fixed at construction and runs when the
 * thread is started.
 */
package hockey.ide;

import hockey.Util;

import java.io.File;
import java.io.IOException;

public class Compilation extends Thread
{
    String command;
    PostCompilation listener = null;

    public Compilation(String path)
    {
        javac(path);
    }

    public Compilation(String path, PostCompilation caller)
    {
        listener = caller;
        javac(path);
    }

    public static String classToPath(String fullClass)
    {
        // Example: "a.b.Team" becomes a/b/Team.java with a '/' separator.
        return fullClass.replace('.', File.separatorChar) + ".java";
    }

    public void javac(String path)
    {
        command = "javac " + path;
    }

    public void run()
    {
        boolean error = false;
        System.err.println("Exekverar " + command);

        try
        {
            IDE.getStatus().setStatus("Kompilerar.");

            // The command is split on single spaces into program and arguments.
            java.lang.Process proc = new ProcessBuilder(command.split(" "))
                .redirectErrorStream(true).start();

            // Standard error is merged into standard output, so draining that one stream to its
            // end lets javac write any amount of errors.
            Util.copyStream(proc.getInputStream(), System.err);

            // Only the exit status decides success; the text copied above is not inspected.
            int status = proc.waitFor();

            System.err.println("Exekvering klar.");

            if (status != 0)
            {
                IDE.getStatus().setError("Kompileringen misslyckades.");
                error = true;
            }
            else
            {
                IDE.getStatus().clear();
            }
        }
        catch (IOException e)
        {
            IDE.getStatus().setError("Ett I/O-fel uppstod! " + e.getMessage());
            error = true;
        }
        catch (InterruptedException e)
        {
            IDE.getStatus().setError("Kompileringen avbruten!");
            error = true;
        }

        // The listener runs on this background thread, and it is skipped after a non-zero exit, an
        // I/O error or an interruption.
        if (listener != null && !error)
        {
            listener.compilationDone();
        }
    }
}

// vim: fdm=syn:fdl=0
