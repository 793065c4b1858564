/*
 * Finds the web screen's scrollable text, its text view and the web view by id, and wraps the
 * included toolbar in a nested binding. bind forwards the view model to that toolbar and sets
 * nothing else.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soltevik.tmc.BR;
import com.soltevik.tmc.R;
import com.soltevik.tmc.ui.base.viewmodel.ToolbarViewModel;

/** Binding of fragment_web: the title bar, the text and the web page. */
public class FragmentWebBinding extends ViewModelBinding<ToolbarViewModel<?>> {
    public final LayoutToolbarBinding include;
    public final ScrollView textScroll;
    public final TextView tvText;
    public final WebView webView;

    public FragmentWebBinding(Object bindingComponent, View root) {
        // 0 matches bind, which watches no values.
        super(bindingComponent, root, 0);
        include = new LayoutToolbarBinding(bindingComponent, root.findViewById(R.id.include));
        textScroll = root.findViewById(R.id.text_scroll);
        tvText = root.findViewById(R.id.tv_text);
        webView = root.findViewById(R.id.web_view);
    }

    @Override
    protected void bind(ToolbarViewModel<?> viewModel) {
        include.setVariable(BR.viewModel, viewModel);
    }
}
