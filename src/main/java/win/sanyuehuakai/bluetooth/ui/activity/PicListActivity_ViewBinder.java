/*
 * Butter Knife entry point: bind returns a new PicListActivity_ViewBinding for the given activity
 * and source as its Unbinder.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PicListActivity_ViewBinder implements ViewBinder<PicListActivity> {
  @Override public Unbinder bind(Finder finder, PicListActivity target, Object source) {
    return new PicListActivity_ViewBinding<>(target, finder, source);
  }
}
