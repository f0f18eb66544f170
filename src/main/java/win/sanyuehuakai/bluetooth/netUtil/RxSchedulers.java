package win.sanyuehuakai.bluetooth.netUtil;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    /** The servers' status for a request that succeeded. */
    public static final int SUCCESS = 2000;

    /**
     * Runs the request off the main thread and answers on it: the answer's data (empty when it
     * has none) when its status is SUCCESS, else an error with the server's message.
     */
    public static ObservableTransformer<BaseBean<String>, String> compose(Context context) {
        return new ObservableTransformer<BaseBean<String>, String>() {
            @Override
            public ObservableSource<String> apply(Observable<BaseBean<String>> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .map(new Function<BaseBean<String>, String>() {
                            @Override
                            public String apply(BaseBean<String> bean) throws Exception {
                                if (bean.getStatus() != SUCCESS) {
                                    throw new Exception(bean.getMsg() == null ? "status " + bean.getStatus() : bean.getMsg());
                                }
                                return bean.getData() == null ? "" : bean.getData();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
