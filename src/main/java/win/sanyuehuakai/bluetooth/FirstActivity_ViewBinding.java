/*
 * Fills the splash activity's bg and text fields from the view tree when binding, and nulls them
 * when unbinding. The binding can be released only once.
 */
package win.sanyuehuakai.bluetooth;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds the splash screen's background image and countdown text.
 */
public class FirstActivity_ViewBinding<T extends FirstActivity> implements Unbinder {
  protected T target;

  public FirstActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.bg = finder.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.text = finder.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must pair each bind with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bg = null;
    target.text = null;

    this.target = null;
  }
}
