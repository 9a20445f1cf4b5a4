package hockey;

import hockey.api.ITeam;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Loads teams by class name. Each load reads the team's classes afresh, so a team recompiled
 * while the program runs is the one that plays next.
 */
public class Loader {

	/**
	 * @param global true for submitted teams, read from the hockey path; false for local teams,
	 *               read from the working directory
	 */
	public static ITeam loadTeam(String className, boolean global)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		File dir = new File(global ? Settings.getHockeyPath() : ".");
		Class c = new TeamLoader(dir).loadClass(className);
		// The team class needs a reachable no-argument constructor. Class.newInstance passes on
		// any exception from that constructor unwrapped.
		return (ITeam)c.newInstance();
	}

	/**
	 * Loads the team and says whether it loads, with its name; exits non-zero when it does not.
	 */
	public static void test(String className) {
		try {
			ITeam team = loadTeam(className, false);
			System.out.println("Laddade " + className + ": " + team.getTeamName());
		} catch(Throwable e) {
			System.out.println("Kunde inte ladda lag " + className + ": " + e);
			// Any Throwable, including errors from the team's static initialisers, exits with
			// status 1.
			System.exit(1);
		}
	}

	/**
	 * Reads the classes below its folder itself, and leaves the program's own classes to its
	 * parent.
	 */
	private static class TeamLoader extends ClassLoader {
		private File dir;

		TeamLoader(File dir) {
			super(Loader.class.getClassLoader());
			this.dir = dir;
		}

		protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
			// Locking per name means two threads loading the same class cannot both define it; a
			// second defineClass of one name throws.
			synchronized(getClassLoadingLock(name)) {
				Class c = findLoadedClass(name);
				File f = new File(dir, name.replace('.', File.separatorChar) + ".class");
				// java. and hockey. classes always come from the parent. Team code then shares the
				// program's ITeam, Player and GoalKeeper, and the cast to ITeam holds.
				if(c == null && !name.startsWith("java.") && !name.startsWith("hockey.") && f.isFile()) {
					try {
						byte[] b = Files.readAllBytes(f.toPath());
						c = defineClass(name, b, 0, b.length);
					} catch(IOException e) {
						// A class file that exists but cannot be read is reported as not found,
						// with the cause kept.
						throw new ClassNotFoundException(name, e);
					}
				}
				// Names with no class file below dir are left to the parent.
				if(c == null)
					return super.loadClass(name, resolve);
				if(resolve)
					resolveClass(c);
				return c;
			}
		}
	}
}
