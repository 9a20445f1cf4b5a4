package hockey.display;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * A plain label that the Panel fills with player names, times and messages.
 */
public class Label extends JLabel
{
  /**
   * Starts as a single space so the label keeps its height before it gets any text.
   */
  public Label()
  {
    super(" ");
    // Keeps the look-and-feel's face and size but makes it plain.
    setFont(getFont().deriveFont(Font.PLAIN));
  }
}
