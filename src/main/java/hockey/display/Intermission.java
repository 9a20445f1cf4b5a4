package hockey.display;

import java.awt.Graphics2D;

/**
 * Painted over the game instead of the score board while it is set.
 */
public interface Intermission
{
  public void paint(Graphics2D g, int width, int height);
}
