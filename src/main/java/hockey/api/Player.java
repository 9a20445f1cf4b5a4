package hockey.api;

import java.awt.Color;

/**
 * The class adding our API onto the implementation.
 */
public abstract class Player
implements IPlayer, IPlayerControl
{
  private IPlayer impl;
  private IPlayerControl ctrl;

  public final void setPlayerControl(IPlayer impl, IPlayerControl ctrl)
  {
    this.impl = impl;
    this.ctrl = ctrl;
    init();
  }

  public abstract int getNumber();
  public abstract String getName();
  public abstract boolean isLeftHanded();

  /**
   * Override method.
   * Inits the player.
   */
  public void init()
  {
  }

  /**
   * Override method.
   * The first step after face off.
   */
  public void faceOff()
  {
  }

  /**
   * Perform a penalty shot in this method
   */
  public void penaltyShot()
  {
  }

  /**
   * Override method.
   * Movement forces are updated here.
   */
  public abstract void step() throws Exception;

  /**
   * The getters below read impl with no null check, so they need setPlayerControl to have run
   * first.
   */
  public int getX()
  {
    return impl.getX();
  }

  public int getY()
  {
    return impl.getY();
  }

  public int getHeading()
  {
    return impl.getHeading();
  }

  public int getSpeed()
  {
    return impl.getSpeed();
  }

  public int getStickAngle()
  {
    return impl.getStickAngle();
  }

  public int getStickR()
  {
    return impl.getStickR();
  }

  public int getStickX()
  {
    return impl.getStickX();
  }

  public int getStickY()
  {
    return impl.getStickY();
  }

  public IObject getStick()
  {
    return impl.getStick();
  }

  public boolean isOpponent()
  {
    return impl.isOpponent();
  }

  public boolean hasPuck()
  {
    return impl.hasPuck();
  }

  /**
   * The index of the object in this game.
   */
  public int getIndex()
  {
    return impl.getIndex();
  }

  /**
   * The calls below go to ctrl with no null check, so setPlayerControl must have been called
   * first.
   */
  public boolean getAimOnStick()
  {
    return ctrl.getAimOnStick();
  }

  public int getTargetSpeed()
  {
    return ctrl.getTargetSpeed();
  }

  public int getTargetHeading()
  {
    return ctrl.getTargetHeading();
  }

  public int getTurnSpeed()
  {
    return ctrl.getTurnSpeed();
  }

  public int getTargetStickAngle()
  {
    return ctrl.getTargetStickAngle();
  }

  public int getTargetStickR()
  {
    return ctrl.getTargetStickR();
  }

  /**
   * When true, aiming is done from the stick instead of the player.
   */
  public void setAimOnStick(boolean b)
  {
    ctrl.setAimOnStick(b);
  }

  /**
   * Set the skating speed.
   */
  public void skate(int speed)
  {
    ctrl.skate(speed);
  }

  /**
   * Skate towards the given point at the given speed.
   */
  public void skate(int x, int y, int speed)
  {
    // A negative speed skates backwards, so the heading is first aimed at the point and then
    // flipped 180 degrees so the back faces it.
    skate(speed);
    turn(x, y, 180);
    if (speed < 0)
    {
      turn(getTargetHeading() + 180, 180);
    }
  }

  /**
   * Skate towards this game object.
   */
  public void skate(IObject obj, int speed)
  {
    skate(speed);
    if (getAimOnStick())
    {
      // When aiming on the stick, the heading is worked out from the stick position rather than
      // the player's centre.
      turn(Util.collisionHeading(obj, getStick(), speed), 180);
    }
    else
    {
      turn(Util.collisionHeading(obj, this, speed), 180);
    }
    if (speed < 0)
    {
      turn(getTargetHeading() + 180, 180);
    }
  }

  /**
   * Set the heading and turning speed of the player.
   * @param heading new target heading.
   * @param speed turning speed.
   */
  public void turn(int heading, int speed)
  {
    ctrl.turn(heading, speed);
  }

  public void turn(int x, int y, int speed)
  {
    if (getAimOnStick())
    {
      // Measured from the stick so that the stick, not the body, points at (x, y).
      turn((int) Util.datan2(y - getStickY(), x - getStickX()), speed);
    }
    else
    {
      turn((int) Util.datan2(y - getY(), x - getX()), speed);
    }
  }

  public void turn(IObject obj, int speed)
  {
    turn(obj.getX(), obj.getY(), speed);
  }

  /**
   * Set the stick position.
   * @param angle direction of the stick.
   * @param r distance of the stick.
   */
  public void moveStick(int angle, int r)
  {
    ctrl.moveStick(angle, r);
  }

  /**
   * Shoot the puck from stick.
   *
   * @param heading the shoot direction.
   * @param speed shot speed.
   */
  public void shoot(int heading, int speed)
  {
    ctrl.shoot(heading, speed);
  }

  public void shoot(int x, int y, int speed)
  {
    // Shots always start at the stick, so the direction is measured from the stick position
    // whatever the aim setting is.
    shoot((int) Util.datan2(y - getStickY(), x - getStickX()), speed);
  }

  public void shoot(IObject obj, int speed)
  {
    // The shot heading comes from collisionHeading on the stick, with the shot speed passed in,
    // rather than from the object's present position.
    shoot(Util.collisionHeading(obj, getStick(), speed), speed);
  }

  /**
   * Get accumulated score.
   */
  public int getScore(boolean forOpponent)
  {
    return ctrl.getScore(forOpponent);
  }

  /**
   * Access information about the puck.
   */
  public IPuck getPuck()
  {
    return ctrl.getPuck();
  }

  /**
   * Access information about a goaltender.
   */
  public IGoalKeeper getGoalKeeper(int index)
  {
    return ctrl.getGoalKeeper(index);
  }

  /**
   * Acquire information about any player.
   * For example #isOpponent
   */
  public IPlayer getPlayer(int index)
  {
    return ctrl.getPlayer(index);
  }

  /**
   * Set the message shown for this player.
   */
  public void setMessage(String message)
  {
    ctrl.setMessage(message);
  }

  /**
   * Set debugging point location and color.
   */
  public void setDebugPoint(int x, int y, Color color)
  {
    ctrl.setDebugPoint(x, y, color);
  }

  public void showDebugPoint(boolean show)
  {
    ctrl.showDebugPoint(show);
  }
}
