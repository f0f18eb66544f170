/*
 * Butter Knife binding for PicListActivity1. The constructor looks up the title, the two
 * right-hand text views, the grid and the back view, and stores them in the activity's fields. It
 * sends clicks on text_tight, text_tight1 and title_left to the activity's click method. unbind
 * reverses this by clearing those fields and listeners, and it may be called only once.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

public class PicListActivity1_ViewBinding<T extends PicListActivity1> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept here only so that unbind can remove their listeners.
   */
  private View view2131231173;

  private View view2131231174;

  private View view2131231186;

  public PicListActivity1_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.text_tight, "field 'text_tight' and method 'click'");
    target.text_tight = finder.castView(view, R.id.text_tight, "field 'text_tight'", TextView.class);
    view2131231173 = view;
    // The debouncing listener filters clicks that come in rapid succession, on top of the
    // activity's own clickable guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_tight1, "field 'text_tight1' and method 'click'");
    target.text_tight1 = finder.castView(view, R.id.text_tight1, "field 'text_tight1'", TextView.class);
    view2131231174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rec = finder.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    // The back view gets only a listener and no field, since the activity reaches it solely
    // through click.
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
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.text_tight = null;
    target.text_tight1 = null;
    target.rec = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131231173.setOnClickListener(null);
    view2131231173 = null;
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
    view2131231186.setOnClickListener(null);
    view2131231186 = null;

    this.target = null;
  }
}
