/*
 * Binds each App in the list to the AppsItemView inside the row layout, and tells the view whether
 * it is drawing the final row.
 */
package com.talnora.afford.app.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnora.afford.app.entity.App;
import com.talnora.afford.app.ui.view.AppsItemView;
import com.xoox.appi642e35f5a2694.R;

import java.util.List;

public class AppsAdapter extends BaseQuickAdapter<App, BaseViewHolder> {

    public AppsAdapter(@Nullable List<App> data) {
        super(R.layout.item_recycler_apps, data);
    }

    @Override
    public void convert(BaseViewHolder helper, App item) {
        if (item == null) {
            return;
        }

        AppsItemView appsItemView = helper.getView(R.id.item_apps);

        int pos = helper.getAdapterPosition();
        // isLast is true only for the final data index; for example, with 5 apps only position 4
        // passes true.
        boolean isLast = pos == getData().size() - 1;
        appsItemView.bind(item, isLast, true);
    }
}
