/*
 * Follows a reader through the book screens against the ServerTest server. A book's details screen
 * starts the first chapter, and the helper builds that chapter's reader from the intent. The
 * next-chapter button either delivers each new chapter to the same reader or, after the last one,
 * starts the end screen. The tests cover a missing chapter body, locked and refused chapters, and
 * the previous-chapter flows, which depend on the window_open setting and a choice dialog. Screens
 * started from an activity are read from that activity's shadow, and those started on the
 * application context from the application's shadow, as the helpers below do.
 */
package com.talnora.afford.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.talnora.afford.ServerTest;
import com.talnora.afford.books.activity.BookDetailsActivity;
import com.talnora.afford.books.activity.BookMoreActivity;
import com.talnora.afford.books.activity.BookTextActivity;
import com.talnora.afford.books.activity.ChapterLoadTask;
import com.talnora.afford.html.activity.HtmlActivity;
import com.talnora.afford.main.activity.MainActivity;
import com.xoox.appi642e35f5a2694.R;

import app.internal.core.book.dialog.ChoiceDialog;
import app.internal.core.book.dialog.UnlockDialog;
import app.internal.core.book.dialog.WindowOpenDialog;
import app.internal.core.util.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends ServerTest {

    /**
     * Opens the book's details and the chapter they start, as the screens hand it on.
     */
    public static ActivityController<BookTextActivity> read(String bookId) {
        // The cover, title and description given here are passed on, and they reappear on the end
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class)
                .putExtra("id", bookId).putExtra("cover", "").putExtra("title", "A title").putExtra("desc", "A tale");
        BookDetailsActivity details = Robolectric.buildActivity(BookDetailsActivity.class, intent).setup().get();
        // The details screen starts the reader itself once the first chapter has arrived.
        Intent chapter = waitForStart(details, BookTextActivity.class);
        return Robolectric.buildActivity(BookTextActivity.class, chapter).setup();
    }

    public static Intent waitForStart(Activity activity, Class<?> screen) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is stored in a
        // one-element array. A lambda can't assign to a local variable.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * The next screen started on the application context, as Navigator starts them.
     */
    public static Intent waitForAppStart() {
        Intent[] started = new Intent[1];
        // Same polling as waitForStart, but it reads intents started on the application context,
        // and it doesn't check the class.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return started[0];
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void readsABookToItsEndPage() {
        ActivityController<BookTextActivity> controller = read("b1003");
        BookTextActivity reader = controller.get();
        assertEquals("Chapter 1 Nightfall Begins", text(reader, R.id.book_text_title));
        assertEquals("Nightfall, part 1. The story goes on.", text(reader, R.id.book_text_content));

        // Book b1003 has three chapters. Each chapter's content ends with ", part N. The story
        // goes on."
        for (int chapter = 2; chapter <= 3; chapter++) {
            reader.findViewById(R.id.btn_chapter_next).performClick();
            // The chapter intent goes to the existing reader through newIntent, so the reader and
            // its views are reused rather than rebuilt.
            controller.newIntent(waitForStart(reader, BookTextActivity.class));
            assertEquals("Nightfall, part " + chapter + ". The story goes on.", text(reader, R.id.book_text_content));
        }
        // Next on the last chapter opens the end screen on the application context, with the book
        // id.
        reader.findViewById(R.id.btn_chapter_next).performClick();
        Intent end = waitForAppStart();
        assertEquals(BookMoreActivity.class.getName(), end.getComponent().getClassName());
        assertEquals("b1003", end.getStringExtra("id"));
        BookMoreActivity more = Robolectric.buildActivity(BookMoreActivity.class, end).setup().get();
        assertEquals("A title", text(more, R.id.tv_title));
        assertEquals("A tale", text(more, R.id.tv_describe));
    }

    @Test
    public void withoutContentTheReaderFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookTextActivity.class).putExtra("id", "b1003");
        // An intent with only an id and no chapter content finishes the reader.
        assertTrue(Robolectric.buildActivity(BookTextActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void aLockedChapterIsUnlockedOnTheServerThenLoaded() {
        BookTextActivity reader = read("b1001").get();
        reader.findViewById(R.id.btn_chapter_next).performClick();
        Intent unlocked = waitForStart(reader, BookTextActivity.class);
        // Chapter 2 of b1001 is locked. The server records the unlock, and the content of the
        // unlocked chapter arrives in the "content" extra.
        assertEquals("Yarrow, part 2. The story goes on.", unlocked.getStringExtra("content"));
        assertTrue(server.unlocked.contains("b1001/c2"));
    }

    @Test
    public void refusalsOpenTheVipDialogOrAToast() {
        BookTextActivity reader = read("b1002").get();
        reader.findViewById(R.id.btn_chapter_next).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Book b1002 refuses the next chapter with an alert. Its positive button opens the page
        // ending in "/page/vip".
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent vip = waitForAppStart();
        assertEquals(HtmlActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(vip.getStringExtra("url").endsWith("/page/vip"));

        new ChapterLoadTask(reader, "b1002", "c9").run();
        // Loading an unknown chapter shows this toast.
        waitFor(() -> "no such chapter".equals(ShadowToast.getTextOfLatestToast()));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailsActivity.class).putExtra("id", "b1027");
        Dialog first = ShadowAlertDialog.getLatestAlertDialog();
        Robolectric.buildActivity(BookDetailsActivity.class, intent).setup();
        // The progress dialog shown while the details load is skipped, so the wait ends on the
        // refusal dialog for b1027.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals(reader.getString(R.string.vip_open_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refusal for b1027 raises no new toast.
        assertEquals("no such chapter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previousChapterIsAPlainBackWithoutWindowOpen() {
        // With no window_open setting, previous chapter just finishes the reader.
        SettingsManager.getInstance().getConfig().window_open = null;
        BookTextActivity reader = read("b1003").get();
        reader.findViewById(R.id.btn_chapter_last).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void previousChapterChoiceOneUnlocksAndOpensTheWindowOpenPage() {
        BookTextActivity reader = read("b1003").get();
        reader.findViewById(R.id.btn_back).performClick();
        ChoiceDialog choice = (ChoiceDialog) ShadowDialog.getLatestDialog();
        // Choice one starts an unlock whose progress has already moved before it is finished.
        choice.choiceOne.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UnlockDialog);
        UnlockDialog unlock = (UnlockDialog) ShadowDialog.getLatestDialog();
        assertTrue(unlock.progressBar.getProgress() > 0);
        unlock.finishButton.performClick();

        WindowOpenDialog notice = (WindowOpenDialog) ShadowDialog.getLatestDialog();
        assertEquals("[Recommended]", notice.titleView.getText().toString());
        // The notice closes itself, and then the recommended page opens.
        waitFor(() -> !notice.isShowing());
        Intent page = waitForAppStart();
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/page/recommend"));

        // After this flow, previous chapter finishes the reader.
        reader.findViewById(R.id.btn_chapter_last).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void previousChapterChoiceTwoOpensTheBookIndex() {
        BookTextActivity reader = read("b1003").get();
        reader.findViewById(R.id.btn_chapter_last).performClick();
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).choiceTwo.performClick();
        Intent opened = waitForAppStart();
        // Choice two starts a view intent with the "lsbooks" scheme, which resolves to
        // MainActivity.
        assertEquals("lsbooks", opened.getData().getScheme());
        assertEquals(MainActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }
}
