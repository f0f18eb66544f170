/*
 * Fills the activity's three tab fields and gives each tab its own debounced listener that calls
 * target.onClick with the tapped view. unbind nulls the fields and detaches the listeners, and it
 * may be called only once.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

/**
 * Binds the three tabs and routes their clicks to target.onClick.
 */
public class Main1Activity_ViewBinding<T extends Main1Activity> implements Unbinder {
  protected T target;

  /**
   * The bound tabs in order; kept only so unbind can detach every listener.
   */
  private View[] tabViews;

  public Main1Activity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tab1 = finder.findRequiredViewAsType(source, R.id.tab1, "field 'tab1' and method 'onClick'", TextView.class);
    target.tab2 = finder.findRequiredViewAsType(source, R.id.tab2, "field 'tab2' and method 'onClick'", TextView.class);
    target.tab3 = finder.findRequiredViewAsType(source, R.id.tab3, "field 'tab3' and method 'onClick'", TextView.class);
    // The array holds the same three views as the fields, so the loops cover each tab once.
    tabViews = new View[]{target.tab1, target.tab2, target.tab3};
    for (View view : tabViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Every tab routes to the same onClick, which tells the tabs apart by view id.
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;

    for (View view : tabViews) {
      view.setOnClickListener(null);
    }
    tabViews = null;

    this.target = null;
  }
}
