package hockey.display;

import javax.swing.JSlider;

/**
 * The zoom slider under the game.
 */
public class Slider extends JSlider
{
  static final int MAX = 100;

  public Slider()
  {
    super(JSlider.HORIZONTAL, 0, MAX, 0);
  }

  /**
   * 1.0 (whole rink) at the left end up to 4.0 at the right end; every step zooms by the same
   * ratio.
   */
  public double getFactor()
  {
    // Value 50 gives 4^0.5 = 2.0, and value 100 gives 4.0.
    return Math.pow(4.0, getValue() / (double) MAX);
  }
}
