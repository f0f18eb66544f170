/*
 * Butter Knife entry point for FileListActivity: bind returns a FileListActivity_ViewBinding for
 * the given target, finder and source.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FileListActivity_ViewBinder implements ViewBinder<FileListActivity> {
  @Override public Unbinder bind(Finder finder, FileListActivity target, Object source) {
    return new FileListActivity_ViewBinding<>(target, finder, source);
  }
}
