/*
 * Assigns SettingActivity's view fields from a layout source through Butterknife's Finder, and
 * clears them on unbind, in the same pattern as SettingActivity1_ViewBinding. The set of views
 * differs: this binding adds et10, tvFenBianlv, check and check1, and has no et6, et7, test1 or
 * test2. Every lookup here is a required one, so the SettingActivity layout must contain all of
 * these ids with matching view types, or binding throws. The fields it writes must be visible from
 * this package.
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

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Each required lookup throws on a missing id or a wrong view type, so binding stops at the
   * first such field.
   */
  public SettingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.et1 = finder.findRequiredViewAsType(source, R.id.et1, "field 'et1'", EditText.class);
    target.et11 = finder.findRequiredViewAsType(source, R.id.et11, "field 'et11'", EditText.class);
    target.et2 = finder.findRequiredViewAsType(source, R.id.et2, "field 'et2'", EditText.class);
    target.et3 = finder.findRequiredViewAsType(source, R.id.et3, "field 'et3'", EditText.class);
    target.et4 = finder.findRequiredViewAsType(source, R.id.et4, "field 'et4'", EditText.class);
    target.et5 = finder.findRequiredViewAsType(source, R.id.et5, "field 'et5'", EditText.class);
    target.et8 = finder.findRequiredViewAsType(source, R.id.et8, "field 'et8'", EditText.class);
    target.et9 = finder.findRequiredViewAsType(source, R.id.et9, "field 'et9'", EditText.class);
    target.et10 = finder.findRequiredViewAsType(source, R.id.et10, "field 'et10'", EditText.class);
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
    // save is bound as a plain View, so any view type with that id is accepted.
    target.save = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.mac = finder.findRequiredViewAsType(source, R.id.mac, "field 'mac'", TextView.class);
    // The field name and its id differ here, so renaming one side must keep this pair matched.
    target.tvFenBianlv = finder.findRequiredViewAsType(source, R.id.tv_fenbianlv, "field 'tvFenBianlv'", TextView.class);
    target.check = finder.findRequiredViewAsType(source, R.id.check, "field 'check'", CheckBox.class);
    target.check1 = finder.findRequiredViewAsType(source, R.id.check1, "field 'check1'", CheckBox.class);
  }

  /**
   * Nulls every field set in the constructor, including the four extra ones. Once target is
   * cleared, a second call throws.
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
    target.et8 = null;
    target.et9 = null;
    target.et10 = null;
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
    target.mac = null;
    target.tvFenBianlv = null;
    target.check = null;
    target.check1 = null;

    this.target = null;
  }
}
