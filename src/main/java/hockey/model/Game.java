/*
 * Holds the full match state (puck, both teams, score, goal log, clock, periods and penalty
 * shoot-out) and moves it through its life cycle. advance runs the clock and calls advancePeriod
 * at a period's end, stop freezes play with a reason and a resume point, and resume opens the next
 * period, sudden-death period or shoot-out shot and then faces off. clone makes a deep copy so
 * that other threads can read a snapshot, and clone and paint share the game's lock. PERIODS and
 * PERIOD_LENGTH are static, so every new Game resets them for all instances.
 */
package hockey.model;

import hockey.Settings;

import java.awt.Graphics2D;
import java.io.PrintStream;
import java.io.Serializable;

public class Game implements Cloneable, Serializable {

	public static int PERIOD_LENGTH = 60;
	public static int PERIODS = 3;
	public static final int PENALTY_LENGTH = 5;

	public static final int NO_STOP = 0;
	public static final int GOAL_STOP = 1;
	public static final int PERIOD_STOP = 2;
	public static final int FINISHED = 3;
	public static final int OFFSIDE = 4;
	public static final int ICING = 5;
	public static final int BLOCKED = 6;
	public static final int INACTIVE = 7;
	public static final int FACE_OFF = 8;



	Rules rules;

	Puck puck;

	Team teamA;

	Team teamB;

	int scoreA = 0;
	int scoreB = 0;
	/**
	 * Indexed by period minus one and sized PERIODS+2, which leaves room for a sudden-death slot
	 * and a shoot-out slot.
	 */
	int[] periodScoreA;
	int[] periodScoreB;

	/**
	 * Holds six ints per goal: time, 0 if A was credited or else 1, score A, score B, puck holder
	 * and passer.
	 */
	private int[] scoreRecord;

	int period = 0;

	int time = 0;
	boolean stopped = false;
	boolean paused = false;
	int stopReason = 0;
	int stopTime = 0;
	double resumeX = 0;
	double resumeY = 0;
	boolean finished = false;
	boolean replay = false;
	float replayScaleFactor = 2f;

	boolean sudden = false;

	boolean penalty = false;
	int penaltyPlayerA = 0;
	/**
	 * Starting at 0 and 12 makes the first shooter that resume picks id 12-6-1 = 5, which is team
	 * A's player 5.
	 */
	int penaltyPlayerB = 12;
	int penaltyTime = 0;


	public Game() {
		PERIODS = 3;
		PERIOD_LENGTH = Settings.getPeriodLength();

		if(Settings.getSinglePeriod())
			PERIODS = 1;
		if(Settings.getNoPeriods())
			PERIODS = 0;

		rules = new Rules();
		puck = new Puck();
		teamA = new Team(false);
		teamB = new Team(true);
		puck.setGame(this);

		periodScoreA = new int[PERIODS+2];
		periodScoreB = new int[PERIODS+2];
		scoreRecord = new int[0];


		for(int i = 0; i < PERIODS; i++) {
			periodScoreA[i] = periodScoreB[i] = 0;
		}

		// Stopping with PERIOD_STOP while period is 0 makes the first resume advance to period 1.
		faceOff();
		stop(PERIOD_STOP);
		paused = true;
	}

	public synchronized Object clone() throws CloneNotSupportedException {
		Game g = (Game)super.clone();

		g.rules = (Rules)rules.clone();
		g.puck = (Puck)puck.clone();
		g.teamA = (Team)teamA.clone();
		g.teamB = (Team)teamB.clone();
		// The cloned puck must point at the clone, not at this game.
		g.puck.setGame(g);

		g.periodScoreA = periodScoreA.clone();
		g.periodScoreB = periodScoreB.clone();
		g.scoreRecord = scoreRecord.clone();

		return g;
	}

	protected Object readResolve() {
		// After deserialization, the puck's link to its game is restored to this instance.
		puck.setGame(this);
		return this;
	}

    public synchronized void copyTargetFrom(Game other) {
		teamA.copyTargetFrom(other.teamA);
		teamB.copyTargetFrom(other.teamB);
    }



	public Rules getRules() {
		return rules;
	}

	public Puck getPuck() {
		return puck;
	}

	public Team getTeamA() {
		return teamA;
	}

	public Team getTeamB() {
		return teamB;
	}

	public int getScoreA() {
		return scoreA;
	}

	public int getScoreB() {
		return scoreB;
	}

	public int[] getPeriodScoreA() {
		return periodScoreA;
	}

	public int[] getPeriodScoreB() {
		return periodScoreB;
	}

	public int getPeriod() {
		return period;
	}

	public int getTime() {
		return time;
	}

	public boolean isStopped() {
		return stopped;
	}

	public boolean isPaused() {
		return paused;
	}

	public int getStopReason() {
		return stopReason;
	}

	public int getStopTime() {
		return stopTime;
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isReplay() {
		return replay;
	}

	public float getReplayScaleFactor() {
		return replayScaleFactor;
	}

	public boolean isSudden() {
		return sudden;
	}

        public boolean isPenalty() {
                return penalty;
        }

	public int getPenaltyTime() {
		return penaltyTime;
	}

	public void setReplay(boolean whether) {
		replay = whether;
	}

	public void setReplayScaleFactor(float number) {
		replayScaleFactor = number;
	}


	public Team getTeam(boolean team) {
		return (team ? teamB : teamA);
	}

	public Team getTeam(int player) {
		return getTeam(player >= 6);
	}

	public int getScore(boolean team) {
		return (team ? scoreB : scoreA);
	}

	public GoalKeeper getGoalKeeper(boolean team) {
		return getTeam(team).getGoalKeeper();
	}

	public GoalKeeper getGoalKeeper(int team) {
		return getGoalKeeper(team >= 6);
	}

	public Player getPlayer(boolean team, int number) {
		return getTeam(team).getPlayer(number);
	}

	public Player getPlayer(int number) {
		return getPlayer(number >= 6, number % 6);
	}

	public void score(boolean team) {
		// Goals scored while play is stopped are ignored, and period must be at least 1 for the
		// period index to be valid.
		if(!stopped) {
			// A true argument credits team A, and the goal is logged with flag 0.
			if(team) {
				scoreA++;
				periodScoreA[period-1]++;
			}
			else {
				scoreB++;
				periodScoreB[period-1]++;
			}
			int l = scoreRecord.length;
			int[] newScoreRecord = new int[l + 6];
			System.arraycopy(scoreRecord, 0, newScoreRecord, 0, l);
			newScoreRecord[l + 0] = time;
			newScoreRecord[l + 1] = (team ? 0 : 1);
			newScoreRecord[l + 2] = scoreA;
			newScoreRecord[l + 3] = scoreB;
			newScoreRecord[l + 4] = getPuck().getHolder();
			newScoreRecord[l + 5] = getPuck().getPasser();
			scoreRecord = newScoreRecord;

			stop(GOAL_STOP);
		}
	}

	public void advance(int dTime) {
		if (!stopped && !finished) {
			if(penalty) {
				// In a shoot-out the match clock does not run, and the shot ends once its 5000 ms
				// have run out.
				penaltyTime-=dTime;
				if(penaltyTime<0) {
					advancePeriod();
				}
			}
			else {
				time+=dTime;
				// time accumulates across periods, so with PERIOD_LENGTH 60, period 2 ends at
				// 120000 ms.
				if(time >= period*PERIOD_LENGTH*1000) {
					advancePeriod();
				}
			}
		} else {
			// While play is stopped or finished, only the length of the stop grows.
			stopTime = stopTime + dTime;
		}
	}

	public void advancePeriod() {
		// The order matters: regular periods come first, then one sudden-death period if the score
		// is tied, then shoot-out shots while tied or already in a shoot-out; otherwise the game
		// ends.
		if(period < (Settings.getSinglePeriod() ?
					1 : PERIODS) && !Settings.getNoPeriods()) {
			stop(PERIOD_STOP);
		} else if(Settings.getSudden() && !sudden && scoreA == scoreB) {
			stop(PERIOD_STOP);
		} else if(Settings.getPenalty() && (penalty || scoreA == scoreB)) {
			stop(PERIOD_STOP);
		} else {
			finish();
		}
	}

	public boolean isNextSudden() {
		return period == PERIODS && Settings.getSudden() && scoreA == scoreB;
	}

	public boolean isNextPenalty() {
		return period >= PERIODS && !isNextSudden() && Settings.getPenalty() && (penalty || scoreA == scoreB);
	}

	public void stop(int reason) {
		stop(reason, 0.0, 0.0);
	}

	public void stop(int reason, double fX, double fY) {
		// Only the first stop counts, and later reasons and resume points are dropped until
		// resume.
		if(stopped) return;

		if(!replay && (Settings.getDebug() || !Settings.getGUI())) {
			switch(reason) {
				case GOAL_STOP:
					System.out.println(scoreString(false,false));
					break;
				case PERIOD_STOP:
					if(!penalty && period>0)
						System.out.println("End of period "+period);
					break;
				case OFFSIDE:
					System.out.println("Offside ("+timeString(false)+")");
					break;
				case ICING:
					System.out.println("Icing ("+timeString(false)+")");
					break;
				case BLOCKED:
				case INACTIVE:
					System.out.println("Pucken blockerad ("+timeString(false)+")");
					break;
			}
		}

		stopped = true;
		stopReason = reason;
		resumeX = fX;
		resumeY = fY;
	}

	public void resume() {
		if(stopReason == FINISHED) {
			notifyAll();
			paused = true;
			return;
		}

		stopped = false;
		paused = false;
		stopTime = 0;

		// period is capped at PERIODS+2, whose index is the last one the period score arrays hold.
		if (stopReason == PERIOD_STOP && period < PERIODS+2) {
			period++;
		}
		// Past the regular periods, or past the first period in single-period mode, sudden death
		// is switched on once, and the shoot-out comes after it.
		if (stopReason == PERIOD_STOP &&
				(period > PERIODS ||
				 (period > 1 && Settings.getSinglePeriod()))) {
			if(Settings.getSudden() && !sudden)
				sudden = true;
			else if(Settings.getPenalty())
				penalty = true;
		}

		// A goal in sudden death ends the match, except during a shoot-out, where it only ends the
		// current shot with a period stop.
		if(stopReason == GOAL_STOP && sudden) {
			if(penalty) stop(PERIOD_STOP);
			else
                finish();
			return;
		}

		stopReason = NO_STOP;

		if(penalty) {
			// Shooters alternate and count down: after A's player 5 (A=5, B=6) comes id 11, which
			// is B's player 5, and after that (A=0, B=11) comes id 4, which is A's player 4.
			penalty(penaltyPlayerA==0 ? penaltyPlayerB-6-1 : penaltyPlayerA+6);
		} else {
			faceOff(resumeX, resumeY);
		}
	}

	public synchronized void finish() {
		finished = true;
		stop(FINISHED);
	}

	public void faceOff() {
		faceOff(0.0, 0.0);
	}

	public void faceOff(double x, double y) {
		penalty = false;
		puck.faceOff(x, y);
		teamA.faceOff(x, y);
		teamB.faceOff(x, y);
	}

	public void penalty(int id) {
		penalty = true;
		penaltyTime = PENALTY_LENGTH*1000;

		boolean team = id >= 6;
		int player = id % 6;

		// Reaching player slot 0 ends the shoot-out, and penalty is set again after faceOff
		// cleared it, so the labels still show the shoot-out.
		if(player<1) {
			faceOff();
			finish();
			penalty = true;
			return;
		}

		// The other side's slot 0 stays in play against the shooter, and isPlayerPlaying admits
		// only these two ids.
		penaltyPlayerA = (team ? 0 : player);
		penaltyPlayerB = (team ? player : 0)+6;

		puck.faceOff(0.0,0.0);
		for(int i=0;i<12;i++) {
			// Every player is first parked in a row at y 10000, and then the two active players
			// are placed.
			getPlayer(i).moveTo(i*100,10000);
		}

		int xDir = team ? 1 : -1;

		// For a B shooter xDir is 1, so A's slot 0 goes to x -2500, near A's goal at -2600, and
		// the shooter goes to x 500.
		getPlayer(team ? 0 : 6).faceOff(0+xDir*-2500,0);
		getPlayer(player+(team ? 6 : 0)).faceOff(xDir*500,0);
	}


	public boolean isPlayerPlaying(int playerID) {
		return (!penalty || playerID == penaltyPlayerA || playerID == penaltyPlayerB);
	}

	public void test(double newX, double newY) {
		double dX = newX - puck.getX();
		double dY = newY - puck.getY();

		puck.moveTo(newX, newY);
		puck.setSpeed(dX, dY, 0.1);
	}


	public String teamStringA(boolean longName) {
		return (longName ? teamA.getTeamName() : teamA.getShortName());
	}

	public String teamStringB(boolean longName) {
		return (longName ? teamB.getTeamName() : teamB.getShortName());
	}

	public String teamString(boolean longName ) {
		return teamStringA(longName)+" - "+teamStringB(longName);
	}

	public static String defaultTeamString(boolean longName) {
		return "";
	}

	public String periodNumberString(String sudden, String penalty) {
		return (this.penalty ? penalty : this.sudden ?
				sudden : "("+period+")");
	}

	public String periodNameString(String penalty, String sudden, String base) {
		return (this.penalty ? penalty : this.sudden ?
				sudden : base+period);
	}

	public String nextPeriodNameString(String penalty, String sudden, String base) {
		return (this.isNextPenalty() ? penalty : this.isNextSudden() ?
				sudden : base+(period+1));
	}

	public static String timeString(int time, boolean hundreds) {
		// Converts milliseconds to m:ss with optional tenths, taking the tens of seconds modulo 6;
		// for example, 125300 gives 2:05.3.
		return (time/60000)+":"+(time/10000%6)+(time/1000%10)+
			(hundreds ? "."+(time/100%10) : "");
	}

	public String timeString(boolean hundreds) {
		return timeString(time,hundreds);
	}

	public String replayString() {
		// Makes the replay mark blink: it is shown for 40 of every 100 ms of time plus stop time.
		return (replay && (time+stopTime)%100 < 40 ? "R" : " ");
	}

	public String playerString(int id) {
		return playerString(id, false);
	}

	public String playerString(int id, boolean team) {
		return playerString(id, team, " ");
	}

	public String playerString(int id, boolean team, String separator) {
		if(id >= 0) {
			Player p = getPlayer(id);
			return p.getNumber()+separator+p.getName()+
				(team ? separator+"("+getTeam(id).getTeamName()+")" : "");
		}
		return "-";
	}

	public String scoreString(int time, boolean hundreds,
										 int scoreA, int scoreB,
										 int scorer, int assister,
										 boolean hometeam, boolean team) {
		String message = scoreA+" - "+scoreB+" ("+timeString(time,hundreds)+") "+playerString(scorer,team );

		// The assister is kept only when on the same side as the scorer (both below 6, or both 6
		// and up); otherwise -1 prints as "-".
		assister = (scorer < 6 ^ assister >= 6 ? assister : -1);
		message +=
			(!(hometeam ^ scorer < 6) ? " ("+playerString(assister,team )+")" : " (Självmål)");

		return message;
	}

	public int getRecordLength() {
		return scoreRecord.length/6;
	}

	public String scoreString(int number, boolean hundreds,
			boolean longTeam) {
		// Record entry n starts at index 6n.
		number*=6;
		return scoreString(scoreRecord[number+0], hundreds, scoreRecord[number+2], scoreRecord[number+3],
				scoreRecord[number+4], scoreRecord[number+5],scoreRecord[number+1]==0, longTeam);
	}

	public String scoreString(boolean hundreds, boolean longTeam) {
		int l = scoreRecord.length/6;
		return (l > 0 ? scoreString(l-1,hundreds, longTeam) : "");
	}

	public String matchString( ) {
		return scoreA+" - "+scoreB
;
	}

	public static String defaultMatchString() {
		return "0 - 0";
	}

	public String periodScoreString( ) {
		String match = matchString( );
		// One column is shown per regular period, plus one each for sudden death and the
		// shoot-out.
		int total = PERIODS+(sudden ? 1 : 0)+(penalty ? 1 : 0);
		if(total <= 1) return match;
		if(total == 2) --total;
		match += " (";
		for(int i = 0; i < total; i++) {
			if(i>0) match += ", ";
			match += periodScoreA[i]+" - "+periodScoreB[i];
		}
		return match+")";
	}

	public void report() {
		for(int i = 0; i < getRecordLength(); i++)
			System.out.println(scoreString(i, true, false));
		System.out.println(periodScoreString());
	}

	public void reportStats(PrintStream out) {

		out.println(scoreA+"   "+scoreB);
		out.println(teamA.getGoalKeeper().getShots()+"   "+teamB.getGoalKeeper().getShots());
		for(int i = 0; i < getRecordLength(); i++)
			out.println(scoreRecord[6*i+4]+" "+scoreRecord[6*i+5]);

		for(int i=0;i<6;i++)
			out.println(""+teamA.getPlayer(i).getUnfairness());
		for(int i=0;i<6;i++)
			out.println(""+teamB.getPlayer(i).getUnfairness());
		out.flush();
	}

	private static Rink RINK = new Rink();
	private static Goal GOAL_A = new Goal(false);
	private static Goal GOAL_B = new Goal(true);

	public static void paintRink(Graphics2D g) {
		RINK.paintRink(g);
	}

	public static void drawMarkings(Graphics2D g) {
		RINK.drawMarkings(g);
		GOAL_A.paint(g);
		GOAL_B.paint(g);
	}

	/**
	 * Synchronized on the game, the same lock clone uses, so a frame is never painted in the
	 * middle of a snapshot.
	 */
	public synchronized void paint(Graphics2D g) {
		puck.paint(g);
		teamA.paint(g);
		teamB.paint(g);
		if(replay && replayScaleFactor > 5)
			puck.paintReplay(g);
		else if(Settings.getMarkPuck())
			puck.paintMark(g);
		Thread.yield();
	}

}
