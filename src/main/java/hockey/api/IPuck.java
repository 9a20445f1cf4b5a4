package hockey.api;

/**
 * The puck, and who holds it (null when it is free).
 */
public interface IPuck extends IObject
{
  public boolean isHeld();
  /**
   * Check for null before using the holder; a free puck has none.
   */
  public IPlayer getHolder();
}
