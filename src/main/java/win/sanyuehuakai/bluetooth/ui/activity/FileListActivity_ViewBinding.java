/*
 * Finds FileListActivity's views in source and stores them in the activity's title, title_right
 * and rec fields, sending clicks on title_right and title_left to target.click through debouncing
 * listeners. unbind reverses this by clearing the three fields, removing both listeners and
 * dropping target, so a second call throws.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;
import win.sanyuehuakai.bluetooth.view.SlideRecyclerView;

public class FileListActivity_ViewBinding<T extends FileListActivity> implements Unbinder {
    protected T target;

    private View viewTitleRight;

    private View viewTitleLeft;

    public FileListActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // title_right is fetched as a plain View so it can be both cast for the field and given
        // the click listener; viewTitleRight keeps it so unbind can detach that listener.
        view = finder.findRequiredView(source, R.id.title_right, "field 'title_right' and method 'click'");
        target.title_right = finder.castView(view, R.id.title_right, "field 'title_right'", ImageView.class);
        viewTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        target.rec = finder.findRequiredViewAsType(source, R.id.rec, "field 'rec'", SlideRecyclerView.class);
        // title_left has no field in the activity, so only its listener is set, and viewTitleLeft
        // keeps the view for unbind.
        view = finder.findRequiredView(source, R.id.title_left, "method 'click'");
        viewTitleLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Once the bindings are cleared, target is null, so unbinding twice throws instead of
        // touching views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.title_right = null;
        target.rec = null;

        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
        viewTitleLeft.setOnClickListener(null);
        viewTitleLeft = null;

        this.target = null;
    }
}
