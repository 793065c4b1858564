/*
 * Shows a titled list of places built from HotelKeyWordCityDto results, in one of two modes held
 * in found. When found is false, the rows are the list last given to setListOnly, and a tap
 * completes through succeed. When found is true, the rows are the latest setList result, and a tap
 * goes to the click listener before the pop-up dismisses itself. Non-blank typed text is not
 * filtered locally; it only goes to the search listener. Blank text switches back to the full
 * list.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevik.base.BasePopFragment;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.HotelKeyWordCityDto;
import com.soltevik.tmc.ui.base.pop.city.model.CityModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A pop-up choice of a place (a country, a city) under a title: the whole list ({@link #setListOnly}),
 * where a tap hands the place to the callback; typed text goes to the search listener, whose
 * answer ({@link #setList}) replaces the list, and a tap on a found place goes to the click listener.
 */
public class CitySelectPop extends BasePopFragment<CityModel> {
    private final String title;
    /**
     * Holds the full list from setListOnly, so clearing the search text can show it again.
     */
    private final List<CityModel> all = new ArrayList<>();
    /**
     * shown and names are parallel lists. names backs the adapter, and shown supplies the place
     * for a tapped position.
     */
    private final List<CityModel> shown = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Decides what a tap does. It is true only while the rows come from setList, and it is reset
     * by setListOnly, by blank text and by onCreateView.
     */
    private boolean found;
    private OnKeyWordSearchListener keyWordSearchListener;
    private OnKeyWordSearchClickListener keyWordSearchClickListener;

    /** {@code type}: the kind of place (0 as the callers use it). */
    public CitySelectPop(String title, int type) {
        this.title = title;
    }

    public void setOnKeyWordSearchListener(OnKeyWordSearchListener keyWordSearchListener) {
        this.keyWordSearchListener = keyWordSearchListener;
    }

    public void setOnKeyWordSearchClickListener(OnKeyWordSearchClickListener keyWordSearchClickListener) {
        this.keyWordSearchClickListener = keyWordSearchClickListener;
    }

    /** The whole list, shown while nothing is typed. */
    public void setListOnly(List<HotelKeyWordCityDto.ResultDTO> list) {
        all.clear();
        all.addAll(models(list));
        found = false;
        // This may run before the view exists. show then only fills the lists, and onCreateView
        // shows all later.
        show(all);
    }

    /** The places found for the typed text. */
    public void setList(List<HotelKeyWordCityDto.ResultDTO> list) {
        found = true;
        // The results are not merged into all, so clearing the text still returns to the
        // setListOnly list.
        show(models(list));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hotel_city, container, false);
        ((TextView) view.findViewById(R.id.city_title)).setText(title);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names);
        ListView list = view.findViewById(R.id.city_list);
        list.setAdapter(adapter);
        // Each time the view is created it starts in full-list mode, even if setList ran before.
        found = false;
        show(all);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                if (!found) {
                    succeed(Collections.singletonList(shown.get(position)));
                } else {
                    if (keyWordSearchClickListener != null) {
                        keyWordSearchClickListener.onClick(shown.get(position));
                    }
                    // dismissAllowingStateLoss avoids the exception that dismiss() throws once the
                    // fragment's state has been saved.
                    dismissAllowingStateLoss();
                }
            }
        });
        ((EditText) view.findViewById(R.id.city_search_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.isEmpty()) {
                    found = false;
                    show(all);
                } else if (keyWordSearchListener != null) {
                    // The rows do not change until setList is called. With no search listener set,
                    // typed text has no effect.
                    keyWordSearchListener.onSearch(text);
                }
            }
        });
        return view;
    }

    /**
     * Only the name and code are copied. A null list throws NullPointerException.
     */
    private static List<CityModel> models(List<HotelKeyWordCityDto.ResultDTO> list) {
        List<CityModel> models = new ArrayList<>();
        for (HotelKeyWordCityDto.ResultDTO place : list) {
            CityModel model = new CityModel();
            model.setCityName(place.getCityName());
            model.setCityCode(place.getCityCode());
            models.add(model);
        }
        return models;
    }

    private void show(List<CityModel> places) {
        // The copy is taken first, so show(shown) or a caller's list that aliases shown is not
        // emptied by the clear below.
        List<CityModel> copy = new ArrayList<>(places);
        shown.clear();
        shown.addAll(copy);
        names.clear();
        for (CityModel place : shown) {
            names.add(place.getCityName());
        }
        // adapter is null until onCreateView, so earlier calls only prepare shown and names.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnKeyWordSearchListener {
        void onSearch(String keyword);
    }

    public interface OnKeyWordSearchClickListener {
        void onClick(CityModel model);
    }
}
