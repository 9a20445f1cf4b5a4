/*
 * Puck view for the side of the given IGame; the holder is returned as that game's player view.
 */
package hockey.model;

import hockey.api.IPlayer;
import hockey.api.IPuck;

public class IPuckImpl extends IObjectImpl implements IPuck {

    Puck puck;
    IGame igame;

    public IPuckImpl(IGame igame) {
        super(igame.getSide());
        this.igame = igame;
    }

    public void setPuck(Puck puck) {
        super.setObject(puck);
        this.puck = puck;
    }

    public boolean isHeld() { return puck.isHeld(); }

    public IPlayer getHolder() {
        // Returns null while no one holds the puck.
        if (!puck.isHeld()) return null;
        // The holder index is mapped through igame.localIndex before the player is looked up.
        return igame.getPlayer(igame.localIndex(puck.getHolder()));
    }

}
