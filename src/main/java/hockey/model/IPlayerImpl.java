/*
 * Adds stick and puck-holding queries to the object view of one player. setPlayer must be called
 * before any getter, since the getters read player and game.
 */
package hockey.model;

import hockey.Util;
import hockey.api.IObject;
import hockey.api.IPlayer;
import hockey.api.Position;

public class IPlayerImpl extends IObjectImpl implements IPlayer {

    protected Player player;
    protected Game game;
    protected int index;

    public IPlayerImpl(boolean side, int index) {
        super(side);
        this.index = index;
    }

    public void setPlayer(Player player, Game game) {
        super.setObject(player);
        this.player = player;
        this.game = game;
    }

    public int getStickAngle() { return (int)player.getStickAngle(); }
    public int getStickR() { return (int)player.getStickR(); }
    /**
     * The value is truncated to int before it is multiplied by s.
     */
    public int getStickX() { return s*(int)player.getStickX(); }
    public int getStickY() { return s*(int)player.getStickY(); }

    public IObject getStick() {
        // Stick velocity is mirrored with s and then turned into a heading and a speed for the
        // Position.
        double stickDx = s*player.getStickDx();
        double stickDy = s*player.getStickDy();
        return new Position(getStickX(), getStickY(),
                        (int)Util.datan2(stickDy, stickDx),
                        (int)Util.dist(stickDx, stickDy));
    }


    public boolean hasPuck() {
        Puck puck = game.getPuck();
        // A held puck counts only when its holder equals the index that IGame.localIndex gives for
        // this player's index and side.
        return puck.isHeld() && puck.getHolder() == IGame.localIndex(index, side);
    }

    /**
     * Indices 6 and above are the opponents.
     */
    public boolean isOpponent() { return index >= 6; }
    public boolean isLeftHanded() { return player.leftHanded(); }
    public int getIndex() { return index; }

}
