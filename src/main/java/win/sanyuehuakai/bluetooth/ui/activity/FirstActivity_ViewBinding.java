/*
 * Binds FirstActivity's views and click handlers in the constructor and releases them in unbind.
 * Five fields on the target are filled from the source by id, and each lookup fails if its view is
 * absent. Two views, text_tight and title_left, send taps to the target's click method through a
 * debouncing listener. Those two views are kept in their own fields so that unbind can detach
 * their listeners. unbind clears the target's fields, then the listeners, then the target itself.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

public class FirstActivity_ViewBinding<T extends FirstActivity> implements Unbinder {
    protected T target;

    private View view2131231173;

    private View view2131231186;

    public FirstActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // text_tight is both a bound field and a click source, so the view is fetched once, cast
        // for the field and kept for unbind.
        View view = finder.findRequiredView(source, R.id.text_tight, "field 'text_tight' and method 'click'");
        target.text_tight = finder.castView(view, R.id.text_tight, "field 'text_tight'", TextView.class);
        view2131231173 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
        }
        });
        target.search = finder.findRequiredViewAsType(source, R.id.search, "field 'search'", Button.class);
        target.rv = finder.findRequiredViewAsType(source, R.id.rv_bt, "field 'rv'", RecyclerView.class);
        target.tv_tips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
        // title_left has no field on the target. Only its click listener is bound.
        view = finder.findRequiredView(source, R.id.title_left, "method 'click'");
        view2131231186 = view;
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
        // A null target means unbind has already run, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.text_tight = null;
        target.search = null;
        target.rv = null;
        target.tv_tips = null;

        // The listeners are detached before the references are dropped, so the views stop calling
        // into the released target.
        view2131231173.setOnClickListener(null);
        view2131231173 = null;
        view2131231186.setOnClickListener(null);
        view2131231186 = null;

        this.target = null;
    }
}
