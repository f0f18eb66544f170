/*
 * Butter Knife entry point: bind creates a SetContentActivity_ViewBinding for the activity and
 * returns it as the Unbinder.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SetContentActivity_ViewBinder implements ViewBinder<SetContentActivity> {
  @Override public Unbinder bind(Finder finder, SetContentActivity target, Object source) {
    return new SetContentActivity_ViewBinding<>(target, finder, source);
  }
}
