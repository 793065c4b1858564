/*
 * A city picker dialog with two modes sharing one list. In cached mode it reads city_hotel.json
 * from the app's files, parses it with fastjson and shows the city names; a tap hands the city to
 * succeed. Non-empty typed text goes to the search listener, and when the caller answers through
 * setList, the found cities replace the list and found becomes true. A tap then goes to the click
 * listener and closes the dialog. Clearing the text returns to the cached list. shown holds the
 * city models and names the display strings, index for index.
 */
package unnamed;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileIOUtils;
import com.soltevik.base.BasePopFragment;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelCityDto;
import com.soltevik.tmc.entity.res.HotelKeyWordCityDto;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The hotel city pop-up: the hotel cities the app cached (city_hotel.json); a tap hands one to the
 * callback. Typed text goes to the search listener, whose answer ({@link #setList}) replaces the
 * list; a tap on a found city goes, with its centre, to the click listener.
 */
public class HotelCityPopup extends BasePopFragment<CityModel> {
    private final String cityName;
    /**
     * Cities of the current mode, in the same order as names; list taps index into this list.
     */
    private final List<CityModel> shown = new ArrayList<>();
    /**
     * Backing list of the ArrayAdapter. showCities refills this same list because the adapter
     * keeps a reference to it.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * false while cached cities are shown, true for search results; it decides where a tap goes.
     */
    private boolean found;
    private KeyWordSearchListener keyWordSearchListener;
    private KeyWordSearchClickListener keyWordSearchClickListener;

    /** {@code cityName}: the text the search box starts with; {@code type} 0: domestic cities. */
    public HotelCityPopup(String cityName, int type) {
        this.cityName = cityName;
    }

    public void setOnKeyWordSearchListener(KeyWordSearchListener keyWordSearchListener) {
        this.keyWordSearchListener = keyWordSearchListener;
    }

    public void setOnKeyWordSearchClickListener(KeyWordSearchClickListener keyWordSearchClickListener) {
        this.keyWordSearchClickListener = keyWordSearchClickListener;
    }

    /** Shows the cities found for the typed text. */
    public void setList(List<HotelKeyWordCityDto.ResultDTO> list) {
        // Search results carry their coordinates in the airport name fields: latitude in
        // AirportCName, longitude in AirportEName.
        shown.clear();
        // A null list would throw here; an empty one leaves an empty list in search mode.
        for (HotelKeyWordCityDto.ResultDTO city : list) {
            CityModel cityModel = new CityModel();
            cityModel.setCityName(city.getCityName());
            cityModel.setCityCode(city.getCityCode());
            // Only search results fill the airport code, and they fill it with the city name;
            // cached cities leave it unset.
            cityModel.setAirportCode(city.getCityName());
            cityModel.setAirportCName(city.getLatitude());
            cityModel.setAirportEName(city.getLongitude());
            shown.add(cityModel);
        }
        // Set before showCities, so a tap on the new rows reaches the click listener.
        found = true;
        showCities();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog with no title, styled by the app's dialog_normal theme.
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hotel_city, container, false);
        // The adapter wraps names, so later updates must change that list in place rather than
        // replace it.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names);
        ListView list = view.findViewById(R.id.city_list);
        list.setAdapter(adapter);
        // Fills the cached list first; setting the start text below may then replace it with a
        // search.
        showCached();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // In cached mode the picked city goes to succeed, wrapped in a one-item list.
                if (!found) {
                    succeed(Collections.singletonList(shown.get(position)));
                } else {
                    if (keyWordSearchClickListener != null) {
                        keyWordSearchClickListener.onClick(shown.get(position));
                    }
                    // A search pick closes the dialog whether or not a click listener is set.
                    dismissAllowingStateLoss();
                }
            }
        });
        EditText search = view.findViewById(R.id.city_search_edit);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so whitespace-only text counts as empty and brings back the cached
                // cities. Without a search listener, typed text leaves the current list as it is.
                String text = s.toString().trim();
                if (text.isEmpty()) {
                    showCached();
                } else if (keyWordSearchListener != null) {
                    keyWordSearchListener.onSearch(text);
                }
            }
        });
        // Setting the start text fires afterTextChanged: a non-empty cityName starts a search at
        // once, and an empty one reloads the cache.
        search.setText(cityName);
        return view;
    }

    private void showCached() {
        found = false;
        shown.clear();
        // The file is read again on every return to cached mode; null or empty text leaves the
        // list empty.
        String json = FileIOUtils.readFile2String(new File(getContext().getFilesDir(), "city_hotel.json"));
        List<HotelCityDto.ResultDTO> cities = json == null || json.isEmpty() ? null : JSON.parseArray(json, HotelCityDto.ResultDTO.class);
        // The null check in the loop condition skips the loop when nothing was parsed.
        for (int i = 0; cities != null && i < cities.size(); i++) {
            CityModel cityModel = new CityModel();
            cityModel.setCityName(cities.get(i).getCityName());
            cityModel.setCityCode(cities.get(i).getCityCode());
            cityModel.setAirportCName(cities.get(i).getLatitude());
            cityModel.setAirportEName(cities.get(i).getLongitude());
            shown.add(cityModel);
        }
        showCities();
    }

    private void showCities() {
        // Before onCreateView the adapter is null, so only shown is updated; showCached in
        // onCreateView then replaces it.
        if (adapter == null) {
            return;
        }
        names.clear();
        for (CityModel city : shown) {
            names.add(city.getCityName());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called with the trimmed, non-empty text on each edit; the answer is expected back through
     * setList.
     */
    public interface KeyWordSearchListener {
        void onSearch(String keyword);
    }

    /**
     * Receives a found city with its coordinates in the airport name fields.
     */
    public interface KeyWordSearchClickListener {
        void onClick(CityModel cityModel);
    }
}
