/*
 * Wraps an RxJava Observer so subclasses see only onHandleSuccess(value) or
 * onHandleError(message). When asked, a progress dialog is shown on subscribe, and it is dismissed
 * on the first value, on error or on completion.
 */
package win.sanyuehuakai.bluetooth.netUtil;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An answer from the servers, handed on as onHandleSuccess or onHandleError; with showProgress a
 * progress dialog shows until the answer arrives.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private ProgressDialog dialog;

    protected BaseObserver(Context context) {
        this(context, false);
    }

    protected BaseObserver(Context context, boolean showProgress) {
        // A dialog is made only when progress is requested and the context is an Activity that is
        // not finishing, because a dialog needs a live window; otherwise nothing is shown.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        dismiss();
        onHandleSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // Some throwables carry no message, so toString supplies the class name instead and the
        // handler always gets a non-null string.
        onHandleError(e.getMessage() == null ? e.toString() : e.getMessage());
    }

    @Override
    public void onComplete() {
        dismiss();
    }

    private void dismiss() {
        // Checking isShowing makes repeated calls harmless, for example onNext followed by
        // onComplete.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected abstract void onHandleSuccess(T t);

    protected abstract void onHandleError(String msg);
}
