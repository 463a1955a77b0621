/*
 * Keeps one shared copy of the account, filled from the server's account and login replies.
 * refresh() and login() post a request and pass the reply body to apply(). apply() parses the body
 * with Gson, copies each field into this object and calls every listener. It raises a state change
 * only when the new login status differs from the stored one and either an earlier reply was
 * applied or the reply came from login(). Only login() shows apply()'s error text.
 */
package app.dialog;

import android.widget.Toast;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.liquid.box.BaseApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account from the server (/user/info, /user/login). Listeners hear every update, and
 * accountStateChange() when the login state changes after the first load.
 */
public class AccountManager {
    private static final String TAG = "AccountManager";
    /**
     * Created eagerly; every caller shares this one account state.
     */
    private static final AccountManager INSTANCE = new AccountManager();

    public interface AccountListener {
        void updateAccountInfo();

        void accountStateChange();
    }

    /** The reply of /user/info and /user/login: {"code":1,"data":{...}}. */
    private static class Reply {
        int code;
        String message;
        Info data;
    }

    private static class Info {
        int status;
        int is_guest;
        String user_id;
        double cash;
        double gold;
        int level;
        String avatar;
        int can_luck;
        String title_tip;
        String gold_tip;
        int title_tip_delay;
    }

    /**
     * A copy-on-write list: iteration sees a snapshot, so a listener may add or remove listeners
     * from inside its own callback.
     */
    private final List<AccountListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * False until the first reply is applied; until then a refresh cannot raise a state change.
     */
    private boolean loaded;
    private boolean loggedIn;
    private boolean guest;
    /**
     * Starts empty, and apply() turns a null user_id into an empty string, so getUserId() never
     * returns null.
     */
    private String userId = "";
    private double cash;
    private int level;
    private String avatar;
    public double gold;
    public int canLuck;
    public String titleTip;
    public String goldTip;
    /** Seconds before a dismissed title tip shows again. */
    public int titleTipDelay;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isGuest() {
        return guest;
    }

    public String getUserId() {
        return userId;
    }

    public double getCash() {
        return cash;
    }

    public int getLevel() {
        return level;
    }

    public String getAvatar() {
        return avatar;
    }

    public void addListener(AccountListener listener) {
        // Adding the same listener twice keeps one entry, so it hears each update once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    /** Reloads the account from the server. */
    public void refresh() {
        RetrofitHttpManager.post("http://api.example/user/info").execute(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // Any error text apply() returns is dropped here, and a failed request reaches
                // only BaseCallBack's log; the previous account stays as it was.
                apply((String) o, false);
            }
        });
    }

    /** Logs in with the phone number; the reply carries the account. */
    public void login(String phone) {
        RetrofitHttpManager.post("http://api.example/user/login").params("phone", phone).execute(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                // null means the reply was applied; otherwise the text is shown as a toast.
                String error = apply((String) o, true);
                if (error != null) {
                    ToastUtil.show(BaseApplication.getContext(), error, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                ToastUtil.show(BaseApplication.getContext(), "登录失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Takes the account from a reply and tells the listeners; returns the error text of a bad reply.
     * The first load of the app sets the state without a state change.
     */
    private String apply(String body, boolean login) {
        Reply reply;
        try {
            // A malformed body throws and returns the generic text; fields absent from the JSON
            // keep Gson's defaults, 0 or null.
            reply = new Gson().fromJson(body, Reply.class);
        } catch (Exception e) {
            Logger.e(TAG, e);
            return "数据异常";
        }
        if (reply == null || reply.code != 1 || reply.data == null) {
            // Example: {"code":0,"message":"x"} returns "x"; a null reply, or one without a
            // message, returns the generic text.
            return reply == null || reply.message == null ? "数据异常" : reply.message;
        }
        Info info = reply.data;
        // Example: after a refresh with status 0, a login reply with status 1 gives stateChanged
        // true. The very first refresh gives false whatever the status.
        boolean stateChanged = (loaded || login) && loggedIn != (info.status == 1);
        loaded = true;
        loggedIn = info.status == 1;
        guest = info.is_guest == 1;
        userId = info.user_id == null ? "" : info.user_id;
        cash = info.cash;
        gold = info.gold;
        level = info.level;
        avatar = info.avatar;
        canLuck = info.can_luck;
        titleTip = info.title_tip;
        goldTip = info.gold_tip;
        titleTipDelay = info.title_tip_delay;
        // Each listener gets updateAccountInfo() before accountStateChange(), one listener at a
        // time.
        for (AccountListener listener : listeners) {
            listener.updateAccountInfo();
            if (stateChanged) {
                listener.accountStateChange();
            }
        }
        return null;
    }
}
