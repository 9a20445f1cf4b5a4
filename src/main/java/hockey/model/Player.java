/*
 * Models one skater. Controllers, or copyTargetFrom on the server side, set target values: speed,
 * heading, turn speed, stick angle and radius, and a shot. Each step() moves the physical state
 * toward those targets at bounded per-second rates. step() and collision() also pull the stick
 * blade back out of the boards, the goal nets and other players. Losing the stick's grip this way,
 * or through a hard hit, clears stickSticky, and hasPuck() always needs that flag. transientInit()
 * must run before paint() or setNumber(), because it creates numberText and the drawing shapes.
 */
package hockey.model;

import hockey.Settings;
import hockey.Util;
import hockey.display.Text;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;

public class Player extends IceObject {
	public static final double RADIUS = 35;
	public static final double MASS = 75;
	/**
	 * Like the other rates below, this is per second; step() multiplies it by frameChange.
	 */
	public static final double ACCELERATION = 444;
	/**
	 * step() turns heading by at most this many degrees per second, whatever the angular rate is.
	 * PlayerImpl also caps the target turn speed at twice this value, 180.
	 */
	public static final double BALANCING_TURN_SPEED = 90;
	public static final double ANGULAR_ACCELERATION = 720;
	public static final double MAX_ANGULAR = 360;
	/**
	 * getStickDx/Dy also use this and STICK_SPEED as one second of stick travel.
	 */
	public static final double STICK_TURN_SPEED = 450;
	public static final double STICK_SPEED = 144;

	// constant variables
	protected int number = -1;
	protected String name = "loading..";
	protected boolean side;

	// physical state
	protected double turnSpeed; // current turning speed
	protected double stickAngle; // the current angle of the stick (not absolute)
	protected double stickR; // distance from the stick to the centre of the player
	protected boolean stickSticky;

	// controls
	protected int rightHanded; // == -1 or +1
	/**
	 * Summed in colliding() from Player-to-Player contacts only, and returned by getUnfairness().
	 */
	protected double totalImpact; // total player-player collision strength. Higher value means more unfair
	protected double targetSpeed;
	protected double targetHeading;
	protected double targetTurnSpeed;
	protected double targetStickAngle;
	protected double targetStickR;
	// shots
	protected boolean shooting;
	protected double shotHeading;
	protected double shotSpeed; // disc speed after the shot
	protected double shotPower; // the strength of the shot
	protected double shotTime; // the current shot animation time

	// graphics
	protected double phase; // running phase of the skates
	protected String message; // a test field for messages shown on the display

	// INITIALISATION ////////////////////////////////////////////////////////////////

	public Player(Team team) {
		super(RADIUS, MASS);
		side = team.getSide();
		// Starts each player's skate stride at a random point in [0, π).
		phase = Math.random() * Math.PI;
		rightHanded = 1;
		totalImpact = 0;
		// faceOff() puts all motion and stick values into their resting state.
		faceOff(0, 0);
	}

	// server communication (this sets only control settings, not state)
	public void copyTargetFrom(Player p) {
		targetSpeed = p.targetSpeed;
		targetHeading = p.targetHeading;
		targetTurnSpeed = p.targetTurnSpeed;
		targetStickAngle = p.targetStickAngle;
		targetStickR = p.targetStickR;
		shooting = p.shooting;
		shotHeading = p.shotHeading;
		shotSpeed = p.shotSpeed;
		shotPower = p.shotPower;
		message = p.message;

		// The debug point is copied along with the controls, so the controller's drawing also
		// appears on the receiving copy.
		debugPointX = p.debugPointX;
		debugPointY = p.debugPointY;
		debugPointColor = p.debugPointColor;
		debugPointVisible = p.debugPointVisible;
	}

	// place the player at the given position, standing still and facing the opponent's end
	public void faceOff(double startX, double startY) {
		moveTo(startX, startY);
		// Players with side true face 180 degrees; the others face 0.
		heading = targetHeading = (side ? 180 : 0);
		turnSpeed = 0;
		sideSpeed = 0;
		targetSpeed = 0;
		speed = 0;
		// The stick angle is stored for a right-hander; getStickAbsoluteAngle mirrors it for a
		// left-hander.
		targetStickAngle = 69;
		stickAngle = 69;
		targetStickR = r + 25;
		stickR = targetStickR;
		stickSticky = true;
	}

	public double getUnfairness() { return totalImpact; }
	public int getNumber() { return number; }
	public String getName() { return name; }
	public boolean getSide() { return side; }
	public double getStickAngle() { return stickAngle; }
	public double getStickR() { return stickR; }
	public boolean getStickSticky() { return stickSticky; }
	public double getTurnSpeed() { return turnSpeed; }
	public double getTargetSpeed() { return targetSpeed; }
	public double getTargetHeading() { return targetHeading; }
	public double getTargetTurnSpeed() { return targetTurnSpeed; }
	public double getTargetStickAngle() { return targetStickAngle; }
	public double getTargetStickR() { return targetStickR; }
	public boolean leftHanded() { return rightHanded == -1; }

	// information used in the shot animations and in simulation
	public boolean isShooting() { return shooting; }
	public double getShotHeading() { return shotHeading; }
	public double getShotSpeed() { return shotSpeed; }
	public double getShotPower() { return shotPower; }
	public double getShotTime() { return shotTime; }
	public double getPhase() { return phase; }
	public String getMessage() { return message; }

	// SETTERS

	// constant variables
	public void setNumber(int no)           { number = no; while(number < 0 || number > 99) { number = (number+100)%100;} numberText.setText(""+number); }
	public void setName(String n)           { name = n; }
	public void setStickAngle(double a)     { stickAngle = a; }
	public void setStickR(double s)         { stickR = s; }
	public void setStickSticky(boolean b)   { stickSticky = b; }
	public void setTurnSpeed(double s)      { turnSpeed = s; }
	public void setTargetSpeed(double s)    { targetSpeed = s; }
	public void setTargetHeading(double h)  { targetHeading = h; }
	public void setTargetTurnSpeed(double a){ targetTurnSpeed = a; }
	public void setTargetStickAngle(double a)  { targetStickAngle = a;                     }
	public void setTargetStickR(double s)   { targetStickR = s;                          }
	public void setLeftHanded(boolean l)    { rightHanded = l ? -1 : 1; }

	// shots - internal
			
	public void shoot(double heading, double speed) {
		shooting = true;
		shotHeading = heading;
		shotSpeed = speed;
		// shotPower is the length of the difference between the player's velocity vector and the
		// shot's velocity vector, divided by 15000. A standing player shooting at 4444 gets about
		// 0.296. shotStickAngle() uses it to size and time the swing.
		shotPower = Util.dist((this.speed*Util.cosd(this.heading)-shotSpeed*Util.cosd(shotHeading)),
		                            (this.speed*Util.sind(this.heading)-shotSpeed*Util.sind(shotHeading))) / 15000.0;
	}

	public void setShooting(boolean s)      { shooting = s; }
	public void setShotHeading(double h)    { shotHeading = h; }
	public void setShotSpeed(double s)      { shotSpeed = s; }
	public void setShotPower(double p)      { shotPower = p; }
	public void setShotTime(double t)       { shotTime = t; }
	public void setPhase(double p)          { phase = p; }
	public void setMessage(String s)        { message = s; }

	// OTHER VALUES
	
	public double getStickAbsoluteAngle() { return heading + rightHanded*stickAngle; }
	public double getStickX() { return x + stickR*Util.cosd(getStickAbsoluteAngle()); }
	public double getStickY() { return y + stickR*Util.sind(getStickAbsoluteAngle()); }
	// can be overridden for players that catch the puck with something other than the stick
	public double getCatchX() { return getStickX(); }
	public double getCatchY() { return getStickY(); }
	/**
	 * Estimates how far the blade moves in x over one second. It adds three parts: the body's own
	 * motion; the radial stick motion, limited to STICK_SPEED, along the stick direction; and the
	 * tangential motion, stickR times the combined body and stick turn rate in radians, across it.
	 */
	public double getStickDx() { return getDx(1) 
	    // how much does the stick moves horizontally
			+ Util.clampAbs(targetStickR - stickR, STICK_SPEED) 
			  * Util.cosd(getStickAbsoluteAngle())
			- stickR * Util.rad(angular + Util.clampAbs(rightHanded * (targetStickAngle-stickAngle), STICK_TURN_SPEED)) 
			  * Util.sind(getStickAbsoluteAngle());
	}

	public double getStickDy() { return getDy(1) // how much does the stick moves vertically
			+ Util.clampAbs(targetStickR - stickR, STICK_SPEED) 
			  * Util.sind(getStickAbsoluteAngle()) 
			+ stickR * Util.rad(angular + Util.clampAbs(rightHanded * (targetStickAngle-stickAngle), STICK_TURN_SPEED)) 
			  * Util.cosd(getStickAbsoluteAngle());
	}

	public double getCatchDx() { return getStickDx(); }
	public double getCatchDy() { return getStickDy(); }

	// hasPuck -> true if the player has his stick on the puck. Works also for goalies
	public boolean hasPuck(Puck p) { 
		// Uses the current stick angle, mirrored for the hand.
		return hasPuck(p, rightHanded*stickAngle, stickR);
	}
	
	// caughtPuck -> true if caught the puck now or in the next update cycle. Works also for goalies
	public boolean caughtPuck(Puck p) { return false; }

	/**
	 * Never true while the stick is not sticky. The blade point p1 lies 9 units to the side of the
	 * stick tip. The puck counts as held if the collisionTime call, using the puck radius plus 10
	 * and the puck's velocity relative to the blade, returns a time in [-0.001, 1/150). Otherwise
	 * the puck counts as held if it lies within 10 of p1.
	 */
	public boolean hasPuck(Puck p, double stickAngleRelative, double stickR) {
		if(stickSticky == false) return false;
		double stickA = Util.rad(heading + stickAngleRelative);
		double p1x = x + Math.cos(stickA)*stickR - Math.sin(stickA)*9;
		double p1y = y + Math.sin(stickA)*stickR + Math.cos(stickA)*9;
		double g = Util.collisionTime(p.getX() - p1x, p.getY() - p1y,
												                          p.getR() + 10,
												                          p.getDx(1) - getStickDx(),
												                          p.getDy(1) - getStickDy());
		if(g > -0.001 && g < 1.0/150 ) {
			return true;
		} else {
			double d = p.getDist(p1x, p1y);
			if(d < 10) {
				return true;
			}
		}
		return false;
	}

	// PHYSICS

	protected static Outline stickRink = Rink.getOutline(1);
	protected static Outline stickGoalA = Goal.getOutline(false, 5);
	protected static Outline stickGoalB = Goal.getOutline(true, 5);
	
	/**
	 * Low forward friction with high side friction means skating mostly glides along the heading
	 * and resists sliding sideways.
	 */
	protected void simulationShape() {
		super.simulationShape();
		friction = 0.01;
		sideFriction = 0.9;
		bounceFactor = 0.1;
	}
	
	protected void bouncing(double strength) {
		// The threshold is 185 times the mass. A bounce stronger than that knocks the stick loose,
		// and colliding() uses the same limit.
		if(strength > mass * 185) stickSticky = false;
	}
	
	public void step(double frameChange) {
		// The body moves first. The stick is then checked against the rink at its new position,
		// and only after that do the controls move toward their targets.
		super.step(frameChange);
		double angle, change;
		// verify that the stick blade is inside the rink and outside the goal nets
		double stickROld = stickR;
		// Shrinks the stick by 1% per pass until the blade is inside the rink and outside both
		// nets, or the stick reaches the body radius. The geometric shrink ensures the loop ends.
		while((stickRink.contains(getStickX(), getStickY()) == false
				|| stickGoalA.contains(getStickX(), getStickY()) 
				|| stickGoalB.contains(getStickX(), getStickY()))
			&& stickR > r) {
			stickR *= 0.99;
		}
		// The grip is lost when the stick is pushed back to the body, or retracts faster than 50
		// per second. With frameChange 0.01, a 1-unit pullback is 100 per second, so it counts.
		if(stickR <= r || ((stickROld-stickR)/frameChange) > 50) stickSticky = false;
		turnSpeed = targetTurnSpeed;
		angle = Util.dangle(targetHeading, heading);
		// desired turning speed for the remaining angle, limited by the turning speed
		change = Util.clampAbs(Util.sign(angle) * Math.sqrt(1440.0 * Math.abs(angle) / 7.0),
		                       turnSpeed);
		change = Util.clampAbs(change - angular, ANGULAR_ACCELERATION*frameChange); // change current rate of turning towards the desired one
		angular = Util.clampAbs(angular+change, MAX_ANGULAR);
		// heading approaches the target directly, while angular is kept as separate state for
		// getStickDx/Dy and IceObject.
		heading += Util.clampAbs(angle, BALANCING_TURN_SPEED * frameChange);
		change = Util.clampAbs(targetSpeed-speed, ACCELERATION*frameChange);
		speed += change;
		change = Util.clampAbs(targetStickAngle - stickAngle, STICK_TURN_SPEED*frameChange);
		stickAngle += change;
		change = Util.clampAbs(targetStickR-stickR, STICK_SPEED*frameChange);
		stickR += change;
		// The skate phase advances in proportion to speed; paint() draws the strides from it.
		phase += Math.abs(speed)/300 * frameChange;
	}
	
  // make the player hit inside his goal cage
	protected void goalCage(boolean side) {
		x = Goal.getX(side);
		setSpeed(speed/2*(side ? -1 : 1), 0, 1);
	}

	protected void colliding(IceObject o, double strength) {
		if(o instanceof Player) totalImpact += strength;
		// Contacts with a GoalKeeper never knock the stick loose.
		if(o instanceof GoalKeeper == false) {
			if(strength > mass * 185) stickSticky = false;
		}
	}

	void collision(Player p, double frameChange) {
		// After the body collision, the stick is shortened 1% per pass until the blade leaves the
		// other player's circle, with the same grip-loss rule as step().
		super.collision(p, frameChange);
		// keep the stick out of the other player
		double stickROld = stickR;
		while(Util.dist(getStickX()-p.x, getStickY()-p.y) < p.r
		      && stickR > r) {
			stickR *= 0.99;
		}
		if(stickR <= r || ((stickROld-stickR)/frameChange) > 50) stickSticky = false;
	}

	// GRAPHICS
	
	protected static Stroke STICK_STROKE = new BasicStroke(4,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
	protected static Stroke BODY_STROKE = new BasicStroke(2,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
	/**
	 * If creating the font throws InternalError, FONT stays null and Text is built with null.
	 */
	protected static Font FONT = null;

	static {
		try {
			FONT = new Font("SansSerif", Font.BOLD, 48);
		} catch (java.lang.InternalError e) {
			FONT =  null;
		}		  
	}
	
	/**
	 * Transient fields are not serialized, so transientInit() rebuilds them after loading.
	 */
	transient protected Text numberText;
	transient protected Line2D stick;
	transient protected Shape body, head;

	protected void transientInit() {
		super.transientInit();
		numberText = new Text(FONT);
		// This rebuilds the number text. A number still at -1 is wrapped to 99 here.
		setNumber(number);
		stick = new Line2D.Double();
		bodyShape();
		head = new Arc2D.Double(-10, -20, 40, 40, 70, 220, Arc2D.CHORD);
	}

	protected void bodyShape() {
		super.bodyShape();
		// An ellipse centred on the player, 10 narrower and 6 taller than the collision circle.
		body = new java.awt.geom.Ellipse2D.Double(-r+5,-r-3,2*r-10,2*r+6);
	}

	/**
	 * Swing angle for the shot animation. With t = shotTime / shotPower, the angle rises linearly
	 * to 40·shotPower degrees at t = 0.8 and falls back to zero at t = 1. With shotPower 0.3 the
	 * peak is 12 degrees, at a shotTime of about 0.24.
	 */
	private double shotStickAngle() {
		double timeCoeficient = 0.8;
		double p = shotPower * 40; // max angle variation
		double t = shotTime / (shotPower+0.001);
		if(t < timeCoeficient) {
			return p * t / timeCoeficient;
		} else {
			return p * (1-(t-timeCoeficient)/(1-timeCoeficient));
		}
	}

	private int debugPointX = 0;
	private int debugPointY = 0;
	private Color debugPointColor = Color.BLACK;
	private boolean debugPointVisible = false;

	/** Sets the debug point to a given position and color */
	public void setDebugPoint(int x, int y, Color color) {
		this.debugPointX = x;
		this.debugPointY = y;
		this.debugPointColor = color;
	}

	/** Shows or hides the debug point drawing */
	public void showDebugPoint(boolean show) {
		this.debugPointVisible = show;
	}

	/**
	 * Draws in world coordinates. The realistic view translates and rotates into the player's
	 * frame and undoes each transform in reverse order before the technical and debug overlays are
	 * drawn.
	 */
	public void paint(Graphics2D g, Team team) {
		if(Settings.getTechnical()) {
			g.setColor(team.getColor());
			g.fill(Util.circle(x, y, r));
		}
		if(Settings.getReal()) {
			g.translate(x, y);
			g.rotate(Util.rad(heading));

			double rad;

			// skates
			g.setColor(Color.BLACK);
			g.setStroke(STICK_STROKE);
			// The two skates are strokes at y = ±10, shifted in opposite directions by
			// 10·cos(phase) to show the stride.
			stick.setLine(Math.cos(phase)*-10 - r*0.7, 10,
			              Math.cos(phase)*-10 + r*0.7, 10);
			g.draw(stick);
			stick.setLine(Math.cos(phase)*10 - r*0.7, -10,
			              Math.cos(phase)*10 + r*0.7, -10);
			g.draw(stick);

			// body
			g.setColor(team.getColor());
			g.fill(body);

			g.setColor(Color.BLACK);
			g.setStroke(BODY_STROKE);
			g.draw(body);
			paintStick(g);
			paintGlove(g, team);

			// head
			// The head turns toward the target heading, at most 45 degrees.
			rad = Util.rad(Util.clamp(-45, Util.dangle(targetHeading, heading), 45));
			g.translate(10, 0);
			g.rotate(rad);
			g.setColor(team.getColor2());
			g.fill(head);
			g.setColor(Color.BLACK);
			g.setStroke(BODY_STROKE);
			g.draw(head);
			g.rotate(-rad);
			g.translate(-10, 0);
			// number		
			g.setColor(Color.BLACK);
			g.rotate(Math.PI/2);
			g.scale(1,0.5);
			if(Settings.getShowNumbers()) {
				// Uses white digits on a black team colour so the number stays visible.
				if(PlayerSetup.colorsEqual(Color.BLACK, team.getColor())) {
					g.setColor(Color.WHITE);
				}
				numberText.draw(g, 0, 37, 0);
				g.setColor(Color.BLACK);
			}
			g.scale(1,2);
			g.rotate(-Math.PI/2 - Util.rad(heading));
			g.translate(-x ,-y);
		}
		if(Settings.getTechnical()) {
			g.setStroke(BODY_STROKE);
			g.setColor(Color.BLACK);
			g.draw(Util.circle(x, y, r));
			g.draw(Util.line(x,y,getStickX(),getStickY()));
		}

		if(Settings.getPlayerDebug() && debugPointVisible) {
			g.setColor(debugPointColor);
			g.draw(Util.line(x,y,debugPointX,debugPointY));
			// debug point
			g.fill(Util.circle(debugPointX, debugPointY, 2));
			g.setColor(Color.BLACK);
		}

	}

	protected void paintStick(Graphics2D g) {
		g.setColor(Color.BLACK);
		g.setStroke(STICK_STROKE);
		// Adds the shot swing to the stick angle and mirrors it for the hand. The line runs from
		// near the shoulder to 3 past stickR, offset 6.75 to the side like the blade point in
		// hasPuck.
		double rad = Util.rad(rightHanded* (stickAngle + shotStickAngle()));
		stick.setLine(rightHanded*Math.sin(rad)*r*0.6, -rightHanded*Math.cos(rad)*r*.9,
	                Math.cos(rad)*(stickR+3) - rightHanded*Math.sin(rad)*6.75,
	                Math.sin(rad)*(stickR+3) + rightHanded*Math.cos(rad)*6.75);
		g.draw(stick);
	}

	/**
	 * Draws nothing here.
	 */
	protected void paintGlove(Graphics2D g, Team team) {
	
	}
}
