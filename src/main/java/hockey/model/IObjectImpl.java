/*
 * Exposes an IceObject as integer values seen from one side: for side true, x and y are negated
 * and headings turned by 180 degrees; otherwise they pass through unchanged.
 */
package hockey.model;

import hockey.Util;
import hockey.api.IObject;

public class IObjectImpl implements IObject {

    private IceObject object;
    protected boolean side;
    protected int s;

    public IObjectImpl(boolean side) {
        setSide(side);
    }

    public void setSide(boolean side) {
        this.side = side;
        // s is the factor applied to coordinates: -1 for side true, 1 otherwise.
        s = side ? -1 : 1;
    }

    public void setObject(IceObject object) {
        this.object = object;
    }

    public int getX() {
        return (int)(s*object.getX());
    }

    public int getY() {
        return (int)(s*object.getY());
    }

    public int getHeading() {
        return localHeading(object.getHeading());
    }

    public int getSpeed() {
        return (int)object.getSpeed();
    }

    protected int localHeading(double a) {
        // A heading of 30 on side true becomes 210 before Util.dangle normalises it.
        return (int)Util.dangle(a + (side ? 180 : 0), 0.0);
    }


}
