package base;

/**
 * What every screen shows when a request fails.
 */
public interface BaseView {

    void showErrorView(int code, String msg);
}
