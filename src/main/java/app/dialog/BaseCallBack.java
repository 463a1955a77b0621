package app.dialog;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

/**
 * A request callback that logs the reply or the error; callers override and call super.
 */
public class BaseCallBack extends SimpleCallBack {

    private static final String TAG = "BaseCallBack";

    /**
     * Logs the whole reply body. An override that skips super loses this log.
     */
    @Override
    public void onSuccess(Object o) {
        Logger.d(TAG, "onSuccess " + o);
    }

    @Override
    public void onError(ApiException e) {
        // An override that skips super loses this log of the error.
        Logger.e(TAG, e);
    }
}
