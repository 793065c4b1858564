package unnamed;

/** Shows an image with rounded corners of the given radius in pixels (a large radius gives a circle). */
public class RoundedCornersDisplayer {
    private final int radius;

    public RoundedCornersDisplayer(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }
}
