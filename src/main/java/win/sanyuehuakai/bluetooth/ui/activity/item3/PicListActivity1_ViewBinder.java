/*
 * Returns a new PicListActivity1_ViewBinding, which binds the target's views and click handler
 * from source through the Finder.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PicListActivity1_ViewBinder implements ViewBinder<PicListActivity1> {
  @Override
  public Unbinder bind(Finder finder, PicListActivity1 target, Object source) {
    return new PicListActivity1_ViewBinding<>(target, finder, source);
  }
}
