/*
 * Assigns SettingActivity1's view fields from a layout source through Butterknife's Finder, and
 * clears them again on unbind. The constructor looks up each view by its R.id and stores it
 * directly into the activity's fields. Those fields must therefore not be private, since this
 * class writes them from the same package. After unbind every field is null and the target is
 * dropped, so one binding can be unbound only once.
 */
package win.sanyuehuakai.bluetooth.ui.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

public class SettingActivity1_ViewBinding<T extends SettingActivity1> implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * findRequiredViewAsType throws when an id is absent from the source or the view has another
   * type. A layout missing any of these ids fails at binding time rather than later, when the
   * activity uses the field.
   */
  public SettingActivity1_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.et1 = finder.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
    target.et11 = finder.findRequiredViewAsType(source, R.id.et11, "field 'et11'", EditText.class);
    target.et2 = finder.findRequiredViewAsType(source, R.id.et2, "field 'et2'", EditText.class);
    target.et3 = finder.findRequiredViewAsType(source, R.id.et3, "field 'et3'", EditText.class);
    target.et4 = finder.findRequiredViewAsType(source, R.id.et4, "field 'et4'", EditText.class);
    target.et5 = finder.findRequiredViewAsType(source, R.id.et5, "field 'et5'", EditText.class);
    target.et6 = finder.findRequiredViewAsType(source, R.id.et6, "field 'et6'", EditText.class);
    target.et7 = finder.findRequiredViewAsType(source, R.id.et7, "field 'et7'", EditText.class);
    target.et8 = finder.findRequiredViewAsType(source, R.id.et8, "field 'et8'", EditText.class);
    target.et9 = finder.findRequiredViewAsType(source, R.id.et9, "field 'et9'", EditText.class);
    target.checkbox1 = finder.findRequiredViewAsType(source, R.id.checkbox1, "field 'checkbox1'", CheckBox.class);
    target.checkbox = finder.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.buildTime = finder.findRequiredViewAsType(source, R.id.buildTime, "field 'buildTime'", TextView.class);
    target.radio0 = finder.findRequiredViewAsType(source, R.id.radio0, "field 'radio0'", RadioButton.class);
    target.radio1 = finder.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
    target.radio2 = finder.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    target.rg = finder.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.radio01 = finder.findRequiredViewAsType(source, R.id.radio01, "field 'radio01'", RadioButton.class);
    target.radio11 = finder.findRequiredViewAsType(source, R.id.radio11, "field 'radio11'", RadioButton.class);
    target.radio21 = finder.findRequiredViewAsType(source, R.id.radio21, "field 'radio21'", RadioButton.class);
    target.radio31 = finder.findRequiredViewAsType(source, R.id.radio31, "field 'radio31'", RadioButton.class);
    target.rg1 = finder.findRequiredViewAsType(source, R.id.rg1, "field 'rg1'", RadioGroup.class);
    // save, test1 and test2 only need click listeners, so they are bound as plain View without a
    // type check.
    target.save = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.test1 = finder.findRequiredView(source, R.id.test1, "field 'test1'");
    target.test2 = finder.findRequiredView(source, R.id.test2, "field 'test2'");
    target.mac = finder.findRequiredViewAsType(source, R.id.mac, "field 'mac'", TextView.class);
  }

  /**
   * Nulls every field set in the constructor so the activity keeps no view references. A second
   * call throws because target is already null.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et1 = null;
    target.et11 = null;
    target.et2 = null;
    target.et3 = null;
    target.et4 = null;
    target.et5 = null;
    target.et6 = null;
    target.et7 = null;
    target.et8 = null;
    target.et9 = null;
    target.checkbox1 = null;
    target.checkbox = null;
    target.buildTime = null;
    target.radio0 = null;
    target.radio1 = null;
    target.radio2 = null;
    target.rg = null;
    target.radio01 = null;
    target.radio11 = null;
    target.radio21 = null;
    target.radio31 = null;
    target.rg1 = null;
    target.save = null;
    target.test1 = null;
    target.test2 = null;
    target.mac = null;

    // Clearing target last is what makes a repeated unbind throw at the check above.
    this.target = null;
  }
}
