/*
 * Loads a list of picture decals from the file "decor" in the hockey path and paints them onto a
 * Graphics2D. load() must run before paint() draws anything; it clears the list and rebuilds it
 * from the file. Each line with exactly five tokens becomes one Decal: an image name, a centre x
 * and y, a drawn width and a rotation angle. Each image is lightened by IceFilter when it is
 * created, so decals look washed out like marks under ice.
 */
package hockey.display;

import hockey.Settings;
import hockey.Util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.RGBImageFilter;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class Decor implements ImageObserver
{
  /**
   * The last line read by readLine(); load() tokenizes it right after each successful read.
   */
  private String line;

  /**
   * Returning true asks the toolkit to keep sending updates for images observed by this object.
   */
  public boolean imageUpdate(Image img, int infoflags,
                              int x, int y,
                              int width, int height)
  {
    return true;
  }

  private Vector decor = new Vector();

  private static class IceFilter extends RGBImageFilter
  {
    public IceFilter()
    {
      // the filter's operation does not depend on the pixel's location, so IndexColorModels can be filtered directly.
      canFilterIndexColorModel = true;
    }
    /**
     * The mask 0x7F7F7F drops the bits that the shift moves across a channel or into the alpha
     * byte, so each colour channel is halved on its own and alpha stays as it was. Example: a
     * channel of 0x40 has (0xFF - 0x40) >> 1 = 0x5F added, giving 0x9F.
     */
    public int filterRGB(int x, int y, int rgb)
    {
      // lighten the color halfway towards white
      return rgb + (((16777215 - rgb) >> 1) & 0x007F7F7F);
    }
  }

  private static class Decal
  {
    Image img;
    double x, y, w, a;

    public Decal(StringTokenizer st, ImageObserver obs)
    {
      String filename = st.nextToken();
      Toolkit tk = Toolkit.getDefaultToolkit();
      Image first = tk.createImage(filename);

      IceFilter filter = new IceFilter();
      img = tk.createImage(new FilteredImageSource(
      first.getSource(), filter));

      x = Double.parseDouble(st.nextToken());
      y = Double.parseDouble(st.nextToken());
      w = Double.parseDouble(st.nextToken());
      a = Double.parseDouble(st.nextToken());
    }

    /**
     * Draws the image centred on (x, y), turned by the negated angle a and scaled so its width is
     * w, then undoes the transforms in reverse order so the caller's Graphics2D is left as it was.
     */
    public void paint(Graphics2D g, ImageObserver obs)
    {
      double scale = w / img.getWidth(obs);
      g.translate(x, y);
      g.rotate(-Util.rad(a));
      g.scale(scale, scale);
      g.drawImage(img,
                  -img.getWidth(obs) / 2,
                  -img.getHeight(obs) / 2, obs);
      g.scale(1 / scale, 1 / scale);
      g.rotate(Util.rad(a));
      g.translate(-x, -y);
    }
  }

  private boolean readLine(BufferedReader br)
  throws IOException
  {
    line = br.readLine();
    return (line != null);
  }

  public void load()
  {
    decor.clear();
    String filename = Settings.getHockeyPath() + "/decor";
    try
    {
      FileReader fr = new FileReader(filename);
      BufferedReader br = new BufferedReader(fr);
      while (readLine(br))
      {
        StringTokenizer st = new StringTokenizer(line);
        // Lines with any other token count are skipped silently; a bad number only skips its own
        // line.
        if (st.countTokens() == 5)
        {
          try
          {
            Decal decal = new Decal(st, this);
            decor.add(decal);
          }
          catch (NumberFormatException e)
          {
            System.err.println("Decor parse error");
          }
        }
      }
      fr.close();
    }
    catch (FileNotFoundException e)
    {
      System.err.println("No " + filename + " file");
    }
    catch (IOException e)
    {
      System.err.println("Decor " + e);
    }
  }

  public void paint(Graphics2D g)
  {
    for (Enumeration e = decor.elements(); e.hasMoreElements(); )
    {
      Decal decal = (Decal)e.nextElement();
      decal.paint(g, this);
    }

  }

}
