package book.view;

import base.BaseView;

import com.talnora.afford.books.entity.BookData;
import com.talnora.afford.books.entity.BookInfo;

import java.util.List;

/**
 * The book index (showBooks with BookData) and one page of a book list.
 */
public interface BookView extends BaseView {

    void showLoading();

    void showBooks(BookData data);

    void showBooks(List<BookInfo> books);
}
