package hockey.api;

/**
 * Helpers for team code; angles are in degrees.
 */
public class Util
{
  public static double cosd(double a)
  {
    return Math.cos(Math.toRadians(a));
  }

  public static double sind(double a)
  {
    return Math.sin(Math.toRadians(a));
  }

  /**
   * atan2 in degrees, -180..180.
   */
  public static double datan2(double y, double x)
  {
    return Math.toDegrees(Math.atan2(y, x));
  }

  /**
   * The heading that takes from, moving at speed, to meet target moving along its heading at
   * its speed; straight at the target where they can never meet.
   */
  public static int collisionHeading(IObject target, IObject from, int speed)
  {
    double dx = target.getX() - from.getX();
    double dy = target.getY() - from.getY();
    double vx = target.getSpeed() * cosd(target.getHeading());
    double vy = target.getSpeed() * sind(target.getHeading());
    double v = Math.abs(speed);
    // |d + vt*t| = v*t gives a*t^2 + b*t + c = 0
    double a = vx * vx + vy * vy - v * v;
    double b = 2 * (dx * vx + dy * vy);
    double c = dx * dx + dy * dy;
    double t = -1;
    if (Math.abs(a) < 1e-9)
    {
      // With equal speeds they meet only when the target comes closer (b < 0), at t = -c / b.
      if (b < 0) t = -c / b;
    }
    else
    {
      double disc = b * b - 4 * a * c;
      if (disc >= 0)
      {
        double t1 = (-b - Math.sqrt(disc)) / (2 * a);
        double t2 = (-b + Math.sqrt(disc)) / (2 * a);
        // The earliest meeting in the future; a t of 0 or less falls through to aiming straight at
        // the target.
        t = Math.min(t1, t2) > 0 ? Math.min(t1, t2) : Math.max(t1, t2);
      }
    }
    if (t > 0)
    {
      dx += vx * t;
      dy += vy * t;
    }
    // A still target 100 right of and 100 above from gives 45.
    return (int) Math.round(datan2(dy, dx));
  }
}
