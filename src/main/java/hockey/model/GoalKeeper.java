/*
 * Models the goalkeeper as a larger, heavier player whose glove sits GLOVE_R from the centre at
 * GLOVE_ANGLE degrees off the heading, mirrored by rightHanded. The glove point is also the catch
 * point. Its velocity adds the body's motion to the rotation term, so caughtPuck can test a moving
 * puck against it. step lets the base class move the body first, then moves sideSpeed toward
 * targetSideSpeed. shotAt counts shots with a minimum gap between them, and the transient glove
 * Shape is rebuilt by transientInit for painting.
 */
package hockey.model;

import hockey.Settings;
import hockey.Util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

public class GoalKeeper extends Player {

    public static final double RADIUS = 40.0;
    public static final double MASS = 150.0;
    public static final double GLOVE_ANGLE = -60.0;
    public static final double GLOVE_R = 43.0;
    private static final double CATCH_FINGERS = 4.0;
    public static final double MAX_SIDE_SPEED = 333.0;
    public static final double GLOVE_TURN_SPEED = 450.0;
    public static final double GLOVE_SPEED = 277.0;

    /**
     * The side speed that step moves sideSpeed toward; bots set it and face-off resets it.
     */
    protected double targetSideSpeed;
    protected int shots;

    public GoalKeeper(Team team) {
        super(team);
        setR(RADIUS);
        setMass(MASS);
        shots = 0;
    }

    public void copyTargetFrom(GoalKeeper g) {
        super.copyTargetFrom(g);
        targetSideSpeed = g.targetSideSpeed;
    }

    public void faceOff(double x0, double y0) {
        super.faceOff(x0, y0);
        // Setting the target to the current side speed keeps step from pushing the keeper sideways
        // right after a face-off.
        targetSideSpeed = sideSpeed;
    }

    public double getTargetSideSpeed() {
        return targetSideSpeed;
    }

    public void setTargetSideSpeed(double targetSideSpeed) {
        this.targetSideSpeed = targetSideSpeed;
    }

    public double getGloveAbsoluteAngle() {
        // In degrees: with rightHanded 1 and heading 90, the glove angle is 90 - 60 = 30.
        return heading + rightHanded*GLOVE_ANGLE;
    }

    public double getGloveX() {
        return x + GLOVE_R*Util.cosd(getGloveAbsoluteAngle());
    }

    public double getGloveY() {
        return y + GLOVE_R*Util.sind(getGloveAbsoluteAngle());
    }

    public double getCatchX() {
        return getGloveX();
    }

    public double getCatchY() {
        return getGloveY();
    }
    
    public double getCatchDx() {
        // Glove velocity x: body forward and side motion plus the tangential term from rotation,
        // GLOVE_R times angular speed in radians per second.
        return getDx(1.0) - GLOVE_R*Util.rad(angular)*Util.sind(getGloveAbsoluteAngle());
    }

    public double getCatchDy() {
        // Same construction as getCatchDx for y: body motion plus GLOVE_R times angular in
        // radians, times the cosine of the glove angle.
        return getDy(1.0) + GLOVE_R*Util.rad(angular)*Util.cosd(getGloveAbsoluteAngle());
    }

    public int getShots() {
        return shots;
    }

    public boolean hasPuck(Puck p) {
        // The keeper holds the puck either by the base rule or by having it in the glove.
        return super.hasPuck(p) || caughtPuck(p);
    }

    public boolean caughtPuck(Puck p) {
        // Catching works only while stickSticky is set.
        if (!stickSticky) return false;
        double relx = p.getX() - getCatchX();
        double rely = p.getY() - getCatchY();
        double t = Util.collisionTime(relx, rely, 15.75, p.getDx(1.0) - getCatchDx(), p.getDy(1.0) - getCatchDy());
        // The puck is caught if, at their relative velocity, glove and puck come within 15.75 of
        // each other in a window from just before now to about 0.0067 ahead.
        if (t > -1e-3 && t < 0.006666666666666667) return true;
        // The puck is also caught when it is already within 15.75 of the glove.
        if (Util.dist(relx, rely) < 15.75) return true;
        return false;
    }

    protected void simulationShape() {
        super.simulationShape();
        // Side friction equals forward friction here, replacing the base value of 1.0.
        sideFriction = friction;
    }

    private int lastShotTime = 0;
    public void shotAt(int time) {
        // A shot within 250 of the last counted one is ignored; because lastShotTime starts at 0,
        // a first call with time below 250 is not counted either.
        if(time - lastShotTime < 250) return;
        shots++;
        lastShotTime = time;
    }

    public void bouncing(double force) {
    }

    public void step(double dt) {
        super.step(dt);
        // Util.clampAbs bounds the change per step by ACCELERATION*dt, and then bounds the
        // resulting speed by MAX_SIDE_SPEED.
        double change = Util.clampAbs(targetSideSpeed - sideSpeed, ACCELERATION*dt);
        sideSpeed = Util.clampAbs(sideSpeed + change, MAX_SIDE_SPEED);
    }


    protected static final double FINGER = 3.0;

    private Shape gloveShape() {
        GeneralPath path = new GeneralPath();
        for (int i = -1; i <= 2; i++) {
            // Four arcs of radius FINGER, centred at y = 2, 0, -2 and -4 times FINGER, form the
            // fingers.
            path.append(Util.arc(0, -i*2*FINGER, FINGER, -90, 180, Arc2D.OPEN), true);
        }
        // A half ellipse 4*FINGER wide and 10*FINGER tall, drawn from 90 to 270 degrees, closes
        // the palm side.
        path.append(new Arc2D.Double(-2*FINGER, -5*FINGER, 4*FINGER, 10*FINGER, 90, 180, Arc2D.OPEN), true);
        path.closePath();
        return path;
    }

    protected transient Shape glove;
    protected void transientInit() {
        super.transientInit();
        glove = gloveShape();
    }

    public void paint(Graphics2D g, Team team) {
        super.paint(g, team);
        if (Settings.getTechnical()) {
            // Marks the catch point with a circle of radius 12 when technical drawing is on.
            g.draw(Util.circle(getCatchX(), getCatchY(), 12.0));
        }
    }

    protected void paintGlove(Graphics2D g, Team team) {
        // Only the glove angle relative to the body is used, not the heading, so the offset is in
        // the body's own frame.
        double rad = Util.rad(rightHanded*GLOVE_ANGLE);
        double dx = Math.cos(rad)*GLOVE_R;
        double dy = Math.sin(rad)*GLOVE_R;
        g.translate(dx, dy);
        g.setColor(team.getColor());
        g.fill(glove);
        g.setColor(Color.BLACK);
        g.setStroke(BODY_STROKE);
        // Only the outline is flipped by rightHanded; the scale and translation are undone
        // afterwards so the caller's transform comes back.
        g.scale(1.0, rightHanded);
        g.draw(glove);
        g.scale(1.0, 1.0f/rightHanded);
        g.translate(-dx, -dy);
    }

}
