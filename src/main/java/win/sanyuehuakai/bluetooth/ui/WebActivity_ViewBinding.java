/*
 * Fills WebActivity's title and webview fields when binding and forwards debounced title_left
 * clicks to click(View). Unbinding nulls the fields and detaches the listener, and it may happen
 * only once.
 */
package win.sanyuehuakai.bluetooth.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import win.sanyuehuakai.bluetooth.R;

/**
 * Binds WebActivity's title and page, and sends title_left clicks to click(View).
 */
public class WebActivity_ViewBinding<T extends WebActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener it set; the activity has no field for this view.
   */
  private View viewTitleLeft;

  public WebActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.webview = finder.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    View view = finder.findRequiredView(source, R.id.title_left, "method 'click'");
    viewTitleLeft = view;
    // Debouncing ignores a click that follows another too closely, so one double tap reaches click
    // only once.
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
    // unbind throws when called twice, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.webview = null;

    // Detaching the listener drops the view's reference to the activity through the anonymous
    // class.
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;

    this.target = null;
  }
}
