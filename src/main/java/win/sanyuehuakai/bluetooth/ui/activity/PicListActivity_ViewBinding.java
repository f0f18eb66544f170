/*
 * Finds the activity's views in source through the Finder when constructed, writes them into the
 * target's fields and keeps the two clicked views so unbind can later detach their listeners.
 * unbind clears the fields, then the listeners, then the target, and may run only once.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

/**
 * Butter Knife binding for PicListActivity: its four view fields, and clicks on title_left and
 * text_tight sent to click(View).
 */
public class PicListActivity_ViewBinding<T extends PicListActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener from text_tight.
   */
  private View viewTextTight;

  /**
   * Held only so unbind can remove the click listener from title_left.
   */
  private View viewTitleLeft;

  public PicListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // text_tight is looked up once as a plain View so the same view both fills the field and
    // receives the click listener.
    view = finder.findRequiredView(source, R.id.text_tight, "field 'text_tight' and method 'click'");
    target.text_tight = finder.castView(view, R.id.text_tight, "field 'text_tight'", TextView.class);
    viewTextTight = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.text_tight1 = finder.findRequiredViewAsType(source, R.id.text_tight1, "field 'text_tight1'", TextView.class);
    target.rec = finder.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    // title_left has no field on the activity; it is looked up only to attach the click listener.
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
    // A null target means unbind already ran, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.text_tight = null;
    target.text_tight1 = null;
    target.rec = null;

    viewTextTight.setOnClickListener(null);
    viewTextTight = null;
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;

    // Cleared last so the guard above sees this binding as finished.
    this.target = null;
  }
}
