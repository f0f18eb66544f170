/*
 * Butter Knife entry point for SecendFragment: each bind call builds a new
 * SecendFragment_ViewBinding whose unbind later clears the two list fields.
 */
package win.sanyuehuakai.bluetooth.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SecendFragment_ViewBinder implements ViewBinder<SecendFragment> {
  @Override
  public Unbinder bind(Finder finder, SecendFragment target, Object source) {
    return new SecendFragment_ViewBinding<>(target, finder, source);
  }
}
