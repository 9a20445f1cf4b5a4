/*
 * Holds the integer dimensions of the rink and its markings, all centred on the origin, and turns
 * them into Java2D shapes once per instance through field initialisers. paintRink fills the
 * surface and goal areas, and drawMarkings then draws lines, spots and the border over them, so
 * the fill has to come first. The static getOutline returns a RinkOutline, which tests points and
 * computes outward normals against the rounded boundary shrunk inward by a given margin.
 */
package hockey.model;

import hockey.Util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Ebben az osztályban talalunk a palyaval kapcsolatos állandókat. A metódusain keresztül kaptjuk meg a palya szabalyos alakzatait.
 */
public class Rink {
    /**
     * inset uses W and H as full width and height, which puts the edges at x = ±3000 and y =
     * ±1500; R is the corner rounding radius.
     */
    public static final int W = 6000;
    public static final int H = 3000;
    public static final int O = 1400;
    public static final int R = 850;
    public static final int D1 = 600;
    public static final int C = 450;
    public static final int D = 400;
    public static final int F = 300;
    public static final int G = 180;
    public static final int D2 = 150;
    public static final int T = 60;
    public static final int M = 50;
    public static final int A = 1733;
    public static final int L1 = 30;
    public static final int T1 = 35;
    public static final int L2 = 5;
    public static final int U1 = 170;
    public static final int U2 = 60;
    public static final int V1 = 30;
    public static final int V2 = 90;
    public static final int W1 = 45;
    public static final int W2 = 120;
    public static final int G2 = 183;
    public static final int GH = 252;
    public static final int GW = 122;
    public static final int GL = 15;
    /**
    Fekete szín
    */
    public static final Color BLACK = Color.BLACK;
    /**
    Piros szín
    */
    public static final Color RED = new Color(239, 50, 35);
    /**
    Kék szín
    */
    public static final Color BLUE = new Color(0, 123, 195);
    /**
    Világoskék szín
    */
    public static final Color LIGHTBLUE = new Color(173, 200, 232);
    /**
    Fehér szín
    */
    public static final Color WHITE = Color.WHITE;

    /**
     * A positive r shrinks the shape inward and reduces the corner radius to R - r. With r = 0
     * this is the surface itself, and with r = -2 it is an outline 2 units outside it.
     */
    private static Shape inset(double r) {
        return new RoundRectangle2D.Double(-W / 2.0 + r, -H / 2.0 + r,
                W - 2 * r, H - 2 * r, 2 * (R - r), 2 * (R - r));
    }

    /**
     * Lekéri egy olyan objektum példányosításával, ami le tudja ellenőrizni, hogy egy test benne van-e a páylán vagy nem, módosított mérettel.
     */
    public static Outline getOutline(double r) {
        return new RinkOutline(r);
    }

    private static class RinkOutline implements Outline {
        double r;

        public RinkOutline(double r) {
            this.r = r;
        }

        public boolean contains(double x, double y) {
            // Folds both coordinates into the first quadrant and measures them from the corner arc
            // centre (2150, 650). With r = 100, the axis point x = 2899 gives dx = 749 < 750 and
            // is inside, while x = 2900 fails all three tests.
            double dx = Math.abs(x) - W / 2.0 + R,
                dy = Math.abs(y) - H / 2.0 + R;

            return (dx < 0 && dy < R - r) || (dx < R - r && dy < 0) ||
                    Util.dist(dx, dy) < R - r;
        }

        /**
         * Returns 0 along the top and bottom straight edges, sign(x) along the ends, and the
         * radial part in the corners; at dx = 300, dy = 400 this gives 0.6.
         */
        public double getNormalX(double x, double y) {
            double dx = Math.abs(x) - W / 2.0 + R,
                dy = Math.abs(y) - H / 2.0 + R;

            if (dx > 0) {
                if (dy > 0)
                    return Util.sign(x) * dx / Util.dist(dx, dy);
                else
                    return Util.sign(x);
            }
            else
                return 0;
        }

        /**
         * Mirrors getNormalX with the axes swapped, so in a corner the two results form a unit
         * outward vector.
         */
        public double getNormalY(double x, double y) {
            double dx = Math.abs(x) - W / 2.0 + R,
                dy = Math.abs(y) - H / 2.0 + R;

            if (dy > 0)
                if (dx > 0)
                    return Util.sign(y) * dy / Util.dist(dx, dy);
                else
                    return Util.sign(y);
            else
                return 0;
        }
    }
    private static Stroke stroke1 = new BasicStroke(30, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    private static Stroke stroke2 = new BasicStroke(5, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    /**
     * These fields are built in declaration order by helpers that read only static constants.
     */
    private Shape rink = inset(0), rink2 = inset(-2),
    goalLineA = goalLine(-W/2 + D),
    blueLineA = Util.line(-A / 2, -H / 2, -A / 2, H / 2),
    midLineU = Util.line(0, -H / 2, 0, -M / 2),
    midDot = Util.circle(0,0, 15),
    midLineL = Util.line(0, M / 2, 0, H / 2),
    blueLineB = Util.line(A / 2, -H / 2, A / 2, H / 2),
    goalLineB = goalLine(W/2 - D),
    goalAreaA = Util.arc(-W / 2 + D, 0, G,
            -90, 180, Arc2D.OPEN),
    goalArcA = Util.arc(-W / 2 + D, 0, G - 2,
            -90, 180, Arc2D.OPEN),
    goalArcB = Util.arc(W / 2 - D, 0, G - 2,
            90, 180, Arc2D.OPEN),
    goalAreaB = Util.arc(W / 2 - D, 0, G,
            90, 180, Arc2D.OPEN),
    dropCircle = Util.circle(0,0, C - 2),
    dropDot = dropDot(),
    dropLines = dropLines(),
    refereeCircle = Util.arc(0, -H / 2, F, 180, 180, Arc2D.OPEN),
    goalMarks = marks();

    private Shape goalLine(int x) {
        // At x = ±2600 the corner arc lies 450 from its centre horizontally, so it reaches
        // sqrt(850² - 450²) = sqrt(520000) beyond y = 650, and the line ends on the rounded
        // boundary.
        double h = 650 + Math.sqrt(520000);

        return new Line2D.Double(x, -h, x, h);
    }

    private Shape dropDot() {
        GeneralPath s = new GeneralPath(GeneralPath.WIND_EVEN_ODD);

        s.append(new Ellipse2D.Double(-30, -30, 60, 60), false);
        // Chosen so the chords of the radius-25 circle fall at x = ±17.5 (cos a = 17.5/25).
        // Even-odd winding makes both chord segments holes, leaving a filled band 35 wide.
        double r = 25, a = Math.asin(Math.sqrt(r * r - 35 * 35 / 4.0) / r) * 180 / Math.PI;

        s.append(new Arc2D.Double(-r, -r, 2 * r, 2 * r, -a, 2 * a,
                    Arc2D.CHORD), false);
        s.append(new Arc2D.Double(-r, -r, 2 * r, 2 * r, 180 - a, 2 * a,
                    Arc2D.CHORD), false);
        return s;
    }

    private Shape dropLines() {
        // sqrt(195275) ≈ 441.9 places the hash marks on the drop circle of radius 448.
        float hashY = (float) Math.sqrt(195275);
        GeneralPath s = new GeneralPath();

        // k and l take the values -1 and 1 to mirror each quadrant. Each quadrant gets a 60-long
        // hash mark at x = ±85 and an L from (±60, ±112.5) to (±60, ±22.5) to (±180, ±22.5).
        for (int k = -1; k <= 1; k += 2)
            for (int l = -1; l <= 1; l += 2) {
                s.moveTo(k * U1 / 2.0f, l * (hashY + U2));
                s.lineTo(k * U1 / 2.0f, l * hashY);
                s.moveTo(k * V1 * 4 / 2.0f, l * V2 * 5 / 4.0f);
                s.lineTo(k * V1 * 4 / 2.0f, l * W1 / 2.0f);
                s.lineTo(k * G, l * W1 / 2.0f);
            }
        return s;
    }

    private Shape marks() {
        GeneralPath s = new GeneralPath();

        // Mirrored at the goal lines x = ±2600: a 15-long tick at y = ±91.5, and a 15 by 15 L with
        // its corner at (±2478, ±126).
        for (int k = -1; k <= 1; k += 2)
            for (int l = -1; l <= 1; l += 2) {
                s.moveTo(k * (W / 2 - D + GL), l * G2 / 2.0f);
                s.lineTo(k * (W / 2 - D), l * G2 / 2.0f);
                s.moveTo(k * (W / 2 - D - GW + GL), l * GH / 2.0f);
                s.lineTo(k * (W / 2 - D - GW), l * GH / 2.0f);
                s.lineTo(k * (W / 2 - D - GW), l * (GH / 2.0f - GL));
            }
        return s;
    }

    /**
     * Gives x positions ±2000 and ±716 (A / 2 is 866 by integer division). drawMarkings pairs each
     * one with y = ±700, and only the first two get circles and hash marks.
     */
    public static int[] dropX = {-(W / 2 - D - D1), W / 2 - D - D1, -(A / 2 - D2), A / 2 - D2};

    /**
     * Festi a pályát.
     */
    public void paintRink(Graphics2D g) {
        g.setColor(WHITE);
        g.fill(rink);
        g.setColor(LIGHTBLUE);
        g.fill(goalAreaA);
        g.fill(goalAreaB);
    }


    /**
    Festi a vonalakat

    @param g a Graphics objektum.
    */
    public void drawMarkings(Graphics2D g) { //vonalak
        g.setColor(RED);
        g.setStroke(stroke1);
        g.draw(midLineU);
        g.draw(midLineL);
        g.setStroke(stroke2);
        g.draw(goalLineA);
        g.draw(goalLineB);
        g.draw(goalArcA);
        g.draw(goalArcB);
        g.draw(goalMarks);

        // Each spot is drawn by translating to it and back; the reverse translate must match
        // exactly, or every later shape would be offset.
        for (int k = 0; k < 4; k++) {
            for (int l = -1; l <= 1; l += 2) {
                g.translate(dropX[k], l * O / 2);
                g.fill(dropDot);
                if (k < 2) {
                    g.draw(dropCircle);
                    g.draw(dropLines);
                }
                g.translate(-dropX[k], -l * O / 2);
            }
        }
        g.draw(refereeCircle);
        // Blue parts come after the red ones so they lie on top, and the black outer outline is
        // drawn last.
        g.setColor(BLUE);
        g.setStroke(stroke1);
        g.fill(midDot);
        g.draw(blueLineA);
        g.draw(blueLineB);
        g.setStroke(stroke2);
        g.draw(dropCircle);
        g.setColor(BLACK);
        g.draw(rink2);
    }
}
