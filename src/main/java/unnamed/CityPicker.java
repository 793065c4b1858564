/*
 * Loads a JSON array of places from a file in the app's files directory, keeps one entry per extra
 * value (the code), and shows the names in a list that filters as the user types. The constructor
 * reads the file once and lets the subclass's toPlace turn each row into a CityModel. It also
 * builds a lowercase search key from the name, the extra and the row's pinyin field. onCreateView
 * copies the places into a shown list and filters it by substring on every text change. A tap
 * passes the shown place at that position to succeed.
 */
package unnamed;

import android.content.Context;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltevik.base.BasePopFragment;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The common part of the flight and train city pickers: the places of a city file the app cached
 * (city_flight.json, city_train.json), narrowed by what is typed (name, code or pinyin); a tap
 * hands the place to the callback as a CityModel whose extra is its code.
 */
abstract class CityPicker extends BasePopFragment<CityModel> {
    /**
     * Index-aligned with searchKeys: entry i of one list belongs to entry i of the other, and both
     * are filled only in the constructor.
     */
    private final List<CityModel> places = new ArrayList<>();
    private final List<String> searchKeys = new ArrayList<>();
    private final String title;

    CityPicker(Context context, String title, String fileName) {
        this.title = title;
        // When readFile2String gives null or an empty string, both lists stay empty and the picker
        // shows no rows.
        String json = FileIOUtils.readFile2String(new File(context.getFilesDir(), fileName));
        // This map only drops duplicates by extra, and the first row with a given extra wins. For
        // example, rows A (extra X), B (extra X) and C (extra Y) give places [A, C].
        Map<Object, CityModel> byCode = new LinkedHashMap<>();
        if (json != null && !json.isEmpty()) {
            // getAsJsonArray throws if the file's text is not a JSON array, and getAsJsonObject
            // throws if a row is not a JSON object.
            for (JsonElement row : JsonParser.parseString(json).getAsJsonArray()) {
                CityModel place = toPlace(row.getAsJsonObject());
                if (!byCode.containsKey(place.getExtra())) {
                    byCode.put(place.getExtra(), place);
                    places.add(place);
                    // For example, name Abc, extra AB1 and pinyin abc give the key "abc ab1 abc".
                    // A missing pinyin leaves only a trailing space.
                    searchKeys.add((place.getCityName() + " " + place.getExtra() + " " + text(row.getAsJsonObject(), "pinyin")).toLowerCase());
                }
            }
        }
    }

    /** The place a row of the city file stands for; rows with the same code are one place. */
    abstract CityModel toPlace(JsonObject row);

    /**
     * An absent key or a JSON null becomes "", so the key does not gain the text "null" from the
     * pinyin part.
     */
    static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_city_picker, container, false);
        ((TextView) view.findViewById(R.id.city_picker_title)).setText("选择" + title + "城市");
        // Filtering clears and refills this copy, so places and searchKeys keep their alignment.
        final List<CityModel> shown = new ArrayList<>(places);
        final List<String> names = new ArrayList<>();
        for (CityModel place : shown) {
            names.add(place.getCityName());
        }
        // The adapter keeps a reference to names, so refilling names and calling
        // notifyDataSetChanged is enough to update the rows.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.item_date_picker_day, names);
        ListView list = view.findViewById(R.id.city_picker_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // shown and names are filled in step, so a row's position picks the same place it
                // displays.
                succeed(Collections.singletonList(shown.get(position)));
            }
        });
        ((EditText) view.findViewById(R.id.city_picker_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed and lowercased to match the keys. An empty query matches
                // every key, because contains("") is true, so clearing the box restores the full
                // list.
                String key = s.toString().trim().toLowerCase();
                shown.clear();
                names.clear();
                for (int i = 0; i < places.size(); i++) {
                    if (searchKeys.get(i).contains(key)) {
                        shown.add(places.get(i));
                        names.add(places.get(i).getCityName());
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }
}
