package hockey;

import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers of the program: geometry in degrees, shapes, threads, time and files. The helpers that
 * team code also uses are inherited from hockey.api.Util.
 */
public class Util extends hockey.api.Util {

	public static double rad(double deg) {
		return Math.toRadians(deg);
	}

	public static double dist(double dx, double dy) {
		return Math.sqrt(dx*dx + dy*dy);
	}

	public static double sign(double v) {
		return (v > 0 ? 1 : v < 0 ? -1 : 0);
	}

	public static int sqr(int v) {
		return v*v;
	}

	public static float sqr(float v) {
		return v*v;
	}

	public static double sqr(double v) {
		return v*v;
	}

	/**
	 * a - b folded into -180..180.
	 */
	public static double dangle(double a, double b) {
		// IEEEremainder rounds to the nearest multiple of 360, ties to even, so it gives
		// -180..180. dangle(10, 350) is 20. A difference of 540 gives -180.
		double d = Math.IEEEremainder(a - b, 360.0);
		// -180 becomes 180, so the result is always in (-180, 180].
		return (d == -180.0 ? 180.0 : d);
	}

	public static int clamp(int min, int v, int max) {
		// When min is above max the result is min.
		return Math.max(min, Math.min(v, max));
	}

	public static double clamp(double min, double v, double max) {
		return Math.max(min, Math.min(v, max));
	}

	public static int clampAbs(int v, int max) {
		return clamp(-max, v, max);
	}

	public static double clampAbs(double v, double max) {
		return clamp(-max, v, max);
	}

	public static int clampPos(int v, int max) {
		return clamp(0, v, max);
	}

	/**
	 * First time t at which two discs at relative position (dx, dy), moving with relative velocity
	 * (ddx, ddy) per unit of time, are r apart; -1 when they never are.
	 */
	public static double collisionTime(double dx, double dy, double r, double ddx, double ddy) {
		double a = ddx*ddx + ddy*ddy;
		double b = 2*(dx*ddx + dy*ddy);
		double c = dx*dx + dy*dy - r*r;
		double disc = b*b - 4*a*c;
		// With no relative motion the result is -1, even for discs that already touch.
		if(a == 0 || disc < 0) return -1;
		// The earlier root is returned. It is negative when the discs already overlap or are
		// moving apart.
		return (-b - Math.sqrt(disc))/(2*a);
	}

	public static Ellipse2D circle(double x, double y, double r) {
		return new Ellipse2D.Double(x - r, y - r, 2*r, 2*r);
	}

	public static Line2D line(double x1, double y1, double x2, double y2) {
		return new Line2D.Double(x1, y1, x2, y2);
	}

	/**
	 * An arc of the circle with radius r centred on (x, y).
	 */
	public static Arc2D arc(double x, double y, double r, double start, double extent, int type) {
		return new Arc2D.Double(x - r, y - r, 2*r, 2*r, start, extent, type);
	}

	public static void sleep(long ms) {
		try {
			// An interrupt ends the sleep early and is dropped.
			Thread.sleep(ms);
		} catch(InterruptedException e) { }
	}

	/**
	 * Waits until the clock reaches time.
	 */
	public static void await(long time) {
		long now;
		// Loops because sleep can return early on an interrupt.
		while((now = System.currentTimeMillis()) < time)
			sleep(time - now);
	}

	public static boolean timeInaccurate(long time, int ms) {
		// Being early or late by more than ms both count.
		return Math.abs(System.currentTimeMillis() - time) > ms;
	}

	/**
	 * Waits on o's monitor until notified.
	 */
	public static void await(Object o) {
		try {
			synchronized(o) {
				// A single wait, so a spurious wakeup or an interrupt also returns.
				o.wait();
			}
		} catch(InterruptedException e) { }
	}

	/**
	 * As await(o), for at most ms; a thread is waited for until it has ended, also when it ended
	 * before the wait began.
	 */
	public static void await(Object o, long ms) {
		try {
			if(o instanceof Thread)
				((Thread)o).join(ms);
			else
				synchronized(o) {
					o.wait(ms);
				}
		} catch(InterruptedException e) { }
	}

	@SuppressWarnings("deprecation")
	public static void stop(Thread t) {
		try {
			// Where Thread.stop is no longer supported it throws, and the thread is only
			// interrupted. It ends only if it reacts to that.
			t.stop();
		} catch(UnsupportedOperationException e) {
			t.interrupt();
		}
	}

	/**
	 * The next number, or -1 at the end.
	 */
	public static int readInt(StreamTokenizer st) {
		try {
			// Tokens that are not numbers are skipped. A number such as 2.7 is truncated to 2.
			while(st.nextToken() != StreamTokenizer.TT_EOF)
				if(st.ttype == StreamTokenizer.TT_NUMBER)
					return (int)st.nval;
		} catch(IOException e) { }
		// An IOException also gives -1, and a -1 read from the stream looks the same as the end.
		return -1;
	}

	public static void copyStream(InputStream in, PrintStream out) throws IOException {
		byte[] buf = new byte[4096];
		int n;
		// Copies until read returns -1. Neither stream is closed here.
		while((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		out.flush();
	}

	public static String timeString(long millis) {
		// Uses the local time zone. A fresh formatter each call, so calls from several threads
		// never share one.
		return new SimpleDateFormat("HH:mm:ss").format(new Date(millis));
	}
}
