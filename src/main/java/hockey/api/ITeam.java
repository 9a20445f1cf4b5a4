package hockey.api;

import java.awt.Color;

/**
 * A team: the class that a contestant writes and submits. Players are numbered 1..5.
 */
public interface ITeam
{
  public String getTeamName();
  public String getShortName();
  public Color getTeamColor();
  public Color getSecondaryTeamColor();
  public int getLuckyNumber();
  public GoalKeeper getGoalKeeper();
  /**
   * Called with 1..5 only; the goalkeeper comes from getGoalKeeper.
   */
  public Player getPlayer(int index);
}
