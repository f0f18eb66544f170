/*
 * Returns a Main1Activity_ViewBinding built from the target, finder and source as the Unbinder for
 * Main1Activity.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Main1Activity_ViewBinder implements ViewBinder<Main1Activity> {
  @Override public Unbinder bind(Finder finder, Main1Activity target, Object source) {
    return new Main1Activity_ViewBinding<>(target, finder, source);
  }
}
