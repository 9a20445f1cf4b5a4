package hockey.api;

/**
 * What a team can read of any player, own or opponent.
 */
public interface IPlayer extends IObject
{
  public int getStickAngle();
  public int getStickR();
  public int getStickX();
  public int getStickY();
  public IObject getStick();
  public boolean isOpponent();
  public boolean hasPuck();
  /**
   * Index in the own team's view: 0-5 own team, 6-11 the other, as IGame numbers them.
   */
  public int getIndex();
  public boolean isLeftHanded();
}
