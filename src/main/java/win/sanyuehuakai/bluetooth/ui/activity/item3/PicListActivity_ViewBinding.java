/*
 * Binds the views of a PicListActivity layout to the activity's fields and sends clicks on five
 * views to the activity's click method. The constructor looks up each view through the Finder,
 * casts the typed ones, and wraps every click in a DebouncingOnClickListener. It also keeps the
 * five clickable views in this object's own fields. unbind then nulls the activity's fields,
 * detaches those listeners and clears target, so it can run only once per binding.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

public class PicListActivity_ViewBinding<T extends PicListActivity> implements Unbinder {
  /**
   * Stays set until unbind; a null value is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Each view2131… field keeps one clickable view so unbind can remove its listener. For
   * title_left and zhuan these fields are the only reference, because the activity has no field
   * for them.
   */
  private View view2131231173;

  private View view2131231174;

  private View view2131230932;

  private View view2131231186;

  private View view2131231248;

  /**
   * Every lookup is required, and the description string names the field or method that needs the
   * view, for the error raised when that view is absent from source.
   */
  public PicListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.text_tight, "field 'text_tight' and method 'click'");
    target.text_tight = finder.castView(view, R.id.text_tight, "field 'text_tight'", TextView.class);
    view2131231173 = view;
    // The debouncing wrapper passes a tap on to click and ignores further taps until it
    // re-enables, so a quick double tap runs click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_tight1, "field 'text_tight1' and method 'click'");
    target.text_tight1 = finder.castView(view, R.id.text_tight1, "field 'text_tight1'", TextView.class);
    view2131231174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.rec = finder.findRequiredViewAsType(source, R.id.rec, "field 'rec'", RecyclerView.class);
    target.radio0 = finder.findRequiredViewAsType(source, R.id.radio0, "field 'radio0'", RadioButton.class);
    target.radio1 = finder.findRequiredViewAsType(source, R.id.radio1, "field 'radio1'", RadioButton.class);
    target.radio2 = finder.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    target.rg = finder.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    target.radio01 = finder.findRequiredViewAsType(source, R.id.radio01, "field 'radio01'", RadioButton.class);
    target.radio11 = finder.findRequiredViewAsType(source, R.id.radio11, "field 'radio11'", RadioButton.class);
    target.radio21 = finder.findRequiredViewAsType(source, R.id.radio21, "field 'radio21'", RadioButton.class);
    target.radio31 = finder.findRequiredViewAsType(source, R.id.radio31, "field 'radio31'", RadioButton.class);
    target.rg1 = finder.findRequiredViewAsType(source, R.id.rg1, "field 'rg1'", RadioGroup.class);
    view = finder.findRequiredView(source, R.id.hecheng, "field 'hecheng' and method 'click'");
    // hecheng is kept as a plain View with no cast, unlike the TextView and RadioButton fields
    // above.
    target.hecheng = view;
    view2131230932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_left, "method 'click'");
    view2131231186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zhuan, "method 'click'");
    view2131231248 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call, or any call after the bindings were cleared, throws here instead of writing
    // to the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.text_tight = null;
    target.text_tight1 = null;
    target.rec = null;
    target.radio0 = null;
    target.radio1 = null;
    target.radio2 = null;
    target.rg = null;
    target.radio01 = null;
    target.radio11 = null;
    target.radio21 = null;
    target.radio31 = null;
    target.rg1 = null;
    target.hecheng = null;

    // Listeners are removed before the fields are nulled, because each anonymous listener holds
    // target and would keep the activity reachable from its view.
    view2131231173.setOnClickListener(null);
    view2131231173 = null;
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
    view2131230932.setOnClickListener(null);
    view2131230932 = null;
    view2131231186.setOnClickListener(null);
    view2131231186 = null;
    view2131231248.setOnClickListener(null);
    view2131231248 = null;

    this.target = null;
  }
}
