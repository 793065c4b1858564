package unnamed;

/** Hands out the one repository. */
public class RepositoryProvider {

    public static HotelModel provideTmcRepository() {
        return HotelModel.getInstance();
    }
}
