/*
 * Shows one chapter's text and handles moving between chapters. Each chapter arrives as intent
 * extras. loadIntentExtras reads them in onCreate and again in onNewIntent, then fills the title,
 * the body and the next-chapter button. Going forward either opens the book's more page, when no
 * next title is known, or asks the presenter for the next chapter. The loaded chapter comes back
 * through showBookChapter, which starts this activity again with the new extras. A locked chapter
 * (code 4000) can, after an ad config check, schedule a ChapterLoadTask that unlocks and reloads
 * it. Going back may first show a choice dialog until the unlocked flag is set.
 */
package com.talnora.afford.books.activity;

import app.internal.core.book.contract.BookTextView;
import app.internal.core.book.dialog.ChoiceDialog;
import app.internal.core.book.dialog.UnlockDialog;
import app.internal.core.book.dialog.WindowOpenDialog;
import app.internal.core.book.presenter.BookTextPresenter;
import core.app.base.download.state.AppStateHolder;
import app.ads.manager.AdRequestHelper;
import app.ads.manager.StringRepository;
import app.internal.core.support.EventReporter;
import app.internal.core.support.Navigator;
import app.internal.core.support.PageTracker;
import app.internal.core.user.callback.ResponseCallback;
import app.internal.core.user.manager.ClickTracker;
import app.internal.core.util.DensityUtil;
import app.internal.core.util.SettingsManager;
import app.internal.core.util.ToastUtil;
import rx.functions.Action1;
import app.cartoon.presenter.ChapterNavigator;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.talnora.afford.base.BaseActivity;
import com.talnora.afford.books.entity.BookChapterData;
import com.talnora.afford.books.entity.DeblockingProgress;
import com.talnora.afford.books.entity.RecommendBook;
import com.talnora.afford.html.activity.HtmlActivity;
import com.talnora.afford.mode.data.PostConfig;
import com.xoox.appi642e35f5a2694.R;

public class BookTextActivity extends BaseActivity<BookTextPresenter> implements BookTextView, ChapterNavigator {
    /**
     * Label for the next button when there is no next chapter title. It is read once from the
     * string repository when the class is initialised, and setNextChapterTitle compares against it
     * with equals.
     */
    public static String UN_ALL_CHAPTER = StringRepository.getInstance().getStrings().getBook_all_chapter_unlocker();
    /**
     * Filled from intent extras. An empty nextChapterTitle is what makes nextChapter open the
     * more-books page instead of loading a chapter.
     */
    public String nextChapterId, nextChapterTitle, bookId, cover, title, description;

    /**
     * Example: a null or empty nextChapterTitle yields UN_ALL_CHAPTER, so the next button shows
     * the all-chapters label as it is.
     */
    public final String getNextTitleOrDefault() {
        return TextUtils.isEmpty(nextChapterTitle) ? UN_ALL_CHAPTER : nextChapterTitle;
    }


    /**
     * Precondition: the intent must carry non-empty content; otherwise the activity finishes
     * without touching any view. next_id and next_title are always replaced, even with null, while
     * id, cover, title and desc keep their previous values when the extra is empty. So when a
     * later intent carries only id, the earlier cover, title and desc stay.
     */
    public final void loadIntentExtras(Intent params) {
        String text = params.getStringExtra("content");
        if (TextUtils.isEmpty(text)) {
            finish();
            return;
        }
        PageTracker.getInstance().flush();
        nextChapterId = params.getStringExtra("next_id");
        nextChapterTitle = params.getStringExtra("next_title");
        String chpTitle = params.getStringExtra("current_title");
        if (!TextUtils.isEmpty(params.getStringExtra("id"))) {
            bookId = params.getStringExtra("id");
        }
        if (!TextUtils.isEmpty(params.getStringExtra("cover"))) {
            cover = params.getStringExtra("cover");
        }
        if (!TextUtils.isEmpty(params.getStringExtra("title"))) {
            title = params.getStringExtra("title");
        }
        if (!TextUtils.isEmpty(params.getStringExtra("desc"))) {
            description = params.getStringExtra("desc");
        }
        // The finally block fills the views whether or not the report call throws, so a failing
        // report never leaves the page blank.
        try {
            EventReporter.getInstance().report("c");
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            setNextChapterTitle(getNextTitleOrDefault());
            showChapterText(chpTitle, text);
        }
    }

    @Override
    public void initViews() {
        // Both the top back button and the previous-chapter button go through lastChapter, so back
        // is subject to the same unlock dialog.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_back:
                    case R.id.btn_chapter_last:
                        lastChapter();
                        break;
                    case R.id.btn_chapter_next:
                        nextChapter();
                        break;
                }

            }
        };
        TextView lastView = findViewById(R.id.btn_chapter_last);
        lastView.setText(StringRepository.getInstance().getStrings().getBook_back_chapter());
        lastView.setOnClickListener(clickListener);
        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_chapter_next).setOnClickListener(clickListener);
        // Sizes the status bar placeholder to the real status bar height, so the content starts
        // below it.
        findViewById(R.id.statusbar_view).getLayoutParams().height = DensityUtil.getInstance().getStatusBarHeight(this);
        TextView contentTV = findViewById(R.id.book_text_content);
        // Lets long chapter text scroll inside the TextView itself.
        contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Set to true once the unlock dialog finishes, after which lastChapter goes straight back;
     * nothing in this class sets it to false again.
     */
    public boolean unlocked = false;

    /**
     * When not yet unlocked and the config has a window_open recommendation, a ChoiceDialog is
     * shown instead of going back; in every other case onBackPressed runs. Choice 1 leads to the
     * unlock request, and any other choice opens a fixed in-app navigation link. VIP users are
     * sent to the VIP page in both branches.
     */
    public final void lastChapter() {
        if (!unlocked) {
            if (SettingsManager.getInstance().getConfig().getWindow_open() != null) {
                ChoiceDialog dialog = new ChoiceDialog(this);
                dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
                    @Override
                    public void onChoice(int choice) {
                        if (1 == choice) {
                            if (AppStateHolder.getInstance().isVip()) {
                                AppStateHolder.getInstance().openVipPage();
                            } else {
                                // The unlock request starts only when the returned config has a
                                // non-empty ad code; a null config or an empty code does nothing.
                                AdRequestHelper.getInstance().requestConfig("7", 3, null).subscribe(new Action1<PostConfig>() {
                                    @Override
                                    public void call(PostConfig config) {
                                        if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                            showLoadingDialog(StringRepository.getInstance().getStrings().getText_loading());
                                            ClickTracker.getInstance().requestUnlock(new ResponseCallback() {
                                                @Override
                                                public void onSuccess(Object data) {
                                                    // The loading dialog is closed before anything else,
                                                    // and the isFinishing check keeps new dialogs off an
                                                    // activity that is closing.
                                                    closeLoadingDialog();
                                                    if (!isFinishing()) {
                                                        // Only a DeblockingProgress result opens the unlock
                                                        // dialog; any other payload is ignored without a
                                                        // message.
                                                        if (data != null && data instanceof DeblockingProgress) {
                                                            final DeblockingProgress progress = (DeblockingProgress) data;
                                                            UnlockDialog unlockDialog = UnlockDialog.create(BookTextActivity.this);
                                                            unlockDialog.setOnFinishListener(new UnlockDialog.OnFinishListener() {
                                                                @Override
                                                                public void onFinish() {
                                                                    // Marks the gate as passed before the recommendation
                                                                    // is prepared, so the next back press leaves
                                                                    // directly.
                                                                    unlocked = true;
                                                                    WindowOpenDialog woDialog = new WindowOpenDialog(BookTextActivity.this);
                                                                    // On dismiss the recommendation's url opens in
                                                                    // HtmlActivity; jump_url is opened only when url is
                                                                    // empty, and nothing happens when both are empty.
                                                                    woDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                                        @Override
                                                                        public void onDismiss(DialogInterface dialog) {
                                                                            RecommendBook book = SettingsManager.getInstance().getConfig().getWindow_open();
                                                                            if (book != null) {
                                                                                if (!TextUtils.isEmpty(book.getUrl())) {
                                                                                    Navigator.navigate(HtmlActivity.class.getCanonicalName(), "url", book.getUrl());
                                                                                } else if (!TextUtils.isEmpty(book.getJump_url())) {
                                                                                    Navigator.openUrl(book.getJump_url());
                                                                                }
                                                                            }
                                                                        }
                                                                    });
                                                                    // The config is read again here, so title and
                                                                    // message are set only if a recommendation still
                                                                    // exists; the 2000 ms delay is passed in either
                                                                    // case.
                                                                    RecommendBook book = SettingsManager.getInstance().getConfig().getWindow_open();
                                                                    if (book != null) {
                                                                        woDialog.setTitleText("[" + book.getTitle() + "]");
                                                                        woDialog.setMessageText(StringRepository.getInstance().getStrings().getText_loading());
                                                                    }
                                                                    woDialog.setDismissDelay(2000L);
                                                                }
                                                            });
                                                            // The finish listener is attached before
                                                            // showProgress is called with the progress and coin
                                                            // values.
                                                            unlockDialog.showProgress(progress.getProgress(), progress.getCoin());
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onError(int code, String message) {
                                                    closeLoadingDialog();
                                                    ToastUtil.show(message);
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        } else {
                            if (AppStateHolder.getInstance().isVip()) {
                                AppStateHolder.getInstance().openVipPage();
                            } else {
                                // The fetched config is not inspected; the navigation link opens
                                // whenever the subscription delivers a value, even a null one.
                                AdRequestHelper.getInstance().fetchConfig("8", null).subscribe(new Action1<PostConfig>() {
                                    @Override
                                    public void call(PostConfig config) {
                                        String scheme = "lsbooks://navigation?type=1&content={\"intent\":\"navigation\",\"target_id\":\"2\"}";
                                        Navigator.openUrl(scheme);
                                    }
                                });
                            }
                        }
                    }
                });
                dialog.show();
            } else {
                onBackPressed();
            }
        } else {
            onBackPressed();
        }
    }

    /**
     * An empty nextChapterTitle means there is no next chapter, so the more-books page opens with
     * the stored id, cover, title and desc. Otherwise the next chapter loads unless a load is
     * already in flight, which drops repeated taps.
     */
    public final void nextChapter() {
        if (TextUtils.isEmpty(nextChapterTitle)) {
            Navigator.navigate(BookMoreActivity.class.getCanonicalName(), "id", bookId, "cover", cover, "title", title, "desc", description);
        } else if (presenter != null && !presenter.isLoading()) {
            presenter.loadChapter(bookId, nextChapterId);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BookTextPresenter();
        presenter.attachView(this);
        // The layout must be set before loadIntentExtras, which looks up the title, content and
        // next-button views.
        setContentView(R.layout.activity_book_chapter_text);
        loadIntentExtras(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent repaints the page with the chapter it carries, or finishes the activity
        // if its content is empty.
        loadIntentExtras(intent);
    }

    /**
     * The all-chapters label is shown unchanged. Any other title is split on whitespace, and the
     * second part, or the only part, fills the next-chapter format. Example: "Chapter 12 Storm"
     * splits into three parts, and texts[1] is "12".
     */
    public void setNextChapterTitle(String title) {
        TextView nextTV = findViewById(R.id.btn_chapter_next);
        if (!TextUtils.isEmpty(title)) {
            if (UN_ALL_CHAPTER.equals(title)) {
                nextTV.setText(title);
            } else {
                String[] texts = title.split("\\s+");
                if (texts.length > 1) {
                    nextTV.setText(String.format(StringRepository.getInstance().getStrings().getBook_next_chapter(), texts[1]));
                } else {
                    nextTV.setText(String.format(StringRepository.getInstance().getStrings().getBook_next_chapter(), texts[0]));
                }
            }
        } else {
            // An empty title fills the next-chapter format with an empty string.
            nextTV.setText(String.format(StringRepository.getInstance().getStrings().getBook_next_chapter(), TextUtils.isEmpty(title) ? "" : title));
        }
    }

    @Override
    public void showBookChapter(BookChapterData data) {
        closeLoadingDialog();
        Intent intent = new Intent(this, BookTextActivity.class);
        intent.putExtra("content", data.getContent());
        intent.putExtra("id", bookId);
        intent.putExtra("next_title", data.getNext_chapter_title());
        intent.putExtra("next_id", data.getNext_chapter_id());
        intent.putExtra("current_title", data.getCurrent_chapter_title());
        startActivity(intent);
    }

    @Override
    public void showErrorView(int code, String message) {
        closeLoadingDialog();
        ToastUtil.show(message);
    }

    @Override
    public void showErrorView(int code, String message, final String bookId, final String chapterId) {
        closeLoadingDialog();
        if (!isFinishing()) {
            if (4000 == code) { // 章节锁
                if (AppStateHolder.getInstance().isVip()) {
                    AppStateHolder.getInstance().openVipPage();
                } else {
                    AdRequestHelper.getInstance().fetchConfig("2", null).subscribe(new Action1<PostConfig>() {
                        @Override
                        public void call(PostConfig config) {
                            if (config != null && !TextUtils.isEmpty(config.getAd_code())) {
                                postDelayedChapterLoad(bookId, chapterId);
                            }
                        }
                    });
                }
            } else if (code == 0) {
                showVipOpenDialog();
            } else {
                ToastUtil.show(message);
            }
        }

    }

    @Override
    public void showLoading(String loadingText) {
        showLoadingDialog(StringRepository.getInstance().getStrings().getText_loading());
    }

    /**
     * Posts a ChapterLoadTask to run 1200 ms later on the activity's handler. The task keeps a
     * reference to this activity and the ids until it runs.
     */
    public final void postDelayedChapterLoad(final String bookId, final String chapterId) {
        Handler handler = getHandler();
        ChapterLoadTask task = new ChapterLoadTask(this, bookId, chapterId);
        handler.postDelayed(task, 1200);
    }

    // Lets the chapter load callback reach the presenter.
    BookTextPresenter getChapterPresenter() {
        return presenter;
    }


    /**
     * Replaces the title and the body together; loadIntentExtras calls this after the next button
     * has been set.
     */
    public final void showChapterText(String title, String content) {
        TextView titleView = findViewById(R.id.book_text_title);
        titleView.setText(title);
        TextView contentTV = findViewById(R.id.book_text_content);
        contentTV.setText(content);
    }
}
