/*
 * Logs results instead of acting on them. Successes are serialized to JSON with fastjson and
 * written to the log, and error messages are logged as text. The constructors pass the context and
 * progress flag to BaseObserver.
 */
package win.sanyuehuakai.bluetooth.netUtil;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;

public class MyObserver<T> extends BaseObserver<T> {
    protected MyObserver(Context context) {
        super(context);
    }

    /**
     * @param context      the Context
     * @param showProgress show the progress?
     */
    protected MyObserver(Context context, boolean showProgress) {
        super(context, showProgress);
    }

    @Override
    protected void onHandleSuccess(T t) {
        Log.i("TAG", "RESULT:" + JSON.toJSONString(t));
    }

    @Override
    protected void onHandleError(String msg) {
        Log.i("TAG", "ERROR:" + msg);
    }
}
