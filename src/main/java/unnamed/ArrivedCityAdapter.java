/*
 * Shows one city name per RecyclerView cell from the list it is given, and keeps that list by
 * reference. The root of item_arrived_city must be a TextView, because the inflated view is cast
 * to TextView and used as the holder's only view.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.MileageFootPrintDto;

import java.util.List;

/** The cities the user has reached, one name a cell. */
public class ArrivedCityAdapter extends RecyclerView.Adapter<ArrivedCityAdapter.Holder> {
    private final Activity activity;
    private final List<MileageFootPrintDto.ResultDTO.CitysDTO> citys;

    public ArrivedCityAdapter(Activity activity, List<MileageFootPrintDto.ResultDTO.CitysDTO> citys) {
        this.activity = activity;
        this.citys = citys;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast throws if the layout's root is not a TextView.
        return new Holder((TextView) LayoutInflater.from(activity).inflate(R.layout.item_arrived_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(citys.get(position).getCityName());
    }

    @Override
    public int getItemCount() {
        // Reads the held list on each call, so the count tracks changes made to that same list.
        return citys.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(TextView view) {
            super(view);
            name = view;
        }
    }
}
