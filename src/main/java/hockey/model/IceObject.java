/*
 * Base body for everything on the ice: position, heading, forward speed, side speed across the
 * heading, and angular speed in degrees per time unit. step applies friction and air resistance,
 * turns by angular, moves the body, then bounces it off the rink outline and both goals. collision
 * handles a pair of bodies with a shove apart and an exchange of velocity. The outline and
 * friction fields are transient; transientInit rebuilds them, both from the constructor and from
 * readResolve after deserialization. Subclasses react through the empty bouncing, goalCage and
 * colliding hooks.
 */
package hockey.model;

import hockey.Util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.io.Serializable;

public class IceObject implements Cloneable, Serializable {

    /**
     * speed runs along the heading and sideSpeed across it; getDx and getDy rotate them into rink
     * x and y.
     */
    protected double x, y, r, heading, speed, sideSpeed, angular, mass;

    public static final double G = 981.0; // gravity acceleration, cm/s^2
    /**
     * These are not serialized; simulationShape sets them again.
     */
    protected transient double friction, sideFriction, bounceFactor, 
                        glideFactor, airResistance;
    protected transient Outline rink, goalA, goalB,
                      midgoalA, midgoalB,
                      ingoalA, ingoalB;
    protected transient Shape shape;

    IceObject(double r, double mass) {
        this(r, mass, 0.0, 0.0);
    }

    IceObject(double r, double mass, double x, double y) {
        setR(r);
        this.mass = mass;
        this.x = x;
        this.y = y;
        heading = Math.random()*360.0;
        sideSpeed = speed = angular = 0.0;
        // simulationShape reads r, so this call must come after setR.
        transientInit();
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**No <transients> will be deserialized!**/
    protected Object readResolve() {
        transientInit();
        return this;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getR() {
        return r;
    }

    public double getHeading() {
        return heading;
    }

    public double getSpeed() {
        return speed;
    }

    public double getSideSpeed() {
        return sideSpeed;
    }

    public double getAngular() {
        return angular;
    }

    public double getMass() {
        return mass;
    }

    public void setX(double val) {
        this.x = val;
    }

    public void setY(double val) {
        this.y = val;
    }

    public void setR(double val) {
        this.r = val;
        // Only the drawn shape is rebuilt here; the outlines that simulationShape builds from r
        // change only through transientInit.
        bodyShape();
    }

    public void setHeading(double val) {
        this.heading = val;
    }

    public void setSpeed(double val) {
        this.speed = val;
    }

    public void setSideSpeed(double val) {
        this.sideSpeed = val;
    }

    public void setAngular(double val) {
        this.angular = val;
    }

    public void setMass(double val) {
        this.mass = val;
    }

    public void moveTo(double x2, double y2) {
        setX(x2);
        setY(y2);
    }

    public void moveRel(double dx, double dy) {
        setX(x + dx);
        setY(y + dy);
    }

    public double getDx(double dt) {
        // Rotates (speed, sideSpeed) by the heading: heading 90, speed 10, sideSpeed 0 and dt 1
        // give dx 0 and dy 10.
        return Util.cosd(heading)*speed*dt - Util.sind(heading)*sideSpeed*dt;
    }

    public double getDy(double dt) {
        return Util.sind(heading)*speed*dt + Util.cosd(heading)*sideSpeed*dt;
    }

    public void setSpeed(double dx, double dy, double dt) {
        // Inverse of getDx and getDy: projects a displacement per unit time onto the heading axis
        // and its perpendicular, so heading 0, dx 0, dy 10 and dt 1 give speed 0 and sideSpeed 10.
        double c = Util.cosd(heading)/dt;
        double s = Util.sind(heading)/dt;
        speed = +c*dx + s*dy;
        sideSpeed = +c*dy - s*dx;
        // Angular becomes half the angle between the direction of motion and the heading, as
        // normalised by Util.dangle, so the body turns toward where it moves.
        angular = Util.dangle(Util.datan2(dy, dx) - heading, 0.0)*0.5;
    }

    public double getDist(IceObject p) {
        return getDist(p.x, p.y);
    }

    public double getDist(double x2, double y2) {
        return Util.dist(x2 - x, y2 - y);
    }

    protected void simulationShape() {
        friction = 0.0;
        sideFriction = 1.0;
        bounceFactor = 1.0;
        glideFactor = 0.7;
        airResistance = 0.1;
        // Outlines are offset by r, -1 or -r-1 because bounce tests only the centre point against
        // them.
        rink = Rink.getOutline(r);
        goalA = Goal.getOutline(false, r);
        goalB = Goal.getOutline(true, r);
        midgoalA = Goal.getOutline(false, -1.0);
        midgoalB = Goal.getOutline(true, -1.0);
        ingoalA = Goal.getOutline(false, -r-1.0);
        ingoalB = Goal.getOutline(true, -r-1.0);
    }

    protected void bouncing(double force) {
    }


    protected boolean bounce(Outline outline, boolean contained, double bounceFactor, double glideFactor, double dt) {
        // Nothing is done when the centre is on the allowed side: inside for contained true,
        // outside otherwise.
        if (!(outline.contains(x, y) ^ contained)) return false;
        double nx = outline.getNormalX(x, y);
        double dx = getDx(dt);
        double ny = outline.getNormalY(x, y);
        double dy = getDy(dt);
        double dot = nx*dx + ny*dy;
        // The step's move is undone, the velocity is reflected across the normal with bounceFactor
        // as restitution and damped by glideFactor^dt, and the move is redone with the new
        // velocity.
        moveRel(-dx, -dy);
        double bx = dx - (1.0 + bounceFactor)*dot*nx;
        // Example: normal (1, 0), dx -5, dy 2 and bounceFactor 1 give dot -5, so bx is 5 and by is
        // 2.
        double by = dy - (1.0 + bounceFactor)*dot*ny;
        double gl = Math.pow(glideFactor, dt);
        double gx = bx*gl;
        double gy = by*gl;
        setSpeed(gx, gy, dt);
        moveRel(gx, gy);
        // Push back out of the outline along its normal
        int j = 0;
        // The body is pushed one unit at a time along the normal, against it for contained
        // outlines, for at most 300 tries.
        int s = (contained ? -1 : +1);
        while (outline.contains(x, y) ^ contained) {
            moveRel(nx*s, ny*s);
            if (++j > 3*100) {
                System.err.println("Really bad bounce!!!");
                break;
            }
        }
        // The reported force is mass*(1+bounceFactor)*dot/dt.
        bouncing(mass*(1+bounceFactor)*dot/dt);
        return true;
    }

    void step(double dt) {
        /* Friction */
        speed = Math.max(Math.abs(speed) - friction*G*dt, 0)*(speed > 0 ? +1 : -1)*(1.0 - airResistance*dt);
        // Each speed loses friction*G*dt in magnitude, stopping at zero, and is then scaled by 1 -
        // airResistance*dt: speed 100, friction 0.1 and dt 0.01 give (100 - 0.981)*0.999, about
        // 98.92.
        sideSpeed = Math.max(Math.abs(sideSpeed) - sideFriction*G*dt, 0)*(sideSpeed > 0 ? +1 : -1)*(1.0 - airResistance*dt);
        /* Change steering */
        setHeading(Util.dangle(heading + angular*dt, 0.0));
        // Decided before the move, by comparing |x|*1.1 against Goal.getX(true) and checking the
        // mid-goal outlines.
        boolean inGoal = Math.abs(x)*1.1 > Goal.getX(true) && (midgoalA.contains(x, y) || midgoalB.contains(x, y));
        // The body moves first; rink and goal overlaps are then resolved at the new position, rink
        // before goal A before goal B.
        moveRel(getDx(dt), getDy(dt));
        /*--- All collisions... ----*/
        bounce(rink, true, bounceFactor, glideFactor, dt);
        goalBounce(dt, inGoal, false);
        goalBounce(dt, inGoal, true);
    }

    private void goalBounce(double dt, boolean inGoal, boolean side) {
        // Skips when x*1.1 is above Goal.getX(false) for side false, or not above Goal.getX(true)
        // for side true.
        if(x*1.1 > Goal.getX(side) ^ side) return;
        double mv = 111.0;
        double rel = 0.7;
        if (inGoal && (x < Goal.getX(side) ^ side) &&
           bounce(side == false ? ingoalA : ingoalB, true, bounceFactor/3.0, rel, dt)) {
            // After the inner bounce, speed is capped at 0.7*speed + 33.3, so a speed of 500
            // becomes 383.3.
            setSpeed(Math.min(speed, speed*rel + mv*(1.0 - rel)));
        }
        // If the x-direction test or the cage test fails, the body bounces off the goal from
        // outside, unless it started in the goal; otherwise the goalCage hook runs.
        if ((getDx(dt) > 0 ^ side) || !Goal.inGoalCage(side, r, x, y)) {
            if (!inGoal) bounce(!side ? goalA : goalB, false, bounceFactor, rel, dt);
        }
        else {
            goalCage(side);
        }
    }

    protected void goalCage(boolean side) {
    }

    protected void colliding(IceObject o, double impact) {

    }

    void collision(IceObject o, double dt) {

        double distR = r + o.r;
        double realDist = getDist(o);
        if (realDist < distR) { // Straight shove if nearer the mid of others than radius = sum of both
            double dx = x - o.x, dy = y - o.y;
            // Overlapping bodies are pushed apart to 1.01 times the sum of their radii, half the
            // distance each: a radius sum of 50 at distance 40 gives move 0.13125, so each moves
            // 5.25 and they end 50.5 apart.
            double move = ((distR*1.01)/Util.dist(dx, dy) - 1.0)/2.0;
            moveRel(dx*move, dy*move);
            // A body lighter than 1 takes the whole shove while the other stays put.
            if (mass < 1.0) moveRel(dx*move, dy*move);
            else o.moveRel(-dx*move, -dy*move);
        }

        // Now check if the imagined collision time is within the time of bounce in time steps of dt.
        if (realDist > distR + (Util.dist(speed, sideSpeed) + Util.dist(o.speed, o.sideSpeed))*dt + 3.0) return;// Optimization... Don't include all conceivable options of collision.
        double dx = x - o.x, dy = y - o.y;
        double dx1 = getDx(dt), dx2 = o.getDx(dt);
        double dy1 = getDy(dt), dy2 = o.getDy(dt);
        double ddx = dx1 - dx2, ddy = dy1 - dy2;
        double t = Util.collisionTime(dx, dy, distR, ddx, ddy);
        // t is measured in steps; only contacts from now up to 1.1 steps ahead are handled.
        if (!(t >= 0.0 && t < 1.1)) return;
        double m1 = mass, m2 = o.mass;
        double mdx = (m1*dx1 + m2*dx2)/(m1 + m2);
        // Mass-weighted mean velocity; u and v below are velocities relative to it.
        double mdy = (m1*dy1 + m2*dy2)/(m1 + m2);
        double f = 0.3;
        double s = 1.0 - f;
        double u1 = dx1 - mdx, u2 = dx2 - mdx;
        double v1 = dy1 - mdy, v2 = dy2 - mdy;
        // Unit normal at contact: the offset between the centres at time t, divided by the radius
        // sum.
        double nx = (dx + t*ddx)/distR, ny = (dy + t*ddy)/distR;
        double xu1 = u1*nx + v1*ny, xu2 = u2*nx + v2*ny;
        double xv1 = u1*ny - v1*nx, xv2 = u2*ny - v2*nx;
        double xdu1 = (xu2 - xu1)*m2/(m1 + m2)*f;
        // Since m1*u1 + m2*u2 is zero in this frame, xdu1 reduces to -0.3*xu1 and xdu2 to
        // -0.3*xu2, so the normal parts reverse at 0.3 strength while the tangential parts keep
        // 0.7 through s.
        double xdu2 = -(xu2 - xu1)*m1/(m1 + m2)*f;
        double dxu1 = xdu1, dyu1 = s*xv1;
        double dxu2 = xdu2, dyu2 = s*xv2;
        double dx1B = mdx + dxu1*nx + dyu1*ny, dy1B = mdy + dxu1*ny - dyu1*nx;
        double dx2B = mdx + dxu2*nx + dyu2*ny, dy2B = mdy + dxu2*ny - dyu2*nx;
        double impact2 = m2*Util.dist(dx2 - mdx, dy2 - mdy)/dt;
        // Each colliding hook receives the other body's mass times its speed relative to the mean,
        // divided by dt.
        double impact1 = m1*Util.dist(dx1 - mdx, dy1 - mdy)/dt;
        setSpeed(dx1B, dy1B, dt);
        o.setSpeed(dx2B, dy2B, dt);
        colliding(o, impact2);
        o.colliding(this, impact1);
    }

    protected void transientInit() {
        simulationShape();
        // bodyShape runs after simulationShape; both depend on r.
        bodyShape();
    }

    protected void bodyShape() {
        shape = new Ellipse2D.Double(-r, -r, 2*r, 2*r);
    }

    public void paint(Graphics2D g) {
        g.setColor(Color.BLACK);
        g.translate(x, y);
        // The shape is centred on the origin, so the graphics are moved to x, y and then back.
        g.fill(shape);
        g.translate(-x, -y);
    }

}
