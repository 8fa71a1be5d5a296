/*
 * Contract a chapter-list screen implements so a presenter can show loading, errors or a
 * ChapterData result.
 */
package cartoon.view;

import base.BaseView;

import com.talnora.afford.cartoons.entity.ChapterData;

/**
 * 章节列表视图
 *
 */
public interface BookChapterView extends BaseView {

    void showLoading(String msg);

    void showErrorView(int code, String msg, String title, String desc);

    void showBookChapter(ChapterData data);
}
