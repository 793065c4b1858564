package unnamed;

import android.content.Context;

import com.google.gson.JsonObject;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;

/** Picks the departure or arrival station of a train search from the cached stations (city_train.json); the code is the station's. */
public class TrainCityPicker extends CityPicker {

    public TrainCityPicker(Context context, String title, int type) {
        super(context, title, "city_train.json");
    }

    @Override
    CityModel toPlace(JsonObject row) {
        CityModel station = new CityModel();
        station.setCityName(text(row, "stationName"));
        station.setCityCode(text(row, "cityName"));
        station.setExtra(text(row, "stationCode"));
        return station;
    }
}
