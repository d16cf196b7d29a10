package reflection.testcases.impl.rectangle;

/**
 * Parent of Rectangle in the inheritance chain that RectangleTestCase expects; its only field is
 * points.
 */
public class Polygon {
    protected int points;
}
