/*
 * Drives the apps list screen and the app details screen against the ServerTest server. The static
 * helpers build each screen from the intent extras it reads: "id" and "title" for the list, and
 * the app as Gson JSON under "json" for the details. The tests cover the row layout, refreshing,
 * the error variants and a retry, what the details show for each category, and the start button.
 * The start button opens the jump URL or the configured page, finishes the screen, or is taken
 * over by a pending download.
 */
package com.talnora.afford.apps;

import static com.talnora.afford.reading.ReadingTest.text;
import static com.talnora.afford.reading.ReadingTest.waitForAppStart;
import static com.talnora.afford.reading.ReadingTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talnora.afford.ServerTest;
import com.talnora.afford.app.entity.App;
import com.talnora.afford.app.ui.activity.AppDetailsActivity;
import com.talnora.afford.app.ui.activity.AppsActivity;
import com.talnora.afford.app.ui.view.AppsItemView;
import com.talnora.afford.html.activity.HtmlActivity;
import com.talnora.afford.mode.view.LoadingView;
import com.xoox.appi642e35f5a2694.R;

import app.internal.core.util.SettingsManager;
import core.app.base.download.state.AppStateHolder;
import core.common.app.apps.ui.dialog.ActionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppsTest extends ServerTest {

    public static AppsActivity list(String id) {
        // An empty id makes the screen finish at once, as errorsShowTheirVariantAndATapRetries
        // shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class).putExtra("id", id).putExtra("title", "Apps");
        return Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
    }

    public static AppDetailsActivity details(App app) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailsActivity.class).putExtra("json", new Gson().toJson(app));
        return Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
    }

    public static App app(String category, String jumpUrl) {
        App app = new App();
        app.id = "a1";
        // The markup in the title is dropped on the details screen, which shows "Amber Reader".
        app.title = "Amber <b>Reader</b>";
        app.icon = "";
        app.item_category = category;
        app.jump_url = jumpUrl;
        return app;
    }

    @Test
    public void listsTheAppsAndOpensADetailsScreen() throws Exception {
        AppsActivity activity = list("1");
        // List "1" holds five apps on the server.
        waitFor(() -> activity.adapter.getData().size() == 5);
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        AppsItemView first = (AppsItemView) rows.getChildAt(0);
        rows.scrollToPosition(4);
        waitFor(() -> rows.findViewHolderForAdapterPosition(4) != null);
        AppsItemView last = (AppsItemView) rows.findViewHolderForAdapterPosition(4).itemView;
        // Every row shows a divider except the last.
        assertEquals(View.VISIBLE, first.divider.getVisibility());
        assertEquals(View.GONE, last.divider.getVisibility());
        assertEquals("Birch & Reader", first.titleView.getText().toString());

        // A pull sets the presenter loading at once. Afterwards the list holds five items again,
        // so a refresh replaces the data rather than appending to it.
        pull(activity.swipeRefresh);
        assertTrue(activity.presenter.isLoading());
        waitFor(() -> !activity.presenter.isLoading());
        assertEquals(5, activity.adapter.getData().size());

        first.performClick();
        Intent opened = waitForStart(activity, AppDetailsActivity.class);
        // The details screen receives the clicked row's app as JSON, with its id intact.
        assertEquals("a1", new Gson().fromJson(opened.getStringExtra("json"), App.class).getId());
    }

    @Test
    public void errorsShowTheirVariantAndATapRetries() {
        assertTrue(list("").isFinishing());

        AppsActivity unknown = list("7");
        // An id the server doesn't know gives the plain error state.
        waitFor(() -> unknown.loadingView.state == LoadingView.STATE_ERROR);

        // The host is saved first so it can be put back after networkDown, which lets the tap on
        // the loading view retry against the server.
        String host = SettingsManager.getInstance().getConfig().getHost();
        networkDown();
        AppsActivity offline = list("2");
        waitFor(() -> offline.loadingView.state == LoadingView.STATE_NETWORK_ERROR);
        SettingsManager.getInstance().getConfig().host = host;
        offline.loadingView.performClick();
        // After the retry, list "2" holds one app.
        waitFor(() -> offline.adapter.getData().size() == 1);
    }

    @Test
    public void detailsShowTheAppAndTheAppConfig() {
        AppDetailsActivity details = details(app("1", ""));
        // For category "1" the description and tips come from the app config, not from the app.
        assertEquals("Amber Reader", text(details, R.id.tv_app_name));
        assertEquals("Apps picked for readers.", text(details, R.id.tv_describe));
        assertEquals("Tap start to open the app.", text(details, R.id.tv_tips));

        AppDetailsActivity own = details(app("2", ""));
        // Category "2" shows "Books" and the launcher icon instead of the app's own name and icon.
        assertEquals("Books", text(own, R.id.tv_app_name));
        assertEquals(R.drawable.ic_launcher, shadowOf(((android.widget.ImageView) own.findViewById(R.id.iv_app_icon)).getDrawable()).getCreatedFromResId());

        Intent empty = new Intent(RuntimeEnvironment.getApplication(), AppDetailsActivity.class);
        assertTrue(Robolectric.buildActivity(AppDetailsActivity.class, empty).setup().get().isFinishing());
        // An intent with no "json" extra finishes the screen and shows this toast.
        assertEquals("参数错误！", ShadowToast.getTextOfLatestToast());
    }

    public static ActionDialog start(AppDetailsActivity details) {
        // Events already recorded are skipped, so only a "click_2" sent by this tap counts.
        int events = server.events.size();
        details.findViewById(R.id.btn_start).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ActionDialog);
        waitFor(() -> server.events.subList(events, server.events.size()).stream().anyMatch(e -> "click_2".equals(e.get("event"))));
        return (ActionDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startOpensTheJumpUrlOrTheConfigUrl() {
        start(details(app("1", "http://127.0.0.1/page/app1"))).actionButton.performClick();
        // A non-empty jump_url is opened on the application context as the "url" extra.
        assertEquals("http://127.0.0.1/page/app1", waitForAppStart().getStringExtra("url"));

        start(details(app("1", ""))).actionButton.performClick();
        Intent page = waitForAppStart();
        // With no jump_url, the configured page ending in "/page/apps" opens in HtmlActivity.
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/page/apps"));

        // With no app config, the dialog's action finishes the details screen instead of opening a
        // page.
        SettingsManager.getInstance().getConfig().app_config = null;
        AppDetailsActivity back = details(app("1", ""));
        start(back).actionButton.performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void aPendingDownloadInterceptsStart() {
        AppStateHolder.getInstance().setDownloadTriggered(true);
        AppDetailsActivity details = details(app("1", ""));
        details.findViewById(R.id.btn_start).performClick();
        // A pending download consumes the tap. It marks the click handled, stops asking to
        // intercept, and opens no ActionDialog.
        assertTrue(AppStateHolder.getInstance().isClickHandled());
        assertFalse(AppStateHolder.getInstance().needsIntercept());
        waitFor(() -> true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ActionDialog);
    }
}
