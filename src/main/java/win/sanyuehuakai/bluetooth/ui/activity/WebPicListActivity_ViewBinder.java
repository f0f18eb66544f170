/*
 * Lets ButterKnife bind a WebPicListActivity by creating a WebPicListActivity_ViewBinding for it
 * and returning it as the Unbinder.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebPicListActivity_ViewBinder implements ViewBinder<WebPicListActivity> {
  @Override
  public Unbinder bind(Finder finder, WebPicListActivity target, Object source) {
    return new WebPicListActivity_ViewBinding<>(target, finder, source);
  }
}
