package unnamed;

/** How App.getImage() shows an image: for now, the corner rounding. */
public class ImageDisplayOptions {
    private RoundedCornersDisplayer displayer;

    public ImageDisplayOptions displayer(RoundedCornersDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public RoundedCornersDisplayer getDisplayer() {
        return displayer;
    }
}
