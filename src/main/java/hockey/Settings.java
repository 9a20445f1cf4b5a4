/*
 * Holds the program's options as static fields that start at fixed defaults and change only
 * through parse, which reads the command line, and through the setters. Each getter reads the
 * current field, so later callers see any change; nothing here resets a value once set.
 */
package hockey;

import java.awt.Dimension;

/**
 * The program's settings: defaults, command line options and the view options that the check
 * boxes change.
 */
public class Settings {

	/**
	 * showNumbers and real start true; -nonumbers is the only flag that turns a field off, and
	 * real changes only through setReal.
	 */
	private static boolean debug = false;
	private static boolean fullScreen = false;
	private static boolean ide = false;
	private static String hockeyPath = ".";
	private static boolean markPuck = false;
	private static boolean noPeriods = false;
	private static boolean noScroll = false;
	private static boolean penalty = false;
	/**
	 * Seconds, replaced by the number after -length.
	 */
	private static int periodLength = 60;
	private static boolean playerDebug = false;
	private static boolean real = true;
	private static Dimension screenSize = new Dimension(800, 448);
	private static boolean showFPS = false;
	private static boolean showNumbers = true;
	private static boolean showZoomSlider = false;
	private static boolean singlePeriod = false;
	/**
	 * Stays null unless -stats names a folder.
	 */
	private static String statsDir = null;
	private static boolean sudden = false;
	private static boolean technical = false;

	public static boolean getDebug() { return debug; }
	public static boolean getFullScreen() { return fullScreen; }
	/** True in the IDE and the DMZ window, false in the tournament programs. */
	public static boolean getGUI() { return ide; }
	public static String getHockeyPath() { return hockeyPath; }
	public static boolean getMarkPuck() { return markPuck; }
	public static boolean getNoPeriods() { return noPeriods; }
	public static boolean getNoScroll() { return noScroll; }
	public static boolean getPenalty() { return penalty; }
	/** Seconds. */
	public static int getPeriodLength() { return periodLength; }
	public static boolean getPlayerDebug() { return playerDebug; }
	public static boolean getReal() { return real; }
	public static Dimension getScreenSize() { return screenSize; }
	public static boolean getShowFPS() { return showFPS; }
	public static boolean getShowNumbers() { return showNumbers; }
	public static boolean getShowZoomSlider() { return showZoomSlider; }
	public static boolean getSinglePeriod() { return singlePeriod; }
	/** null when no stats files are written. */
	public static String getStatsDir() { return statsDir; }
	public static boolean getSudden() { return sudden; }
	public static boolean getTechnical() { return technical; }

	public static void setHockeyPath(String path) { hockeyPath = path; }
	public static void setIDE(boolean whether) { ide = whether; }
	public static void setMarkPuck(boolean whether) { markPuck = whether; }
	public static void setPenalty(boolean whether) { penalty = whether; }
	public static void setPlayerDebug(boolean whether) { playerDebug = whether; }
	public static void setReal(boolean whether) { real = whether; }
	public static void setTechnical(boolean whether) { technical = whether; }

	/**
	 * Reads the options at the start of args; -gruppspel and -finalspel are skipped.
	 *
	 * @return index of the first argument that is not an option
	 */
	public static int parse(String[] args) {
		// Declared outside the loop so the return gives where option reading stopped: the first
		// argument not starting with a dash, or args.length.
		int i = 0;
		// Options that take a value skip past it with ++i, and take it as it is even when it
		// starts with a dash. When such an option is last, its test fails and it is reported as
		// unknown. A non-numeric value after -length makes Integer.parseInt throw
		// NumberFormatException out of parse.
		for(; i < args.length && args[i].startsWith("-"); i++) {
			String o = args[i];
			if(o.equals("-debug")) debug = true;
			else if(o.equals("-fullscreen")) fullScreen = true;
			else if(o.equals("-fps")) showFPS = true;
			else if(o.equals("-noscroll")) noScroll = true;
			else if(o.equals("-zoom")) showZoomSlider = true;
			else if(o.equals("-nonumbers")) showNumbers = false;
			else if(o.equals("-technical")) technical = true;
			else if(o.equals("-single")) singlePeriod = true;
			else if(o.equals("-noperiods")) noPeriods = true;
			else if(o.equals("-sudden")) sudden = true;
			else if(o.equals("-penalty")) penalty = true;
			else if(o.equals("-length") && i + 1 < args.length) periodLength = Integer.parseInt(args[++i]);
			else if(o.equals("-stats") && i + 1 < args.length) statsDir = args[++i];
			else if(o.equals("-path") && i + 1 < args.length) hockeyPath = args[++i];
			else if(!o.equals("-gruppspel") && !o.equals("-finalspel"))
				System.err.println("Okänd flagga: " + o);
		}
		// Example: {-fps, -length, 90, A, B} sets showFPS, consumes 90 as periodLength and returns
		// 3, the index of A.
		return i;
	}
}
