/*
 * Shows an expense report's photo URLs as thumbnails in a RecyclerView. Glide loads each URL into
 * its item's image. A tap passes the item's current adapter position to an optional listener set
 * by setOnPhotoClickListener.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soltevik.tmc.R;

import java.util.List;

/** The photos of an expense report as thumbnails; a tap reports the photo's position. */
public class ExpensePhotoAdapter extends RecyclerView.Adapter<ExpensePhotoAdapter.PhotoHolder> {
    private final Activity activity;
    private final List<String> urls;
    /**
     * Optional. While it is null, taps do nothing.
     */
    private OnPhotoClickListener onPhotoClickListener;

    /** A photo was tapped. */
    public interface OnPhotoClickListener {
        void onClick(int position);
    }

    public ExpensePhotoAdapter(Activity activity, List<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself. The parent
        // is still passed so the item's layout params resolve against it.
        return new PhotoHolder(LayoutInflater.from(activity).inflate(R.layout.item_expense_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoHolder holder, int position) {
        // Glide is tied to the activity, so its loading is scoped to that activity.
        Glide.with(activity).load(urls.get(position)).into(holder.photo);
        // A new listener replaces the old one on every bind, so a recycled holder never reports
        // its previous item.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPhotoClickListener != null) {
                    // The position is read when the tap happens, not when the item was bound, so
                    // it stays correct after items shift. RecyclerView gives NO_POSITION (-1) if
                    // the item has left the adapter.
                    onPhotoClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.expense_photo);
        }
    }
}
