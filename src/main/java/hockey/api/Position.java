package hockey.api;

/**
 * A fixed position with heading and speed, e.g. a stick or a glove.
 */
public class Position implements IObject
{
  private int x, y, heading, speed;

  /**
   * There are no setters, so a Position keeps the values it was made with.
   */
  public Position(int x, int y, int heading, int speed)
  {
    this.x = x;
    this.y = y;
    this.heading = heading;
    this.speed = speed;
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public int getHeading()
  {
    return heading;
  }

  public int getSpeed()
  {
    return speed;
  }
}
