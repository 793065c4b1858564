package unnamed;

/** Stand-in for the China map view's province (its library is not served by Maven Central): a name and the colour it is filled with. */
public class ProvinceModel {
    private final String name;
    private int color;

    public ProvinceModel(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
