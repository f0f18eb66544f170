/*
 * Connects an Item3Activity's view fields and its click handler to the views found in a layout
 * source, and later undoes that. The constructor looks up each view through the Finder and stores
 * the required ones in the target's fields. It keeps the six clickable views in private fields so
 * that unbind can detach their listeners. All six listeners call the same target.click(View), so
 * the activity tells taps apart by the view passed in. unbind is meant to run once after
 * construction; a second call throws because target has been cleared by then.
 */
package win.sanyuehuakai.bluetooth.ui.activity.item3_1;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

public class Item3Activity_ViewBinding<T extends Item3Activity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null at its end, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Each of these six fields holds one clickable view found in the constructor, kept only so that
   * unbind can remove the listener set on it.
   */
  private View view2131231167;

  private View view2131231186;

  private View view2131231093;

  private View view2131230962;

  private View view2131230881;

  private View view2131230883;

  /**
   * The description strings passed to the Finder name the field or method that needs the view, for
   * use when a required view cannot be found.
   */
  public Item3Activity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text_tight = finder.findRequiredViewAsType(source, R.id.text_tight, "field 'text_tight'", TextView.class);
    View view;
    // textChoice is both a field and a click source, so it is found once as a plain View, then
    // cast for the field and also kept for its listener.
    view = finder.findRequiredView(source, R.id.textChoice, "field 'textChoice' and method 'click'");
    target.textChoice = finder.castView(view, R.id.textChoice, "field 'textChoice'", TextView.class);
    view2131231167 = view;
    // A debouncing listener suppresses a rapid repeat click before it reaches doClick, so click is
    // not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.rg = finder.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    // Line1 and Line2 are taken as plain views, with no cast to a specific widget type.
    target.Line1 = finder.findRequiredView(source, R.id.Line1, "field 'Line1'");
    target.Line2 = finder.findRequiredView(source, R.id.Line2, "field 'Line2'");
    target.llCon = finder.findRequiredViewAsType(source, R.id.ll_con, "field 'llCon'", LinearLayout.class);
    // title_left and the views after it are click-only: they are not stored on the target, only in
    // this class's fields for unbind.
    view = finder.findRequiredView(source, R.id.title_left, "method 'click'");
    view2131231186 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.save2, "method 'click'");
    view2131231093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_add, "method 'click'");
    view2131230962 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.download, "method 'click'");
    view2131230881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.download_copy, "method 'click'");
    view2131230883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Reverses the constructor: nulls each field it set on the target and detaches the six
   * listeners.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice, or after the target is gone, fails here with an IllegalStateException
    // instead of a later NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.text_tight = null;
    target.textChoice = null;
    target.tvDesc = null;
    target.rg = null;
    target.Line1 = null;
    target.Line2 = null;
    target.llCon = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable after unbind.
    view2131231167.setOnClickListener(null);
    view2131231167 = null;
    view2131231186.setOnClickListener(null);
    view2131231186 = null;
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131230962.setOnClickListener(null);
    view2131230962 = null;
    view2131230881.setOnClickListener(null);
    view2131230881 = null;
    view2131230883.setOnClickListener(null);
    view2131230883 = null;

    // Cleared last because it is the guard checked at the top of unbind.
    this.target = null;
  }
}
