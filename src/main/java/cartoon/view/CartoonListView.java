/*
 * Contract a work-list screen implements to show an IndexCartoonData or a list of CartoonInfo.
 */
package cartoon.view;

import base.BaseView;

import com.talnora.afford.cartoons.entity.CartoonInfo;
import com.talnora.afford.cartoons.entity.IndexCartoonData;

import java.util.List;

/**
 * 作品列表
 */
public interface CartoonListView extends BaseView {

    void showLoading();

    @Override
    void showErrorView(int code, String msg);

    void showCartoon(IndexCartoonData data);

    void showCartoons(List<CartoonInfo> data);
}
