package hockey.display;

import hockey.Settings;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Provides an easy way of showing any renderable
 * objects in a new JFrame.
 */
public class Frame extends JFrame
{ 
  GraphicsDevice dev;
  DisplayMode originalMode;

  /**
   * Instantiates a new JFrame, adds the given panel
   * and makes the window visible.
   */
  public Frame(String title, JPanel panel)
  {
    super(title);

    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        // Restores the saved display mode if fullscreen changed it; otherwise only leaves
        // fullscreen.
        if(originalMode != null)
          dev.setDisplayMode(originalMode);

        else if (dev != null && dev.isFullScreenSupported())
        {
          dev.setFullScreenWindow(null);
        }

        System.exit(0);
      }
    });

    getContentPane().add(panel);

    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    dev = env.getDefaultScreenDevice();

    if (Settings.getFullScreen() && dev.isFullScreenSupported())
    {
      System.err.println("Fullscreen!");

      setUndecorated(true);
      setResizable(false);

      originalMode = dev.getDisplayMode();
      Runtime.getRuntime().addShutdownHook(new Hook(this));

      // The window must already be fullscreen before the display mode can be changed.
      dev.setFullScreenWindow(this);

      // The bit depth and rate given here are not used; the search matches 16-bit modes of the
      // size and picks the highest refresh rate.
      dev.setDisplayMode(findDisplayMode(800, 600, 32, 85));

      validate();
    }
    else
    {
      pack();
      setVisible(true);
    }
  }

  private DisplayMode findDisplayMode( int targetWidth, int targetHeight, int targetBpp, int targetRate)
  {
    DisplayMode[] dms = dev.getDisplayModes();
    int bestMatch = -1;

    // pick the 16-bit mode of the requested size with the highest refresh rate
    for (int i=0; i<dms.length; i++)
    {
      if (dms[i].getWidth() == targetWidth
        &&  dms[i].getHeight() == targetHeight
        &&  dms[i].getBitDepth() == 16)
      {
        if ( (bestMatch == -1)
            ||  (dms[i].getRefreshRate() > dms[bestMatch].getRefreshRate()) )
          bestMatch = i;
      }
    }

    System.err.println("Best: " + bestMatch);
    // If no mode matches, the screen keeps its present mode.
    return bestMatch < 0 ? dev.getDisplayMode() : dms[bestMatch];
  }


  static class Hook extends Thread
  {
    private final Frame frame;

    Hook(Frame frame)
    {
      this.frame = frame;
    }

    public void run()
    {
        // Runs without a null check on originalMode or dev, so it assumes fullscreen was entered.
        frame.dev.setDisplayMode(frame.originalMode);
        if (frame.dev != null
          && frame.dev.isFullScreenSupported() )
        {
          frame.dev.setFullScreenWindow(null);
        }
    }
  }

}
