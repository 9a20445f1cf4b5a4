package hockey.api;

/**
 * How a team steers its goalkeeper: a player that can also glide sideways.
 */
public interface IGoalKeeperControl extends IPlayerControl
{
  /**
   * The glide asked for, as against IGoalKeeper.getGlide.
   */
  public int getTargetGlide();
  public void glide(int glide);
}
