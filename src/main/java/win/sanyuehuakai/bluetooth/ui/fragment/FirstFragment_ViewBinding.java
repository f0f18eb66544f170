/*
 * Butter Knife binding for FirstFragment: the constructor looks up the state, image and enter
 * views in source, assigns them to the fragment's fields and sends clicks on enter to the
 * fragment's onClick. unbind reverses this and may run only once per binding.
 */
package win.sanyuehuakai.bluetooth.ui.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

public class FirstFragment_ViewBinding<T extends FirstFragment> implements Unbinder {
  protected T target;

  private View enterView;

  public FirstFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.state = finder.findRequiredViewAsType(source, R.id.state, "field 'state'", CheckBox.class);
    target.image = finder.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    View view;
    // enterView is kept so unbind can detach the listener; the required lookups throw if the
    // layout lacks the id, so a missing view fails at bind time.
    view = finder.findRequiredView(source, R.id.enter, "field 'enter' and method 'onClick'");
    target.enter = finder.castView(view, R.id.enter, "field 'enter'", TextView.class);
    enterView = view;
    // DebouncingOnClickListener folds rapid repeated taps together, so onClick runs once for a
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws here because target was set to null the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.state = null;
    target.image = null;
    target.enter = null;

    enterView.setOnClickListener(null);
    enterView = null;

    this.target = null;
  }
}
