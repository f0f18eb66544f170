/*
 * Butter Knife entry point for FirstFragment: each bind call makes a new
 * FirstFragment_ViewBinding, whose returned Unbinder later clears the fields it set.
 */
package win.sanyuehuakai.bluetooth.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FirstFragment_ViewBinder implements ViewBinder<FirstFragment> {
  @Override
  public Unbinder bind(Finder finder, FirstFragment target, Object source) {
    return new FirstFragment_ViewBinding<>(target, finder, source);
  }
}
