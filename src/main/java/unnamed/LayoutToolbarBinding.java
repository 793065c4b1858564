/*
 * Fills a title bar from a ToolbarViewModel. The title, the right-hand text and icon, the back
 * icon and the background come from the view model's observable fields. Taps on the back icon, the
 * right text and the right icon run its three commands. Each field is read through watch with its
 * own slot index.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

/** Binding of layout_toolbar, the title bar included by the screens of a ToolbarViewModel. */
public class LayoutToolbarBinding extends ViewModelBinding<ToolbarViewModel<?>> {
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final TextView tvRightText;
    public final ImageView ivRightIcon;

    public LayoutToolbarBinding(Object bindingComponent, View root) {
        // 9 is the number of watch slots that bind uses, indices 0 through 8.
        super(bindingComponent, root, 9);
        ivBack = root.findViewById(R.id.iv_back);
        tvTitle = root.findViewById(R.id.tv_title);
        tvRightText = root.findViewById(R.id.tv_right_text);
        ivRightIcon = root.findViewById(R.id.iv_right_icon);
    }

    @Override
    protected void bind(final ToolbarViewModel<?> vm) {
        tvTitle.setText(this.<String>watch(0, vm.titleText));
        tvTitle.setTextColor(this.<Integer>watch(1, vm.titleTextColor));
        tvRightText.setText(this.<String>watch(2, vm.rightText));
        tvRightText.setVisibility(this.<Integer>watch(3, vm.rightTextVisible));
        tvRightText.setTextColor(this.<Integer>watch(4, vm.rightTextColor));
        // A null drawable leaves the layout's own back icon in place.
        if (this.<Drawable>watch(5, vm.toolIvBackOb) != null) {
            ivBack.setImageDrawable(vm.toolIvBackOb.get());
        }
        ivRightIcon.setVisibility(this.<Integer>watch(6, vm.rightIconVisible));
        ivRightIcon.setImageDrawable(this.<Drawable>watch(7, vm.rightIconBackground));
        // 0 means no colour was given, so the layout background stays; as a result, the colour
        // value 0 itself can never be applied.
        if (this.<Integer>watch(8, vm.toolBackground) != 0) {
            getRoot().setBackgroundColor(vm.toolBackground.get());
        }
        // All three taps run their commands with no argument.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.backOnClick.execute();
            }
        });
        tvRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.rightTextOnClick.execute();
            }
        });
        ivRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vm.rightIconOnClick.execute();
            }
        });
    }
}
