package hockey.model;

/**
 * A shape that objects bounce off: whether a point lies inside it, and its outward normal there.
 */
public interface Outline {
	public boolean contains(double x, double y);
	public double getNormalX(double x, double y);
	public double getNormalY(double x, double y);
}
