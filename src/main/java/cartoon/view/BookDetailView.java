/*
 * Contract a work-detail screen implements to receive loading, error, like, collect, details and
 * chapter results.
 */
package cartoon.view;

import base.BaseView;

import com.talnora.afford.cartoons.entity.CartoonDetailsData;
import com.talnora.afford.cartoons.entity.ChapterData;

/**
 * 作品详情视图
 *
 */
public interface BookDetailView extends BaseView {

    void showLoading(String msg);

    void showErrorView(int code, String msg, String title);

    /**
     * The overload adds a desc line to the error; the shorter form passes title only.
     */
    void showErrorView(int code, String msg, String title, String desc);

    void likeSuccess();

    void collectBookSuccess();

    void showBookDetails(CartoonDetailsData data);

    void showBookChapter(ChapterData data, String totalChapter, int currentChapter);
}
