/*
 * Keeps the visitor id and sends it with every click and server call. login loads or creates the
 * id in the user preferences, and report tracks click_ events with it. unlockChapter and
 * requestUnlock go through call, which adds uid, requests with the shared timeout and retries, and
 * answers a ResponseCallback on the main thread. login must run first, as BookApplication does;
 * otherwise uid is sent as null.
 */
package app.internal.core.user.manager;

import app.internal.core.user.callback.ResponseCallback;
import base.BasePresenter;
import net.ApiClient;
import net.ApiUrls;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.https.url.result.ResultInfo;
import com.talnora.afford.books.entity.DeblockingProgress;

import core.stats.StatisticsTracker;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The signed-in visitor: its clicks and its chapter unlocks on the server. Sign-in is a plain
 * visitor sign-in, an id kept on the device.
 */
public class ClickTracker {
    public static volatile ClickTracker instance = null;
    public String uid;

    public static ClickTracker getInstance() {
        if (instance == null) {
            synchronized (ClickTracker.class) {
                if (instance == null) {
                    instance = new ClickTracker();
                }
            }
        }
        return instance;
    }

    public void login(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", null);
        // A missing or empty stored id gets a fresh random UUID, which is saved so later starts
        // reuse it.
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("uid", uid).apply();
        }
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(uid);
    }

    public void report(String event, Map<String, String> data) {
        // Works on a copy, so the caller's map is not changed; any uid in data is overwritten.
        Map<String, String> params = data == null ? new HashMap<String, String>() : new HashMap<>(data);
        params.put("uid", uid);
        StatisticsTracker.getInstance().track("click_" + event, params);
    }

    public void unlockChapter(String bookId, String chapterId, String type, ResponseCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId);
        params.put("chapter_id", chapterId);
        params.put("type", type);
        // type is passed through as the server's unlock type, and the result data reaches
        // onSuccess untyped.
        call(ApiUrls.getInstance().getChapterUnlockUrl(), new TypeToken<ResultInfo<Object>>() {
        }.getType(), params, callback);
    }

    /**
     * Answers the server's DeblockingProgress.
     */
    public void requestUnlock(ResponseCallback callback) {
        call(ApiUrls.getInstance().getUnlockProgressUrl(), new TypeToken<ResultInfo<DeblockingProgress>>() {
        }.getType(), new HashMap<String, String>(), callback);
    }

    public final void call(String url, Type type, Map<String, String> params, final ResponseCallback callback) {
        // params is changed in place, so callers pass a map of their own.
        params.put("uid", uid);
        ApiClient.getInstance()
                .request(url, type, params, BasePresenter.TIMEOUT, BasePresenter.RETRY_COUNT, BasePresenter.RETRY_INTERVAL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Object>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(ResultInfo<Object> info) {
                        // Only code 1 counts as success, even when data is null. A null answer
                        // becomes code -1 with a null message, and a failure after the retries
                        // becomes -1 with the exception message.
                        if (info != null && 1 == info.getCode()) {
                            callback.onSuccess(info.getData());
                        } else {
                            callback.onError(info == null ? -1 : info.getCode(), info == null ? null : info.getMessage());
                        }
                    }
                });
    }
}
