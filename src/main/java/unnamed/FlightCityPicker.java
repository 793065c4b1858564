package unnamed;

import android.content.Context;

import com.google.gson.JsonObject;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;

/** Picks the departure or arrival city of a flight search from the cached airports (city_flight.json); the code is the city's. */
public class FlightCityPicker extends CityPicker {

    public FlightCityPicker(Context context, String title, int type) {
        super(context, title, "city_flight.json");
    }

    @Override
    CityModel toPlace(JsonObject row) {
        CityModel city = new CityModel();
        city.setCityName(text(row, "cityName"));
        city.setCityCode(text(row, "cityCode"));
        city.setExtra(text(row, "cityCode"));
        return city;
    }
}
