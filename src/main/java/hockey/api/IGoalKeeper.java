package hockey.api;

/**
 * What a team can read of a goalkeeper.
 */
public interface IGoalKeeper extends IPlayer
{
  public int getGlide();
  /**
   * The glove is an IObject of its own, like the stick.
   */
  public IObject getGlove();
}
