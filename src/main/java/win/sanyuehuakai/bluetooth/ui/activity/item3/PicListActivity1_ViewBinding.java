/*
 * Binds PicListActivity1's title, text_tight, text_tight1 and rec to views found in source, where
 * a missing required view throws, and sends clicks on text_tight, text_tight1 and title_left to
 * target.click. unbind reverses this: it clears the fields and listeners and then the target, so a
 * second call throws IllegalStateException.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import android.support.annotation.CallSuper;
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
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View textTightClickView;

  private View textTight1ClickView;

  private View titleLeftClickView;

  public PicListActivity1_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.text_tight, "field 'text_tight' and method 'click'");
    target.text_tight = finder.castView(view, R.id.text_tight, "field 'text_tight'", TextView.class);
    textTightClickView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's reset has
    // run, so a double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_tight1, "field 'text_tight1' and method 'click'");
    target.text_tight1 = finder.castView(view, R.id.text_tight1, "field 'text_tight1'", TextView.class);
    textTight1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rec = finder.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.title_left, "method 'click'");
    titleLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.text_tight = null;
    target.text_tight1 = null;
    target.rec = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // target.
    textTightClickView.setOnClickListener(null);
    textTightClickView = null;
    textTight1ClickView.setOnClickListener(null);
    textTight1ClickView = null;
    titleLeftClickView.setOnClickListener(null);
    titleLeftClickView = null;

    this.target = null;
  }
}
