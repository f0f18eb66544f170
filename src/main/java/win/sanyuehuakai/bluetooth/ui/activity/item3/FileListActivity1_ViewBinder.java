/*
 * Binder hook that builds a FileListActivity1_ViewBinding for the given target and source and
 * returns it as the Unbinder that later clears those bindings.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FileListActivity1_ViewBinder implements ViewBinder<win.sanyuehuakai.bluetooth.ui.activity.item3.FileListActivity1> {
  @Override
  public Unbinder bind(Finder finder, win.sanyuehuakai.bluetooth.ui.activity.item3.FileListActivity1 target, Object source) {
    return new win.sanyuehuakai.bluetooth.ui.activity.item3.FileListActivity1_ViewBinding<>(target, finder, source);
  }
}
