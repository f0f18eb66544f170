/*
 * Passes Butter Knife view binding for Item3Activity on to Item3Activity_ViewBinding, handing over
 * the finder and source unchanged.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3_1;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class Item3Activity_ViewBinder implements ViewBinder<Item3Activity> {
  @Override
  public Unbinder bind(Finder finder, Item3Activity target, Object source) {
    return new Item3Activity_ViewBinding<>(target, finder, source);
  }
}
