/*
 * Binds BookInfo items to item_index_book cells for the category grids of MainActivity.
 */
package com.talnora.afford.books.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnora.afford.books.entity.BookInfo;
import com.xoox.appi642e35f5a2694.R;

import core.common.app.util.ImageLoader;

import java.util.List;

/**
 * A book cell: cover and title. The cell's tag is its BookInfo, which the click listeners read.
 */
public class IndexBooksItemAdapter extends BaseQuickAdapter<BookInfo, BaseViewHolder> {

    public IndexBooksItemAdapter(List<BookInfo> data) {
        super(R.layout.item_index_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookInfo item) {
        // Set on every bind because cells are recycled; MainActivity's item click reads the book
        // from this tag rather than from the position.
        helper.itemView.setTag(item);
        TextView title = helper.getView(R.id.tv_title);
        title.setText(item.getTitle());
        ImageLoader.getInstance().loadCover(helper.getView(R.id.iv_cover), item.getCover());
    }
}
