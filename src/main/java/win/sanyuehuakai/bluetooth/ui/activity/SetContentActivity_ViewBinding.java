/*
 * Butter Knife binding for SetContentActivity that only fills view fields: the title, the two
 * right-hand text views, both radio groups and their buttons. No listeners are set here, so the
 * activity attaches its back and radio-group listeners itself in initView. unbind nulls the same
 * fields and refuses a second call.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

public class SetContentActivity_ViewBinding<T extends SetContentActivity> implements Unbinder {
  protected T target;

  public SetContentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup throws with the quoted description if the layout lacks that view. A
    // missing id therefore fails at bind time rather than later, when the view is used.
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text_tight = finder.findRequiredViewAsType(source, R.id.text_tight, "field 'text_tight'", TextView.class);
    target.text_tight1 = finder.findRequiredViewAsType(source, R.id.text_tight1, "field 'text_tight1'", TextView.class);
    target.radio0 = finder.findRequiredViewAsType(source, R.id.radio0, "field 'radio0'", RadioButton.class);
    target.radio1 = finder.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
    target.radio2 = finder.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    target.rg = finder.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.radio01 = finder.findRequiredViewAsType(source, R.id.radio01, "field 'radio01'", RadioButton.class);
    target.radio11 = finder.findRequiredViewAsType(source, R.id.radio11, "field 'radio11'", RadioButton.class);
    target.radio21 = finder.findRequiredViewAsType(source, R.id.radio21, "field 'radio21'", RadioButton.class);
    target.radio31 = finder.findRequiredViewAsType(source, R.id.radio31, "field 'radio31'", RadioButton.class);
    target.rg1 = finder.findRequiredViewAsType(source, R.id.rg1, "field 'rg1'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a second unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the activity's view fields are null, so nothing in it should touch them once it
    // is unbound.
    target.title = null;
    target.text_tight = null;
    target.text_tight1 = null;
    target.radio0 = null;
    target.radio1 = null;
    target.radio2 = null;
    target.rg = null;
    target.radio01 = null;
    target.radio11 = null;
    target.radio21 = null;
    target.radio31 = null;
    target.rg1 = null;

    this.target = null;
  }
}
