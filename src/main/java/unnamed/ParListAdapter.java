/*
 * Binds each standard row's name and content into the par_name and par_content views of the row
 * layout given to the constructor. The base list adapter owns the rows and calls convert for each
 * row it shows.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltevik.base.BaseListAdapter;
import com.soltevik.tmc.R;
import com.soltevik.tmc.entity.res.CriteriaListDto;

import java.util.List;

/** The rows of my travel standards: what each standard is for and what it allows. */
public class ParListAdapter extends BaseListAdapter<CriteriaListDto.RowsDTO> {

    public ParListAdapter(Context context, int layoutId, List<CriteriaListDto.RowsDTO> data, boolean editable) {
        super(context, layoutId, data);
    }

    @Override
    protected void convert(View view, CriteriaListDto.RowsDTO row, int position) {
        ((TextView) view.findViewById(R.id.par_name)).setText(row.getName());
        ((TextView) view.findViewById(R.id.par_content)).setText(row.getContent());
    }

    public void clear() {
        data.clear();
    }
}
