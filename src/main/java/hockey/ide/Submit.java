/*
 * Submits a team. It first loads the class through Loader.loadTeam with global false to check that
 * it loads, then runs the external command "submit <className>" and waits for it to finish.
 * Progress and errors appear in the IDE status row. It returns true only when the command exits
 * with 0; every caught failure sets an error and returns false.
 */
package hockey.ide;

import hockey.Loader;

import java.io.IOException;

/**
 * Skickar in ett direkt anrop av submit.
 */
public class Submit {
    public static boolean submit(String className) {
        StatusRow status = IDE.getStatus();
        try {
            status.setStatus("Laddar in lag...");
            Loader.loadTeam(className, false);
            String cmd = "submit " + className;
            System.err.println("Exekverar " + cmd);
            status.setStatus("Skickar in bidrag...");
            Process p = Runtime.getRuntime().exec(cmd);
            // Blocks the calling thread until the process ends.
            int res = p.waitFor();
            if(res != 0) {
                status.setError("Fel vid submit.");
                return false;
            }
            // Clearing also switches message polling back on.
            status.clear();
            return true;
        } catch(IOException e) {
            status.setError("Ett I/O-fel uppstod! " + e.getMessage());
        } catch(InterruptedException e) {
            status.setError("Inskickningen avbruten!");
        } catch(ClassNotFoundException e) {
            status.setError("Kunde inte ladda lag: " + e.getMessage());
        } catch(InstantiationException e) {
            status.setError("Kunde inte ladda lag: " + e.getMessage());
        } catch(IllegalAccessException e) {
            status.setError("Kunde inte ladda lag: " + e.getMessage());
        }
        return false;
    }
}
