package hockey;

import hockey.api.ITeam;
import hockey.display.Intermission;
import hockey.display.Panel;
import hockey.model.Control;
import hockey.model.Game;
import hockey.model.PlayerSetup;
import hockey.model.Simulation;

import java.io.PrintStream;

/**
 * Runs one match at a time and owns the Panel that shows it.
 */
public class Arena {

	private Panel panel;
	private Game game;
	private Control control;
	private Simulation simulation;
	private Thread controlThread, simulationThread;

	public Arena() {
		panel = new Panel(null);
	}

	public Panel getPanel() {
		return panel;
	}

	public Game getGame() {
		return game;
	}

	/**
	 * Sets up a new game (a fresh one when g is null) and shows it.
	 */
	public void initGame(Game g) {
		game = (g == null ? new Game() : g);
		panel.setGame(game);
	}

	/**
	 * Lets the teams set up their players, then starts the players' and the simulation's threads.
	 */
	public void startGame(ITeam home, ITeam away) {
		PlayerSetup players = new PlayerSetup(game, home, away);
		control = new Control(game, players);
		simulation = new Simulation(game, panel);
		control.setNotifier(simulation);
		simulationThread = new Thread(simulation, "Simulation");
		controlThread = new Thread(control, "Control");
		simulationThread.start();
		controlThread.start();
		panel.setPlayerNames();
		panel.removeIntermission();
	}

	/**
	 * Returns when the match is over.
	 */
	public void awaitGame() {
		// A local copy, so an initGame during the wait cannot change which monitor is waited on.
		Game g = game;
		if(g == null) return;
		synchronized(g) {
			// Ends when the game is both finished and paused, or when the simulation thread has
			// ended or was never started. wait(100) rechecks even without a notify.
			while(!(g.isFinished() && g.isPaused()) && simulationThread != null && simulationThread.isAlive()) {
				try {
					g.wait(100);
				} catch(InterruptedException e) {
					// An interrupt ends the wait early, whatever the game's state.
					return;
				}
			}
		}
	}

	/**
	 * Ends the running match and its threads.
	 */
	public void finishGame() {
		// Does nothing before startGame or when called twice, since control is cleared at the end.
		if(control == null) return;
		control.stop();
		simulation.finish();
		// finish is repeated while the control thread lives, at most 50 rounds of 100 ms, about 5
		// s.
		for(int i = 0; i < 50 && controlThread.isAlive(); i++) {
			simulation.finish();
			Util.await(controlThread, 100);
		}
		Util.await(simulationThread, 1000);
		game.finish();
		panel.setGame(game);
		control = null;
	}

	public void setIntermission(Intermission intermission) {
		panel.setIntermission(intermission);
	}

	public void reportStats(PrintStream out) {
		game.reportStats(out);
	}
}
