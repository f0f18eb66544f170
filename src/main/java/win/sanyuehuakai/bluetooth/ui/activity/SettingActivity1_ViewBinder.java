/*
 * Butterknife entry point for SettingActivity1 that hands the finder, activity and view source to
 * a new SettingActivity1_ViewBinding, returned as its Unbinder.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettingActivity1_ViewBinder implements ViewBinder<SettingActivity1> {
  @Override public Unbinder bind(Finder finder, SettingActivity1 target, Object source) {
    return new SettingActivity1_ViewBinding<>(target, finder, source);
  }
}
