/*
 * Passes bot commands to a goalkeeper as targets. Skate and glide speeds are bounded by
 * Util.clampAbs with 444, and shot power with 1111. Shot headings pass through localHeading first.
 * getTargetGlide reads back the side-speed target, truncated to int.
 */
package hockey.model;

import hockey.Util;
import hockey.api.IGoalKeeperControl;

/**
 * Bots access goalkeeper properties through this class.
 */

public class GoalKeeperImpl extends PlayerImpl implements IGoalKeeperControl {

    private GoalKeeper goalkeeper;
    
    public GoalKeeperImpl(GoalKeeper goalkeeper, IGame game) {
        super(goalkeeper, game);
        setGoalKeeper(goalkeeper);
        aimOnStick = false;
    }

    public void setGoalKeeper(GoalKeeper goalkeeper) {
        super.setPlayer(goalkeeper);
        // Kept next to the base player reference so the goalkeeper-only setters can be reached.
        this.goalkeeper = goalkeeper;
    }

    public int getTargetGlide() {
        return (int)goalkeeper.getTargetSideSpeed();
    }

    public void skate(int speed) {
        goalkeeper.setTargetSpeed(Util.clampAbs(speed, 444));
    }

    public void glide(int glide) {
        goalkeeper.setTargetSideSpeed(Util.clampAbs(glide, 444));
    }

    public void shoot(int heading, int power) {
        goalkeeper.shoot(localHeading(heading), Util.clampAbs(power, 1111));
    }

}
