package reflection.testcases.impl.rectangle;

import java.io.Serializable;

/**
 * The class investigated by RectangleTestCase. Its members are counted by the steps, so adding or
 * removing one (a lambda adds a synthetic method) changes the expected answers.
 */
public class Rectangle extends Polygon implements Comparable<Rectangle>, Serializable {
    private static final int SCALE = 2;

    private int x;
    private int y;

    public Rectangle(int x, int y) {
        this.x = x;
        this.y = y;
        points = 4;
    }

    public Rectangle(int side) {
        this(side, side);
    }

    public int calcArea() {
        return x * y;
    }

    public int calcPerimeter() {
        return twice(x + y);
    }

    private int twice(int num) {
        return num * 2;
    }

    public static int scale(int length) {
        return length * SCALE;
    }

    @Override
    public int compareTo(Rectangle other) {
        return Integer.compare(calcArea(), other.calcArea());
    }
}
