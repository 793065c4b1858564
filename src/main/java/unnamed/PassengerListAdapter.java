/*
 * Fills each passenger row in convert and wires its check box, edit and delete buttons to
 * listeners that receive only the row's position, so every change to the list is made by the
 * screen. The price check given to the constructor or to setCheckPriceDto sets each row's opacity
 * through allowed when the row is bound. A tap resets the box to the item's checked flag, so the
 * box only changes once that flag is updated and the row is bound again.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.CheckPriceDto;
import com.soltevik.tmc.entity.res.PersonPassengerDto;
import com.soltevik.tmc.utils.CardNoUtils;

import java.util.List;

/**
 * The user's frequent passengers, one a row: name, card and phone, a check box to pick it, edit
 * and delete. A row whose age type the flight's price check has no fare for is shown faded.
 */
public class PassengerListAdapter extends BaseListAdapter<PersonPassengerDto.ResultDTO.RowsDTO> {
    /**
     * May be null, and then every row is shown at full opacity. A value set later only affects
     * rows as they are next bound.
     */
    private CheckPriceDto checkPriceDto;
    private OnCheckedClickListener onCheckedClick;
    private OnDeleteClickListener onDeleteClick;
    private OnEditClickListener onEditClick;

    public PassengerListAdapter(Context context, int layoutId, List<PersonPassengerDto.ResultDTO.RowsDTO> data, CheckPriceDto checkPriceDto) {
        super(context, layoutId, data);
        this.checkPriceDto = checkPriceDto;
    }

    public void setCheckPriceDto(CheckPriceDto checkPriceDto) {
        this.checkPriceDto = checkPriceDto;
    }

    public void setOnCheckedClick(OnCheckedClickListener onCheckedClick) {
        this.onCheckedClick = onCheckedClick;
    }

    public void setOnDeleteClick(OnDeleteClickListener onDeleteClick) {
        this.onDeleteClick = onDeleteClick;
    }

    public void setOnEditClick(OnEditClickListener onEditClick) {
        this.onEditClick = onEditClick;
    }

    /**
     * The card label is the ID-card text only for card type "NI". Any other type, null included,
     * gets the passport text.
     */
    @Override
    protected void convert(View view, PersonPassengerDto.ResultDTO.RowsDTO item, final int position) {
        ((TextView) view.findViewById(R.id.passenger_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.passenger_card)).setText(("NI".equals(item.getCardType()) ? "身份证 " : "护照 ")
                + CardNoUtils.getCardNoJM(item.getCardNo()));
        ((TextView) view.findViewById(R.id.passenger_phone)).setText(item.getPhone());
        CheckBox check = view.findViewById(R.id.passenger_check);
        check.setChecked(item.isChecked());
        view.setAlpha(allowed(item.getAgeType()) ? 1f : 0.5f);
        // Each listener keeps the position from this bind, so it acts on the row this view showed
        // at that time.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen decides whether the pick counts; the box shows the row's state.
                ((CheckBox) v).setChecked(getItem(position).isChecked());
                // With no listener set, the tap only resets the box.
                if (onCheckedClick != null) {
                    onCheckedClick.onClick(position);
                }
            }
        });
        view.findViewById(R.id.passenger_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditClick != null) {
                    onEditClick.onClick(position);
                }
            }
        });
        view.findViewById(R.id.passenger_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteClick != null) {
                    onDeleteClick.onClick(position);
                }
            }
        });
    }

    /** Whether the price check (if any) has a fare for this age type. */
    private boolean allowed(String ageType) {
        // Without a price check, no age type is blocked.
        if (checkPriceDto == null) {
            return true;
        }
        if ("CHD".equals(ageType)) {
            return checkPriceDto.getChdPrice() != null && checkPriceDto.getChdPrice().getPrice() != null;
        }
        if ("INF".equals(ageType)) {
            return checkPriceDto.getTicketPriceInf() != null && checkPriceDto.getTicketPriceInf().getPrice() != null;
        }
        // Any age type other than CHD or INF, null included, is checked against the adult fare.
        // Example: ageType "INF" with no infant fare returns false, so the row gets alpha 0.5.
        return checkPriceDto.getAtdPrice() != null && checkPriceDto.getAtdPrice().getPrice() != null;
    }

    public interface OnCheckedClickListener {
        void onClick(int position);
    }

    public interface OnDeleteClickListener {
        void onClick(int position);
    }

    public interface OnEditClickListener {
        void onClick(int position);
    }
}
