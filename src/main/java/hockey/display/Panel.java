/*
 * Swing panel that draws a running game and keeps redrawing it. Each paintComponent() clones the
 * game while holding its lock and hands the clone to the view and scoreboard, so drawing works on
 * a snapshot. It then draws the rink scaled to the panel size, adds the intermission or the
 * scoreboard, an optional frame rate and per-player message labels. Finally it waits 20 ms and
 * asks for another repaint, so painting keeps going while a game is set. Mouse and Motion write
 * click and drag positions into fields that paintComponent() reads in debug mode.
 */
package hockey.display;

import hockey.Settings;
import hockey.Util;
import hockey.model.Game;
import hockey.model.GameChangeListener;
import hockey.model.Replay;
import hockey.model.Rink;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;

/**
 * The graphical interface of the hockey game.
 */
public class Panel extends JPanel implements GameChangeListener
{
  Game game;
  hockey.display.View view;
  Intermission intermission;
  ScoreBoard scoreboard;
  hockey.display.Slider slider;
  hockey.display.Label[] nameLabels;
  hockey.display.Label[] timeLabels;
  hockey.display.Label[] messageLabels;
  String[] lastMessage;


  public Panel(Game game)
  {
    this.game = game;

    this.view = new View(game);
    this.scoreboard = new ScoreBoard(game);
    this.slider = new Slider();

    setPreferredSize(Settings.getScreenSize());
    setBackground(Rink.LIGHTBLUE);

    addMouseListener(new Mouse(this));
    addMouseMotionListener(new Motion(this));

    if(Settings.getShowZoomSlider())
      add(slider);
  }

  public void reloadDecor()
  {
    view.reloadDecor();
  }

  public void setGame(Game aGame)
  {
    this.game = aGame;
  }

  public void setIntermission(Intermission ib)
  {
    this.intermission = ib;
  }

  public void removeIntermission()
  {
    this.intermission = null;
  }

  /**
   * Changes only what the view and scoreboard draw; the game being cloned, set by setGame(), stays
   * the same.
   */
  public void setGameClone(Game aGame)
  {
      view.setGame(aGame);
      scoreboard.setGame(aGame);
  }

  public void setSlider(Slider slider)
  {
    this.slider = slider;
  }

  public void setLabels(Label[] nameLabels, Label[] timeLabels, Label[] messageLabels)
  {
    this.nameLabels = nameLabels;
    this.timeLabels = timeLabels;
    this.messageLabels = messageLabels;
    // messageLabels must not be null here; lastMessage starts with all nulls, so the first message
    // found for each player is always shown.
    this.lastMessage = new String[messageLabels.length];
  }

  public void setPlayerNames()
  {
    if(nameLabels != null)
      for(int i = 0; i < nameLabels.length; i++)
        if(nameLabels[i] != null)
          nameLabels[i].setText(game.playerString(i));

    if(messageLabels != null)
      for(int i = 0; i < messageLabels.length; i++)
        if(messageLabels[i] != null)
          messageLabels[i].setText(" ");

    if(timeLabels != null)
      for(int i = 0; i < timeLabels.length; i++)
        if(timeLabels[i] != null)
          timeLabels[i].setText(" ");
  }
  
  private int frames = 0;
  private long millis = 0L;
  private int fps = 0;

  public void paintComponent(Graphics g)
  {
    if(this.game != null)
    {
      synchronized(game)
      {
        try
        {
          //creating a new clone of the Game-object...
          setGameClone((Game) game.clone());
        }
        catch(CloneNotSupportedException e)
        {
          // Without a clone the live game is drawn directly.
          setGameClone(game);
        }
      }
    }

    super.paintComponent(g);

    Graphics2D g2 = (Graphics2D) g;

    g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_DEFAULT);
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
    g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
    g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT);
    g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_DEFAULT);

    int width = getWidth();
    int height = getHeight();

    g2.translate(width / 2.0, height / 2.0);
    // Example: a 800x600 panel gives min(800, 552 * 2) = 800 and a scale of 800 / 6400 = 0.125, or
    // 800 / 6100 with no scrolling; view.paint then gets 1104 / 800 = 1.38.
    int min = Math.min(width, (height - 48) * 2);

    double scale = min / (Settings.getNoScroll() ? 6100.0 : 6400.0);

		g2.scale(scale, scale);
		view.scaleFactor = slider.getFactor();
    view.paint(g2, ((height - 48) * 2.0) / min);
		g2.scale(1 / scale, 1 / scale);

    g2.translate(-width / 2.0, -height / 2.0);

    if(intermission != null)
      intermission.paint(g2,width,height);
    else
      scoreboard.paint(g2, width, height);

    if (Settings.getShowFPS())
    {
      frames++;
      // Counts the frames drawn since millis and publishes them as fps once more than a second has
      // passed. Because millis starts at 0, the first frame shows 1 fps.
      if (millis < System.currentTimeMillis() - 1000)
      {
        fps = frames;
        frames = 0;
        millis = System.currentTimeMillis();
      }
      g2.setColor(Rink.BLUE);
      g2.drawString("" + fps + " fps", this.getWidth() - 100, 50);
    }

    if(game != null)
    {
      // Points the view and scoreboard back at the live game, so the debug face-off and test below
      // act on it rather than on the snapshot.
      setGameClone(game);

      // Mouse position relative to the panel centre, multiplied by ten. Example: x 500 in an
      // 800-wide panel gives (500 - 400) / 0.1 = 1000.
      double x = (mousex - this.getWidth() / 2) / 0.1;
      double y = (mousey - this.getHeight() / 2) / 0.1;

      if(Settings.getDebug())
      {
        // A click triggers one face-off and the flag is cleared; a drag keeps test true until the
        // button is released.
        if (faceOff)
        {
          view.faceOff(x, y);
          faceOff = false;
        }
        else if (test)
        {
          view.test(x, y);
        }
      }

    }

    if(game != null && messageLabels != null)
    {
    for(int i = 0; i < messageLabels.length; i++)
    {
      if(messageLabels[i]==null || nameLabels[i]==null)
        continue;

      String message = game.getPlayer(i).getMessage();

      // The time label is stamped only when a player's message changes; an empty message clears
      // the text label to a single space.
      if(message != null && !message.equals(lastMessage[i]))
      {
        timeLabels[i].setText("(" + game.timeString(true) + ")");

        if(!message.equals(""))
          messageLabels[i].setText(message);
        else
          messageLabels[i].setText(" ");
      }

      // Stored even when null, so a later non-null message counts as a change.
      lastMessage[i] = message;
    }
    }

    Util.sleep(20L);

    // Once the game is null, no further repaint is queued and the loop stops.
    if(this.game != null)
      this.repaint(20L);
  }

  boolean faceOff = false;
  boolean test = false;
  int mousex, mousey;

  /**
   * Records a click as a face-off request with its position, and clears the test flag on release.
   */
  static class Mouse extends MouseAdapter
  {
    private final Panel panel;

    Mouse(Panel panel)
    {
      this.panel = panel;
    }

		public void mouseClicked(MouseEvent e)
		{
			panel.faceOff = true;
			panel.mousex = e.getX();
			panel.mousey = e.getY();
		}
		public void mousePressed(MouseEvent e) { }
		public void mouseReleased(MouseEvent e) { panel.test = false; }
	}

	/**
	 * Each drag sets the test flag and updates the position that paintComponent() reads.
	 */
	static class Motion extends MouseMotionAdapter
	{
    private final Panel panel;

    Motion(Panel panel)
    {
      this.panel = panel;
    }

    public void mouseDragged(MouseEvent e)
		{ 
			panel.test = true;
			panel.mousex = e.getX();
			panel.mousey = e.getY();
		}
	}

class Action implements ActionListener
{
	Replay replay;

	public Action(Replay replay)
	{
		this.replay = replay;
	}

	public void actionPerformed(ActionEvent e)
	{
		replay.setReplay(100, 0, 5.0f);
	}
}

}
