/*
 * Runs the player logic in rounds against a snapshot of the shared Game: each round clones the
 * game under its lock, hands the copy to the notifier and players, then wakes one Stepper thread
 * per player slot. Each stepper records the round it served and calls stepPlayer, and a playing
 * slot lagging more than 30 rounds behind is stopped.
 */
package hockey.model;

import hockey.Util;

public class Control implements Runnable {
	Game game;
	Game copy;
	PlayerSetup players;
	Simulation notifier;
	Stepper[] steppers = new Stepper[12];
	long time;

	public Control(Game game, PlayerSetup players) {
		this.game = game;
		this.players = players;
		for(int i = 0; i < 12; i++)
			steppers[i] = new Stepper(this, i);
	}

	public void setNotifier(Simulation notifier) {
		this.notifier = notifier;
	}

	boolean finished = false;
	
	boolean facedOff;
	boolean penaltyShot;

	public void run() {
		
		for(int i = 0; i < 12; i++)
			steppers[i].start();
		
		time = System.currentTimeMillis();
		
		while(!finished) {
			
			if(this.game.isStopped() || Util.timeInaccurate(time, 700)) {
				time = System.currentTimeMillis();
			}
			
			copy();
			facedOff = notifier.facedOff();
			penaltyShot = notifier.penaltyShot();
			
			step(true);
			
			
			Util.await(notifier);
		}
		
		for(int i = 0; i < 12; i++)
			if(steppers[i].alive)
				Util.stop(steppers[i]);
	}
	
	public void stop() {
		finished = true;
	}
	
	public void copy() {
		try {
			synchronized(game) {
				copy = (Game)game.clone();
			}
			if(notifier != null) notifier.setTarget(copy);
			players.setGame(copy);
		} catch(CloneNotSupportedException e) { }
	}
	
	public void step(boolean wait) {
		
		step++;

		for(int i = 0; i < 12; i++) {
			// alternate between team B (6..11) and team A (0..5) players
			int p = i/2+(i%2==0 ? 6 : 0);
			if(!game.isPlayerPlaying(p)) {
				// Players sidelined during a penalty shot are marked current, so they never time
				// out.
				steppers[p].step = step;
			}
			else
				synchronized(steppers[p]) {
					steppers[p].notifyAll();
					// For example, in round 40 a stepper last seen in round 9 is stopped.
					if(steppers[p].alive &&
						steppers[p].step < step-30) {
						Util.stop(steppers[p]);
						steppers[p].alive =  false;
						System.err.println("Player "+p+" TIMEOUT!!!");
						players.getPlayer(p).setMessage("TIMEOUT!!!");
					}
				}
			
			// The twelve slots add 48 and the round adds 50, so each round advances time by 98.
			time += 4;
			if(wait) Util.await(time);
		}
		time += 50;
		
	}

	public void stepPlayer(int p) {
		try {
			if(!copy.isPaused()) {
				if(facedOff)
					players.getPlayer(p).faceOff();
				if(penaltyShot)
					players.getPlayer(p).penaltyShot();
				players.getPlayer(p).step();
			}
		} catch(Throwable t) { t.printStackTrace(); }
	}

	int step = 0;

	private static class Stepper extends Thread {
		int index;
		int step;
		boolean alive;
		private final Control control;

		public Stepper(Control handler, int p) {
			super("Team "+(p%2==0 ? 'A' : 'B')+"'s player "+(p/2));
			this.control = handler;
			step = 0;
			alive = true;
			index = p;
		}

		public void run() {
			while(!this.control.finished && alive) {
				Util.await(this);
				this.step = this.control.step;
				this.control.stepPlayer(index);
			}
			alive = false;
		}

	}

}
