/*
 * Finds the list and title views in source and stores them on the target. It keeps title_left so
 * its click listener can be removed. unbind clears the two fields and the listener, then the
 * target, and a second call throws.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

/**
 * Binds WebPicListActivity's list and title, and sends title_left clicks to click(View).
 */
public class WebPicListActivity_ViewBinding<T extends WebPicListActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the listener it set.
   */
  private View viewTitleLeft;

  public WebPicListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.rec = finder.findRequiredViewAsType(source, R.id.rec, "field 'rec'", XRecyclerView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // title_left gets no field; the lookup exists only to attach the click handler.
    View view = finder.findRequiredView(source, R.id.title_left, "method 'click'");
    viewTitleLeft = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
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
    // target is null only after a previous unbind, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rec = null;
    target.title = null;

    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;

    // Cleared last so the guard above marks this binding as spent.
    this.target = null;
  }
}
