package app.internal.core.user.callback;

/**
 * The answer to a user request, called on the main thread.
 */
public abstract class ResponseCallback {

    public abstract void onSuccess(Object data);

    public abstract void onError(int code, String message);
}
