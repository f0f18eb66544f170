/*
 * Butter Knife entry point for FirstActivity: bind returns a FirstActivity_ViewBinding for the
 * given target, finder and source.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FirstActivity_ViewBinder implements ViewBinder<FirstActivity> {
  @Override public Unbinder bind(Finder finder, FirstActivity target, Object source) {
    return new FirstActivity_ViewBinding<>(target, finder, source);
  }
}
