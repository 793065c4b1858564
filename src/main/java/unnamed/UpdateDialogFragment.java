/*
 * Shows an update dialog built from the title, the remark, the type and the download url passed to
 * the constructor. onCreate fixes the dialog style and makes the dialog cancelable unless type is
 * 1. onCreateView also hides the later button for type 1, which leaves only the update button.
 * Tapping that button opens the url with an ACTION_VIEW intent and then reports the url through
 * succeed.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltevik.base.BasePopFragment;
import com.soltevik.tmc.R;

import java.util.Collections;

/**
 * The update pop-up of a newer app version: what is new, and 立即更新, which opens the download
 * address and hands it to the callback. A required update (type 1) can't be put off.
 */
public class UpdateDialogFragment extends BasePopFragment<String> {
    private final String title;
    private final String remark;
    private final int type;
    private final String url;

    public UpdateDialogFragment(String title, String remark, int type, String url) {
        this.title = title;
        this.remark = remark;
        this.type = type;
        this.url = url;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_normal);
        // Type 1 turns off back-press and outside-tap dismissal; any other type, 0 or 2 for
        // example, can be dismissed.
        setCancelable(type != 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        ((TextView) view.findViewById(R.id.update_title)).setText(title);
        ((TextView) view.findViewById(R.id.update_remark)).setText(remark);
        View later = view.findViewById(R.id.update_later);
        // GONE rather than INVISIBLE, so the layout takes no space for the hidden button; for
        // other types the button just dismisses.
        later.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // succeed runs after startActivity and receives the url as a one-element list.
                succeed(Collections.singletonList(url));
            }
        });
        return view;
    }
}
