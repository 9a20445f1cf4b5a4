/*
 * Models a goal cage at x = 2600 times the side sign, with two posts at y ±H in front of the goal
 * line and rounded back corners of radius R centred at y ±(H-R). outset builds this outline, grown
 * by a margin, as a drawable path. inGoalCage tests whether a point is inside the cage, and
 * GoalOutline gives the same shape as a hit test with surface normals.
 */
package hockey.model;

import hockey.Util;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

public class Goal {

	public static final int R = 50;
	public static final int L = 5;
	public static final int H = 91;

	private boolean side;

	public Goal(boolean whichSide) {
		side = whichSide;
		goal = outset(side, 0);
	}

	private static int getS(boolean initPos) {
		return (initPos ? 1 : -1);
	}
	public static double getX(boolean initPos) {
		return getX(getS(initPos));
	}

	private static double getX(int s) {
		return s*2600;
	}

	private static double getDx(double x, int s) {
		return s*(x-getX(s));
	}
	/**
	 * Measures the y distance from the nearest circle centre, which is the post at ±H in front of
	 * the line (dx < 0) and the corner centre at ±41 behind it.
	 */
	private static double getDy(double y, double dx) {
		double my = (dx < 0 ? H : H-R);
		return (y > 0) ? y-my : y+my;
	}

	public static Shape outset(boolean initPos, double w) {
		w+=L;
		GeneralPath goal = new GeneralPath();
		int s = getS(initPos);
		float x_c = (float)getX(s);
		double R2 = R+w;
		// r1 is where the back arc crosses y = 0; with w = 0, R2 is 55 and r1 is asin(41/55),
		// about 48 degrees, so the two back arcs meet on the centre line.
		double r1 = (H-R) < R2 ? Math.asin((H-R)/R2)*180/Math.PI : 90;

		if(w > 0)
			goal.append(new Arc2D.Double(x_c-w,s*H-w,2*w,2*w,s*90,180,Arc2D.OPEN),false);
		goal.append(new Arc2D.Double(x_c-R2,s*(H-R)-R2,2*R2,2*R2,s*-90,90+r1,Arc2D.OPEN),w > 0);
		goal.append(new Arc2D.Double(x_c-R2,-s*(H-R)-R2,2*R2,2*R2,(initPos ? -r1 : 180-r1),90+r1,Arc2D.OPEN),true);
		if(w > 0)
			goal.append(new Arc2D.Double(x_c-w,-s*H-w,2*w,2*w,s*90,180,Arc2D.OPEN),true);

		goal.closePath();

		return goal;
	}

	public static boolean inGoalCage(boolean initPos, double height,
									 double x, double y) {
		double dx = getDx(x,(initPos ? 1 : -1));
		double dy = getDy(y,dx);
		return dx > 0 && dx < R && Util.dist(dx,dy) < R;
	}

	public static Outline getOutline(boolean initPos, double w) {
		return new GoalOutline(getS(initPos), w);
	}

	private static class GoalOutline implements Outline {
		int s;
		double w;

		public GoalOutline(int s, double w) {
			this.s = s;
			this.w = w+Goal.L;
		}

		public boolean contains(double x, double y) {
			double dx = getDx(x,s);
			return Util.dist(dx,getDy(y,dx)) <
				(dx < 0 ? w : w+R);
		}
		public double getNormalX(double x, double y) {
			double dx = getDx(x,s);
			double dy = getDy(y,dx);
			// In front of the line and beyond the post radius, the normal points straight out
			// along x.
			if(dx < 0 && Math.abs(dy) > w) return -s;
			return (s*dx)/Util.dist(dx,dy);
		}
		public double getNormalY(double x, double y) {
			double dx = getDx(x,s);
			double dy = getDy(y,dx);
			if(dx < 0 && Math.abs(dy) > w) return 0;
			return dy/Util.dist(dx,dy);
		}
	}

	private static Stroke STROKE = new BasicStroke(Goal.L,
			BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
	private Shape goal;

	public void paint(Graphics2D g) {
		g.setColor(Rink.RED);
		g.setStroke(STROKE);
		g.draw(goal);
	}

}
