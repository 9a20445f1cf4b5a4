/*
 * Paints the game headless into images and checks the result by counting pixels: the rink and both
 * teams, long text squeezed into its space and aligned, and a debug click that stops the game for
 * a face-off at the clicked point. Text extent is found from the leftmost and rightmost dark
 * columns.
 */
package hockey.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hockey.Arena;
import hockey.Settings;
import hockey.TestTeam;
import hockey.model.Game;
import hockey.model.Rink;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * Paints the game headless: the rink and the teams, squeezed text, and a debug click that moves
 * the face-off.
 */
public class DisplayTest
{
  /**
   * The panel must have a size first, since BufferedImage rejects a width or height of 0.
   */
  private static BufferedImage paint(Panel p)
  {
    BufferedImage img = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    p.paint(g);
    g.dispose();
    return img;
  }

  /**
   * Pixels per colour.
   */
  private static Map<Integer, Integer> count(BufferedImage img)
  {
    // Alpha is masked off, so keys match colours masked the same way in pixels.
    Map<Integer, Integer> n = new HashMap<Integer, Integer>();
    for (int x = 0; x < img.getWidth(); x++)
      for (int y = 0; y < img.getHeight(); y++)
        n.merge(img.getRGB(x, y) & 0xFFFFFF, 1, Integer::sum);
    return n;
  }

  private static int pixels(Map<Integer, Integer> n, Color c)
  {
    // A colour not drawn at all counts as 0.
    return n.getOrDefault(c.getRGB() & 0xFFFFFF, 0);
  }

  @Test
  public void panelPaintsRinkAndBothTeams()
  {
    Arena arena = new Arena();
    arena.initGame(null);
    arena.startGame(new TestTeam(), new TestTeam.Chaser());
    try
    {
      Panel p = arena.getPanel();
      // setSize gives the panel its size without a window.
      p.setSize(800, 448);
      Map<Integer, Integer> n = count(paint(p));
      Game game = arena.getGame();

      // The ice is 750 x 375 pixels at this size, most of it bare.
      assertTrue("ice", pixels(n, Rink.WHITE) > 150000);
      assertTrue("centre line", pixels(n, Rink.RED) > 500);
      // More than 20 pixels of each team colour means both teams are drawn.
      assertTrue("home team", pixels(n, game.getTeam(false).getColor()) > 20);
      assertTrue("away team", pixels(n, game.getTeam(true).getColor()) > 20);
    }
    finally
    {
      // finishGame is in finally so the game's threads end even when an assertion fails.
      arena.finishGame();
    }
  }

  /**
   * Leftmost and rightmost column with any dark pixel.
   */
  private static int[] drawn(float x, int dir)
  {
    // The long text is squeezed into 100 pixels from anchor x, baseline 40, on white; a pixel
    // counts as dark when its blue channel is below 128.
    BufferedImage img = new BufferedImage(400, 60, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, 400, 60);
    g.setColor(Color.BLACK);
    Text text = new Text(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
    text.setText("En mycket lång text som inte får plats på sin rad");
    text.setSpace(100);
    text.draw(g, x, 40, dir);
    g.dispose();

    // Both stay -1 if nothing dark is drawn.
    int left = -1, right = -1;
    for (int i = 0; i < 400; i++)
      for (int j = 0; j < 60; j++)
        if ((img.getRGB(i, j) & 0xFF) < 128)
        {
          if (left < 0)
            left = i;
          right = i;
        }
    return new int[] { left, right };
  }

  @Test
  public void textIsSqueezedIntoItsSpaceAndAligned()
  {
    int[] start = drawn(150, -1);
    // Left alignment (-1) at 150: ink starts near 150 and ends by 251, within the 100 pixels plus
    // one of slack.
    assertTrue(start[0] >= 148 && start[0] <= 155);
    assertTrue(start[1] <= 251 && start[1] > 200);

    int[] end = drawn(250, 1);
    // Right alignment (1) at 250: ink ends near 250 and starts after 148.
    assertTrue(end[1] <= 251 && end[1] >= 245);
    assertTrue(end[0] >= 148 && end[0] < 200);
  }

  @Test
  public void debugClickMovesTheFaceOff()
  {
    Settings.parse(new String[] { "-debug" });
    Arena arena = new Arena();
    arena.initGame(null);
    Game game = arena.getGame();
    // Play on without the simulation, so nothing but the click stops it.
    game.resume();
    Panel p = arena.getPanel();
    p.setSize(800, 448);

    // 800 x 448 shows 6400 units across 800 pixels around the centre (400, 224): 8 units a pixel.
    p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_CLICKED, 0, 0, 500, 274, 1, false));
    paint(p);
    assertTrue(game.isStopped());
    assertEquals(Game.FACE_OFF, game.getStopReason());

    game.resume();
    // From the centre (400, 224), the click is 100 pixels right and 50 down: 100 * 8 = 800 and 50
    // * 8 = 400, so the screen's downward y is the game's positive y.
    assertEquals(800, game.getPuck().getX(), 1e-6);
    assertEquals(400, game.getPuck().getY(), 1e-6);
  }
}
