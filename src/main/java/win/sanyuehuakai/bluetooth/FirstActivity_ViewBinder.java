/*
 * Butter Knife binder for FirstActivity: bind passes target, finder and source to a new
 * FirstActivity_ViewBinding, returned as the Unbinder.
 */
package win.sanyuehuakai.bluetooth;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FirstActivity_ViewBinder implements ViewBinder<FirstActivity> {
  @Override
  public Unbinder bind(Finder finder, FirstActivity target, Object source) {
    return new FirstActivity_ViewBinding<>(target, finder, source);
  }
}
