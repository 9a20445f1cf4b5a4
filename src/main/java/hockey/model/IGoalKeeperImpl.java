/*
 * Read-only goalkeeper view for one side, adding the glove position and the side speed to the
 * player view; positions are multiplied by s so each side sees its own mirrored coordinates.
 */
package hockey.model;

import hockey.Util;
import hockey.api.IGoalKeeper;
import hockey.api.IObject;
import hockey.api.Position;

public class IGoalKeeperImpl extends IPlayerImpl implements IGoalKeeper {

    protected GoalKeeper goalkeeper;

    public IGoalKeeperImpl(boolean side, int index) {
        super(side, index);
    }

    public void setGoalKeeper(GoalKeeper goalkeeper, Game g) {
        super.setPlayer(goalkeeper, g);
        this.goalkeeper = goalkeeper;
    }

    public IObject getGlove() {
        // Glove motion is reported from the body's velocity, mirrored by s, with heading from
        // datan2 and speed from dist.
        double gloveDx = s*goalkeeper.getDx(1.0);
        double gloveDy = s*goalkeeper.getDy(1.0);
        return new Position((int)(s*goalkeeper.getGloveX()), (int)(s*goalkeeper.getGloveY()),
                        (int)Util.datan2(gloveDy, gloveDx),
                        (int)Util.dist(gloveDx, gloveDy));
    }

    public int getGlide() {
        // Side speed is measured relative to the heading, so it is not multiplied by s.
        return (int)goalkeeper.getSideSpeed();
    }
}
