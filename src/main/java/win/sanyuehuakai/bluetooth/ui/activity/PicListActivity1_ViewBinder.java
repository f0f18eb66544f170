/*
 * Butter Knife entry point: bind creates a PicListActivity1_ViewBinding for the activity and
 * returns it as the Unbinder.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PicListActivity1_ViewBinder implements ViewBinder<PicListActivity1> {
  @Override public Unbinder bind(Finder finder, PicListActivity1 target, Object source) {
    return new PicListActivity1_ViewBinding<>(target, finder, source);
  }
}
