/*
 * Tests the category book list screen, which is opened with a "type" and a "title" extra and
 * filled page by page from the ServerTest server. A pull fetches the next page and appends it.
 * Load-more past the last page ends paging. A failed fetch shows the error and keeps the page
 * index and data it had. An empty type finishes the screen.
 */
package com.talnora.afford.books;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talnora.afford.ServerTest;
import com.talnora.afford.books.activity.BookDetailsActivity;
import com.talnora.afford.books.activity.BooksActivity;
import com.talnora.afford.mode.view.LoadingView;
import com.xoox.appi642e35f5a2694.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BooksActivityTest extends ServerTest {

    public static BooksActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BooksActivity.class).putExtra("type", type).putExtra("title", "Romance");
        return Robolectric.buildActivity(BooksActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheFirstPageAndOpensABook() {
        BooksActivity activity = open("1");
        // Type "1" returns 18 books on page 1.
        waitFor(() -> activity.booksAdapter.getData().size() == 18);
        assertEquals(1, activity.pageIndex);
        assertEquals("b1001", activity.booksAdapter.getData().get(0).getId());

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("b1001", next.getStringExtra("id"));
        // The details intent carries the book's own id and title, not the list's title.
        assertEquals("Yarrow Romance", next.getStringExtra("title"));
    }

    @Test
    public void refreshAndLoadMoreAppendUntilTheEnd() throws Exception {
        BooksActivity activity = open("1");
        waitFor(() -> activity.booksAdapter.getData().size() == 18);
        // A pull asks for the next page and appends it, taking the list from 18 to 20 books. The
        // new books end at b1020.
        pull(activity.refreshLayout);
        waitFor(() -> activity.booksAdapter.getData().size() == 20);
        assertEquals("b1020", activity.booksAdapter.getData().get(19).getId());

        // page 3 is empty: the end of the list stops load-more and keeps the page
        activity.booksAdapter.loadMoreListener.onLoadMoreRequested();
        waitFor(() -> activity.booksAdapter.loadMoreEnd);
        // The page index stays at the empty page 3 when load-more ends.
        assertEquals(3, activity.pageIndex);
        assertEquals(20, activity.booksAdapter.getData().size());
    }

    @Test
    public void aNetworkFailureShowsTheErrorAndRollsThePageBack() throws Exception {
        BooksActivity activity = open("1");
        waitFor(() -> activity.booksAdapter.getData().size() == 18);
        networkDown();
        pull(activity.refreshLayout);
        waitFor(() -> !activity.presenter.isLoading());
        // The page index rolls back to 1 after the failed fetch, and the 18 books already shown
        // stay in place.
        assertEquals(1, activity.pageIndex);
        assertEquals(LoadingView.STATE_ERROR, activity.loadingView.state);
        assertEquals(18, activity.booksAdapter.getData().size());
    }

    @Test
    public void anEmptyTypeFinishes() {
        assertTrue(open("").isFinishing());
    }
}
