/*
 * Butter Knife entry point for BleListActivity: bind creates a BleListActivity_ViewBinding, which
 * fills the activity's view fields and click listeners.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BleListActivity_ViewBinder implements ViewBinder<BleListActivity> {
  @Override public Unbinder bind(Finder finder, BleListActivity target, Object source) {
    return new BleListActivity_ViewBinding<>(target, finder, source);
  }
}
