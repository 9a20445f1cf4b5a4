package hockey.model;

import hockey.Settings;
import hockey.Util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * A jeges korong osztalya
 */
public class Puck extends IceObject {
    /**
    A korong sugara
    */
    public static final double RADIUS = 3.75;
    /**
    A korong tomege
    */
    public static final double MASS = 0.17;

    /**
     * Letrehozza a korongot a (0,0)-ban.
     */
    public Puck() {
        super(RADIUS, MASS);
        faceOff(0, 0);
    }

    /**
     * Letrehoz egy korongot a megadott pontban
     *
     * @param x Az x koordinata
     * @param y Az y koordinata
     */
    public Puck(double x, double y) {
        super(RADIUS, MASS, x, y);
        faceOff(x, y);
    }

    /**
     * Helyezi a korongot a palyara
     *
     * @param x Az x koordinata
     * @param y Az y koordinata
     */
    public void faceOff(double x, double y) {
        moveTo(x, y);
        // Heading is random but speed is 0, so the puck does not move until someone touches it.
        heading = Math.random() * 360;
        speed = 0;
        held = false;
        holder = -1;
        lastX = x;
        lastY = y;
        // -1 in lastT, holder and passer means no player has held the puck since the faceoff.
        lastT = -1;
        passer = -1;
    }

    /**
     * Beallitja a korong sebesseget a (dx, dy) vektornak dt ido alatt megfelelo elmozdulast okozo ertekre
     *
     * @param dx dx
     * @param dy dy
     * @param dt dt
     */
    public void setSpeed(double dx, double dy, double dt) {
        heading = Util.datan2(dy, dx);
        // Speed is distance over time: dx=3, dy=4, dt=2 gives speed 2.5.
        speed = Util.dist(dx, dy) / dt;
    }

    /**
     * Igazzal ter vissza, ha egy jatekos birtokolja vagy elkapta a korongot
     *
     * @return true, ha a korongot tartjak, false, ha szabadon mozog
     */
    public boolean isHeld() {
        return held || caught;
    }
    protected boolean held = false;

    /**
     * Visszaadja a korongot birtoklo játékos indexet, ha van egyáltalaban, vagy visszaadja -1, ha senki se birtokolja a korongot
     *
     * @return A korongot birtoklo játékos indexe
     */
    public int getHolder() {
        return holder;
     }
    protected int holder = -1;

    /**
    Vesszük a korong utolsó x koordinátáját

    @return x koordinata
     */
    public double getLastX() {
        return lastX;
    }
    /*
    Vesszük a korong utolsó y koordinátáját

    @return y koordinata
     */
    public double getLastY() {
        return lastY;
    }
    /**
     * Az utolsó olyan idopont, amikor a korongot birtokolta egy játékos
     *
     * @return Az utolsó olyan idopont, amikor a korongot birtokolta egy játékos
     */
    public int getLastT() {
        return lastT;
    }

    /**
     * Az utolo passzolo játékos indexet ad vissza.
     *
     * @return Az utolo passzolo játékos indexe
     */
    public int getPasser() {
        return passer;
    }
    protected double lastX, lastY;
    protected int lastT = -1, passer = -1;


    protected void simulationShape() {
        super.simulationShape();
        friction = 0.03;
        sideFriction = 0.03;
        bounceFactor = 0.4;
        airResistance = 0.2;
    }

    /**
    Beallitja a jatekot, amelyhez a korong tartozik (transient adat).
    */
    public void setGame(Game game) {
        this.game = game;
    }

    protected void goalCage(boolean b) {
        game.score(b);
    }

    transient protected Game game;
    transient private Outline innerRink = Rink.getOutline(100.0);
    private int ct;
    private double cx, cy;
    private boolean caught;
    private int caughtT;
    transient private boolean wasCaught;
    private int lastCaughtTime;

    protected void colliding(IceObject o, double dt) {
        game.getRules().puckColliding();
        if (o instanceof GoalKeeper && !game.isStopped())
            ((GoalKeeper) o).shotAt(game.getTime());
    }

    void step(double dt) {
        int oldZone, zone;

        oldZone = getZone();
        super.step(dt);
        zone = getZone();
        if (oldZone != zone) game.getRules().puckEnteredZone(oldZone, zone, game);
        // The anchor (cx, cy, ct) resets whenever play is stopped or the puck moves more than 105
        // from it; the anchor's age measures how long the puck has stayed in one small area.
        if (game.stopped || Util.dist(cx - x, cy - y) > 105.0) setPuckPos();
        // Once the puck has stayed in place for over 1000, the timer restarts unless some player
        // is within 105, so inactivity is only reported while players crowd around it.
        if (game.getTime() - ct > 1000) {
            int cnt = 0;

            for (int i = 0; i < 12; i++) {
                Player player = game.getPlayer(i);

                if (Util.dist(x - player.getX(), y - player.getY()) <
                    105.0) cnt++;
            }
            if (cnt < 1) setPuckPos();
        }
        // Inactive means more than 3000 without the anchor being reset.
        if (game.getTime() - ct > 3000) game.getRules().puckInactive(game);
        if (caught && game.getTime() - caughtT > 2000)
            game.getRules().puckBlocked(game);
    }

    private void setPuckPos() {
        ct = game.getTime();
        cx = x;
        cy = y;
    }

    private int getZone() {
        int zone = 1;

        // Zone sign gives the side: 3 is past the end boards, 4 is within 180 of the goal mouth, 2
        // is past the blue line, 1 is the middle area.
        if (Math.abs(x) > 2601.0 + r) zone = 3;
        else if (Util.dist(2599.0 - Math.abs(x), y) < 180.0) zone = 4;
        else if (Math.abs(x) > 881.0 + r) zone = 2;
        return zone * (x < 0 ? -1 : 1);
    }

    public void collision(int i, double dt) {
        // Skaters do not collide with the puck inside their own goal zone (-4 for team A, 4 for
        // team B); goalkeepers always do.
        if (i == 0 || i == 6 || getZone() != (i < 6 ? -4 : 4))
            collision(game.getPlayer(i), dt);
    }

    public void follow(double dt) {
        held = false;
        wasCaught = caught;
        caught = false;
        if (!game.isStopped()) for (int i = 0; i < 12; i++) follow(i, dt);
        // A catch kept going for over 3000 counts as blocked; lastCaughtTime is reset only when a
        // new catch starts.
        if (caught && !wasCaught) lastCaughtTime = game.getTime();
        else if (caught && game.getTime() - lastCaughtTime > 3000)
            game.getRules().puckBlocked(game);
    }

    private void follow(int i, double dt) {
        Player p = game.getPlayer(i);
        boolean h = p.hasPuck(this), c = p.caughtPuck(this);

        if (h || c) {
            // The previous holder becomes the passer only when the holder changes.
            if (holder != i) passer = holder;
            holder = i;
            held = true;
            lastX = x;
            lastY = y;
            lastT = game.getTime();
            if (c) {
                caught = true;
                if (!wasCaught) caughtT = game.getTime();
            }
            // This branch is never taken: holder was set to i just above, so holder != i is always
            // false.
            if (!c && holder >= 0 && holder != i && game.getPlayer(holder).hasPuck(this)) {
                Player h2 = game.getPlayer(holder);

                // dt = 2 sets the speed to the average of the two sticks' motion.
                setSpeed(p.getStickDx() + h2.getStickDx(), p.getStickDy() + h2.getStickDy(), 2);
            } else {
                if (c) {
                    moveTo(p.getCatchX(), p.getCatchY());
                    setSpeed(p.getCatchDx(), p.getCatchDy(), 1);
                } else {
                    moveTo(p.getStickX(), p.getStickY());
                    setSpeed(p.getStickDx(), p.getStickDy(), 1);
                }
                if (p.isShooting()) {
                    p.setShotTime(p.getShotTime() + dt);
                    // The shot is released once the time spent shooting reaches the shot power.
                    if (p.getShotTime() >= p.getShotPower()) {
                        heading = p.getShotHeading();
                        speed = p.getShotSpeed();
                        p.setShooting(false);
                        p.setShotTime(0);
                        p.setStickSticky(false);
                    }
                }
            }
        } else {
            if (!p.getStickSticky()) {
                // The stick is made sticky for a moment to test whether the puck is within reach;
                // if it is, stickiness goes back off.
                p.setStickSticky(true);
                h = p.hasPuck(this);
                c = p.caughtPuck(this);
                if (h || c) p.setStickSticky(false);
            }

            p.setShotTime(0);
            p.setShooting(false);
        }
    }

    private static Stroke STROKE = new BasicStroke(1);

    public void paint(Graphics2D g) {
        super.paint(g);
        g.translate(getX(), getY());
        g.setStroke(STROKE);
        g.draw(shape);
        g.translate(-getX(), -getY());
        if (Settings.getTechnical() && Settings.getDebug()) {
            g.draw(Util.circle(cx, cy, 105.0));
            g.draw(Util.circle(
                cx, cy, (3000 -
                    (game == null ? 0 : game.getTime()) + ct) * 3 *
                    35.0 / 3000
            ));
        }
    }

    /*
    Rajzol replay közben

    @param g A rajz objektum
    */
    public void paintReplay(Graphics2D g) {
        g.translate(getX(), getY());
        g.setStroke(STROKE);
        g.setColor(Color.YELLOW);
        g.scale(2.0, 2.0);
        g.draw(shape);
        // Scaling by 0.5 undoes the 2x scale before the translate is undone.
        g.scale(0.5, 0.5);
        g.translate(-getX(), -getY());
    }

    private static Color MARK_COLOR = new Color(0.5f, 0.7f, 1.0f, 0.6f);

    public void paintMark(Graphics2D g) {
        paint(g);
        g.translate(x, y);
        double scale = 8.0;
        g.scale(scale, scale);
        g.setColor(MARK_COLOR);
        g.fill(shape);
        g.scale(1.0 / scale, 1.0 / scale);
        g.translate(-x, -y);
    }
}
