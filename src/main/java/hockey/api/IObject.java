package hockey.api;

/**
 * Anything on the ice, seen from the own team's end: position, heading and speed.
 */
public interface IObject
{
  /**
   * Seen from the own end, so the two teams read the same object mirrored.
   */
  public int getX();
  public int getY();
  public int getHeading();
  public int getSpeed();
}
