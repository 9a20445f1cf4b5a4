package hockey.display;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * A line of text drawn at a point, aligned left, centred or right, and squeezed horizontally when
 * it is wider than its space.
 */
public class Text
{
  private Font font;
  private String text;
  private float space = 0;

  /**
   * A null font keeps the font the Graphics already has.
   */
  public Text(Font font)
  {
    this.font = font;
  }

  public void setText(String text)
  {
    this.text = text;
  }

  /**
   * The widest the text may be drawn; 0 means no limit.
   */
  public void setSpace(float width)
  {
    this.space = width;
  }

  /**
   * Draws in the current colour with the baseline at y. dir -1 starts the text at x, 0 centres it
   * on x and 1 ends it at x.
   */
  public void draw(Graphics2D g, float x, float y, int dir)
  {
    if (text == null || text.length() == 0)
      return;

    // Transform and font are restored at the end, so the squeeze and font never reach later
    // drawing.
    AffineTransform saved = g.getTransform();
    Font savedFont = g.getFont();

    if (font != null)
      g.setFont(font);

    // Measured in the font actually used and before any scaling.
    float width = (float) g.getFont().getStringBounds(text, g.getFontRenderContext()).getWidth();

    g.translate(x, y);
    // Text 200 wide in a space of 150 is scaled by 0.75 in x only.
    if (space > 0 && width > space)
      g.scale(space / width, 1);

    // The offset is in unscaled text units, so after the squeeze the text still ends up aligned
    // to x.
    float offset = dir < 0 ? 0 : dir == 0 ? -width / 2 : -width;
    g.drawString(text, offset, 0);

    g.setTransform(saved);
    g.setFont(savedFont);
  }
}
