/*
 * Returns a new PicListActivity_ViewBinding for the given PicListActivity, Finder and source; the
 * returned Unbinder releases those bindings.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PicListActivity_ViewBinder implements ViewBinder<PicListActivity> {
  @Override
  public Unbinder bind(Finder finder, PicListActivity target, Object source) {
    return new PicListActivity_ViewBinding<>(target, finder, source);
  }
}
