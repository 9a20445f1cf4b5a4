package hockey.display;

import hockey.Settings;
import hockey.Util;
import hockey.model.Game;
import hockey.model.Rink;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Draws the rink, the decor and the game, zoomed by the slider and following the puck.
 */
public class View
{
  static final double MARGIN = 100;

  Game game;
  Decor decor;

  /**
   * Zoom set from the slider; 1.0 shows the whole rink.
   */
  public double scaleFactor = 1.0;

  // What the last paint used, to turn mouse positions back into rink coordinates.
  private double scale = 0;
  private double centreX = 0;
  private double centreY = 0;

  public View(Game game)
  {
    this.game = game;
    this.decor = new Decor();
    decor.load();
  }

  public void setGame(Game game)
  {
    this.game = game;
  }

  public void reloadDecor()
  {
    decor.load();
  }

  /**
   * g comes translated to the panel centre and scaled so the drawing width spans 6400 world units
   * (6100 without scrolling); the visible height is that span / 2 * ratio.
   */
  public void paint(Graphics2D g, double ratio)
  {
    AffineTransform saved = g.getTransform();

    // Mouse positions are in component pixels, so a HiDPI device scale is taken out.
    double device = g.getDeviceConfiguration().getDefaultTransform().getScaleX();
    // Divides by the device scale to give component pixels per world unit. rinkX and rinkY divide
    // by this.
    scale = saved.getScaleX() / device * scaleFactor;

    double span = Settings.getNoScroll() ? 6100.0 : 6400.0;
    double halfW = span / 2 / scaleFactor;
    // With span 6400 and scaleFactor 2, halfW is 1600 and halfH is 800 * ratio.
    double halfH = span / 4 * ratio / scaleFactor;

    if (Settings.getNoScroll() || game == null)
    {
      centreX = 0;
      centreY = 0;
    }
    else
    {
      // The view follows the puck but stops MARGIN beyond the rink edge.
      centreX = follow(game.getPuck().getX(), halfW, Rink.W / 2.0 + MARGIN);
      centreY = follow(game.getPuck().getY(), halfH, Rink.H / 2.0 + MARGIN);
    }

    // Scaled before translating, so the translation is in world units.
    g.scale(scaleFactor, scaleFactor);
    g.translate(-centreX, -centreY);

    Game.paintRink(g);
    decor.paint(g);
    Game.drawMarkings(g);
    if (game != null)
      game.paint(g);

    g.setTransform(saved);
  }

  /**
   * The centre nearest to pos that keeps a view of half size half within -edge..edge; 0 when the
   * view is larger than that.
   */
  private static double follow(double pos, double half, double edge)
  {
    if (half >= edge)
      return 0;
    // With edge 1500 and half 1000 the centre stays within -500..500.
    return Util.clamp(-edge + half, pos, edge - half);
  }

  /**
   * x and y are the mouse offset from the panel centre in pixels times 10, as Panel passes them.
   */
  private double rinkX(double x)
  {
    // At scale 0.1, x = 500 (50 px) lands 500 world units right of centre.
    return centreX + x * 0.1 / scale;
  }

  private double rinkY(double y)
  {
    return centreY + y * 0.1 / scale;
  }

  /**
   * Stops play so that it resumes with a face-off at the rink point under the mouse.
   */
  public void faceOff(double x, double y)
  {
    // scale is 0 until the first paint, so clicks before it are ignored and rinkX never divides by
    // zero.
    if (game == null || scale == 0)
      return;

    // The game is only changed while its monitor is held.
    synchronized(game)
    {
      game.stop(Game.FACE_OFF, rinkX(x), rinkY(y));
    }
  }

  /**
   * Throws the puck to the rink point under the mouse.
   */
  public void test(double x, double y)
  {
    if (game == null || scale == 0)
      return;

    synchronized(game)
    {
      game.test(rinkX(x), rinkY(y));
    }
  }
}
