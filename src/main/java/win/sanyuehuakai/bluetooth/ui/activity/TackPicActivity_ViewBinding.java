/*
 * Fills a TackPicActivity's view fields from its layout and clears them again on unbind. The
 * constructor looks up five ImageView slots, a RecyclerView and two take buttons by id, and unbind
 * may be called only once.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

public class TackPicActivity_ViewBinding<T extends TackPicActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if the id is missing or its view is not of the given type, so the layout
   * must contain all eight views.
   */
  public TackPicActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.con1 = finder.findRequiredViewAsType(source, R.id.con1, "field 'con1'", ImageView.class);
    target.con2 = finder.findRequiredViewAsType(source, R.id.con2, "field 'con2'", ImageView.class);
    target.con3 = finder.findRequiredViewAsType(source, R.id.con3, "field 'con3'", ImageView.class);
    target.con4 = finder.findRequiredViewAsType(source, R.id.con4, "field 'con4'", ImageView.class);
    target.con5 = finder.findRequiredViewAsType(source, R.id.con5, "field 'con5'", ImageView.class);
    target.rec = finder.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    target.btn_take1 = finder.findRequiredViewAsType(source, R.id.btn_take1, "field 'btn_take1'", ImageView.class);
    target.btn_take = finder.findRequiredViewAsType(source, R.id.btn_take, "field 'btn_take'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.con1 = null;
    target.con2 = null;
    target.con3 = null;
    target.con4 = null;
    target.con5 = null;
    target.rec = null;
    target.btn_take1 = null;
    target.btn_take = null;

    this.target = null;
  }
}
