/*
 * Checks how feed ads are mixed into lists: the main index, the cartoon lists by type, scene or
 * title, and BookPresenter rows built directly. Lists are reduced to strings so each test can
 * compare a whole layout in one assertion. categories prints "-" for a content row and the ad
 * category for an ad row. ids prints a cartoon's id, "ad" plus its category, or its title.
 * bookRows swaps the app ad config, resets AdConfigHolder so the swap takes effect, and feeds
 * three empty categories through showBooksWithAds into a stub view.
 */
package com.talnora.afford.index;

import static com.talnora.afford.reading.ReadingTest.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnora.afford.ServerTest;
import com.talnora.afford.books.activity.BookDetailsActivity;
import com.talnora.afford.books.activity.BooksActivity;
import com.talnora.afford.books.entity.BookCategory;
import com.talnora.afford.books.entity.BookData;
import com.talnora.afford.books.entity.BookInfo;
import com.talnora.afford.cartoons.activity.CartoonsActivity;
import com.talnora.afford.cartoons.entity.CartoonData;
import com.talnora.afford.cartoons.entity.CartoonInfo;
import com.talnora.afford.main.activity.MainActivity;
import com.talnora.afford.mode.data.PostConfig;
import com.talnora.afford.mode.view.LoadingView;
import com.xoox.appi642e35f5a2694.R;

import app.ads.manager.AdConfigHolder;
import app.internal.core.util.SettingsManager;
import book.presenter.BookPresenter;
import book.view.BookView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class IndexAndCartoonsTest extends ServerTest {

    public static String categories(List<String> categories) {
        // For example, rows with categories null, "3", null gives "-3-".
        return categories.stream().map(c -> c == null ? "-" : c).collect(Collectors.joining());
    }

    @Test
    public void theIndexShowsCategoriesWithFeedAdsAndOpensThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !main.adapter.getData().isEmpty());
        // The index has three categories with ads at positions 1 and 3, and the presenter has
        // finished loading.
        assertEquals("-3-3-", categories(main.adapter.getData().stream().map(BookCategory::getItem_category).collect(Collectors.toList())));
        assertFalse(main.presenter.isLoading());

        RecyclerView rows = main.findViewById(R.id.recycler_view);
        View romance = rows.getChildAt(0);
        // Tapping a category title opens its book list with that category's type and name.
        romance.findViewById(R.id.tv_title).performClick();
        Intent list = waitForStart(main, BooksActivity.class);
        assertEquals("1", list.getStringExtra("type"));
        assertEquals("Romance", list.getStringExtra("title"));

        ((RecyclerView) romance.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertEquals("b1001", waitForStart(main, BookDetailsActivity.class).getStringExtra("id"));
    }

    public static CartoonsActivity cartoons(String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartoonsActivity.class).putExtra(extra, value);
        CartoonsActivity activity = Robolectric.buildActivity(CartoonsActivity.class, intent).setup().get();
        waitFor(() -> !activity.adapter.getData().isEmpty());
        return activity;
    }

    public static List<String> ids(CartoonsActivity activity) {
        // The id is used first, then the ad category, then the title. Entries with only a title
        // are section headers, such as "Adventure".
        return activity.adapter.getData().stream().map(c -> c.getId() != null ? c.getId() : c.getItem_category() != null ? "ad" + c.getItem_category() : c.getTitle()).collect(Collectors.toList());
    }

    @Test
    public void cartoonsOfATypeComePageByPageUntilTheEnd() {
        CartoonsActivity type1 = cartoons("type", "1");
        // The first page of type "1" holds 19 entries, one of them an ad at index 2.
        assertEquals(19, type1.adapter.getData().size());
        assertEquals("[k1, k2, ad3, k3]", ids(type1).subList(0, 4).toString());
        type1.adapter.loadMoreListener.onLoadMoreRequested();
        waitFor(() -> type1.adapter.getData().size() == 22);
        // Load-more appends the next page with its own ad, taking the list from 19 to 22 entries.
        assertEquals("[k19, k20, ad3]", ids(type1).subList(19, 22).toString());
        type1.adapter.loadMoreListener.onLoadMoreRequested();
        waitFor(() -> type1.adapter.loadMoreEnd);
        // Reaching the end stops load-more and sets the loading view to its empty state.
        assertEquals(LoadingView.STATE_EMPTY, type1.loadingView.state);
        assertFalse(type1.presenter.isLoading());

        assertEquals("[k21, k22, ad3, k23, k24]", ids(cartoons("type", "2")).toString());
    }

    @Test
    public void cartoonsOfASceneAndTheIndex() {
        assertEquals("[k3, k6, ad3, k9, k12, k15, k18, k21, k24]", ids(cartoons("scene", "hot")).toString());
        // Title "Index" lists each section's heading followed by its cartoons, with ads inside the
        // sections.
        assertEquals("[Adventure, k1, k2, k3, k4, k5, k6, ad3, Comedy, k21, k22, k23, k24]", ids(cartoons("title", "Index")).toString());
    }

    /**
     * The index rows that BookPresenter shows for three categories, with the app's ad source and
     * code, the list's show_index, and ads enabled or not.
     */
    public static String bookRows(String source, String code, String showIndex, boolean enabled) {
        // When ads are disabled, the config is set to null; otherwise it carries the given source
        // and code.
        SettingsManager.getInstance().getConfig().ad_config = enabled ? config(source, code, null) : null;
        // The holder is reset so the config just set is read again, not one cached by a previous
        // call.
        AdConfigHolder.getInstance().reset();
        BookData data = new BookData();
        data.list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            data.list.add(new BookCategory());
        }
        data.ad_item_config = config(null, "list", showIndex);
        List<BookData> shown = new ArrayList<>();
        BookPresenter presenter = new BookPresenter();
        presenter.attachView(new BookView() {
            public void showLoading() {
            }

            public void showBooks(BookData books) {
                shown.add(books);
            }

            public void showBooks(List<BookInfo> books) {
            }

            public void showErrorView(int code, String msg) {
            }
        });
        // Set by hand so the test can check that showBooksWithAds clears it once rows are shown.
        presenter.loading = true;
        presenter.showBooksWithAds(data);
        // The rows may be delivered later, so the test waits for the stub view to receive them.
        waitFor(() -> !shown.isEmpty());
        assertFalse(presenter.isLoading());
        return categories(shown.get(0).getList().stream().map(BookCategory::getItem_category).collect(Collectors.toList()));
    }

    public static PostConfig config(String source, String code, String showIndex) {
        PostConfig config = new PostConfig();
        config.ad_source = source;
        config.ad_code = code;
        config.show_index = showIndex;
        return config;
    }

    @Test
    public void adsGoAtTheirPositionsAndAPositionPastTheEndAppendsOnce() {
        // Scene "none" loads nothing, so the adapter holds only the data applied below.
        Intent noScene = new Intent(RuntimeEnvironment.getApplication(), CartoonsActivity.class).putExtra("scene", "none");
        CartoonsActivity view = Robolectric.buildActivity(CartoonsActivity.class, noScene).setup().get();
        waitFor(() -> view.loadingView.state == LoadingView.STATE_EMPTY);
        CartoonData data = new CartoonData();
        data.list = new ArrayList<>(List.of(new CartoonInfo(), new CartoonInfo()));
        data.ad_item_config = config(null, "list", "1,5");
        // For two items with show_index "1,5", the ad goes in at index 1, giving "-3-". Index 5 is
        // past the end, so the second ad is appended, giving "-3-3".
        view.presenter.applyAdsToList(data);
        waitFor(() -> view.adapter.getData().size() == 4);
        assertEquals("-3-3", categories(view.adapter.getData().stream().map(CartoonInfo::getItem_category).collect(Collectors.toList())));

        // With source "5", ads are category "3". Positions 1 and 3 in the growing list turn three
        // rows into "-3-3-".
        assertEquals("-3-3-", bookRows("5", "5001", "1,3", true));
        // Position 0 puts the ad before every row.
        assertEquals("3---", bookRows("5", "5001", "0", true));
        // For "1,9,2", one ad goes in at index 1 and one is appended at the end, and no third ad
        // appears.
        assertEquals("-3--3", bookRows("5", "5001", "1,9,2", true));
        // Source "8" gives ads of category "4" at the same positions.
        assertEquals("-4-4-", bookRows("8", "5001", "1,3", true));
    }

    @Test
    public void otherSourcesFailuresAndDisabledAdsShowTheListUnchanged() {
        // An unhandled source, an unknown code or a null config each leave the three rows
        // unchanged.
        assertEquals("---", bookRows("3", "5001", "1,3", true));
        assertEquals("---", bookRows("5", "no-such-code", "1,3", true));
        assertEquals("---", bookRows("5", "5001", "1,3", false));
    }
}
