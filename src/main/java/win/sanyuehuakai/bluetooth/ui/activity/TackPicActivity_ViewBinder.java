/*
 * Lets ButterKnife bind a TackPicActivity by creating the TackPicActivity_ViewBinding that fills
 * its view fields.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TackPicActivity_ViewBinder implements ViewBinder<TackPicActivity> {
  @Override
  public Unbinder bind(Finder finder, TackPicActivity target, Object source) {
    return new TackPicActivity_ViewBinding<>(target, finder, source);
  }
}
