package hockey.api;

/**
 * Goalkeeper view of the API: calls go to an optional goalkeeper implementation and control, and
 * the glide members fall back to 0 or null when they are unset.
 */
public abstract class GoalKeeper extends Player
  implements IGoalKeeper, IGoalKeeperControl
{
  private IGoalKeeper impl;
  private IGoalKeeperControl ctrl;

  public final void setGoalKeeperControl(IGoalKeeper impl, IGoalKeeperControl ctrl)
  {
    // impl and ctrl are set first, so the glide members work in the player's init().
    this.impl = impl;
    this.ctrl = ctrl;
    super.setPlayerControl(impl, ctrl);
  }

  @Override
  public int getGlide()
  {
    return impl == null ? 0 : impl.getGlide();
  }

  @Override
  public IObject getGlove()
  {
    return impl == null ? null : impl.getGlove();
  }

  public int getTargetGlide()
  {
    return ctrl == null ? 0 : ctrl.getTargetGlide();
  }

  public void glide(int glide)
  {
    if (ctrl != null)
    {
      ctrl.glide(glide);
    }
  }
  @Override
  public void skate(int x, int y, int speed)
  {
    if (ctrl == null)
    {
      super.skate(x, y, speed);
    }
    else
    {
      // Split the movement towards (x, y) into forward skating and sideways gliding
      double cos = Util.cosd(getHeading());
      double sin = Util.sind(getHeading());
      // Bearing from the keeper to the target; the next lines make a vector of length speed along
      // it and project that onto the heading (skate) and its left normal (glide).
      int bearing = (int) Util.datan2(y - getY(), x - getX());
      int xto = (int) (speed * Util.cosd(bearing));
      int yto = (int) (speed * Util.sind(bearing));
      // Example: heading 0 and a target straight ahead at bearing 0 with speed 100 give skate 100
      // and glide 0.
      int skate = (int) (cos * xto + sin * yto);
      int glide = (int) (cos * yto - sin * xto);
      skate(skate);
      glide(glide);
    }
  }

  @Override
  public void skate(IObject obj, int speed)
  {
    skate(obj.getX(), obj.getY(), speed);
  }
}
