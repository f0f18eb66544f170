/*
 * Factory that ButterKnife calls to bind a BleListActivity2, returning the binding that can later
 * undo it.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BleListActivity2_ViewBinder implements ViewBinder<BleListActivity2> {
  @Override
  public Unbinder bind(Finder finder, BleListActivity2 target, Object source) {
    return new BleListActivity2_ViewBinding<>(target, finder, source);
  }
}
