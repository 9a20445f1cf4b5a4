/*
 * Declares what a team's code may do with one of its players: set speed, heading and turn rate,
 * move the stick, shoot and choose aim mode. It can also read the puck, any player, the
 * goalkeepers and either score, and show a message or a debug point.
 */
package hockey.api;

import java.awt.Color;

/**
 * How a team steers one of its players.
 */
public interface IPlayerControl
{
  public boolean getAimOnStick();
  public int getTargetSpeed();
  public int getTargetHeading();
  public int getTurnSpeed();
  public int getTargetStickAngle();
  public int getTargetStickR();
  public void setAimOnStick(boolean mode);
  public void skate(int speed);
  public void turn(int heading, int speed);
  public void moveStick(int angle, int r);
  public void shoot(int heading, int speed);
  public int getScore(boolean forOpponent);
  public IPuck getPuck();
  public IGoalKeeper getGoalKeeper(int index);
  public IPlayer getPlayer(int index);
  public void setMessage(String message);
  public void setDebugPoint(int x, int y, Color color);
  public void showDebugPoint(boolean show);
}
