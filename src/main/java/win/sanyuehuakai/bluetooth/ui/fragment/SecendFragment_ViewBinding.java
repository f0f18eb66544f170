/*
 * Assigns the rec1 and rec lists of SecendFragment from source by id and fails at bind time if
 * either id is missing. unbind sets both fields and target to null, so a second call throws
 * IllegalStateException.
 */
package win.sanyuehuakai.bluetooth.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

public class SecendFragment_ViewBinding<T extends SecendFragment> implements Unbinder {
  protected T target;

  public SecendFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rec1 = finder.findRequiredViewAsType(source, R.id.rec1, "field 'rec1'", RecyclerView.class);
    target.rec = finder.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rec1 = null;
    target.rec = null;

    this.target = null;
  }
}
