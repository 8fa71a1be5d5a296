/*
 * Shows one app, passed as JSON in the "json" intent extra, and lets the user open it after an ad
 * config check. loadFromIntent parses the App on create and on every new intent. It fills the
 * date, people, icon and title views, stores the icon and jump URL in fields, and hands a
 * WindowAppInfo to AppWindowTracker. initViews wires the back button, the describe and tips texts
 * from the app config, and the start button. The start button requests config "6", and only when
 * an ad code comes back does it show an ActionDialog; that dialog's action 1 opens jumpUrl or
 * falls back to config URLs.
 */
package com.talnora.afford.app.ui.activity;

import core.common.app.apps.ui.dialog.ActionDialog;
import app.ads.manager.AdConfigHolder;
import app.ads.manager.AdRequestHelper;
import app.ads.manager.StringRepository;
import app.internal.core.util.ToastUtil;
import core.common.app.helper.AppWindowTracker;
import app.internal.core.support.Navigator;
import core.common.app.helper.StringProvider;
import app.internal.core.user.manager.ClickTracker;
import core.app.base.download.state.AppStateHolder;
import app.internal.core.util.DensityUtil;
import core.common.app.util.ImageLoader;
import app.internal.core.util.SettingsManager;
import core.common.app.widget.RoundOutlineProvider;
import core.stats.StatisticsTracker;
import rx.functions.Action1;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnora.afford.app.entity.App;
import com.talnora.afford.base.BaseActivity;
import com.talnora.afford.html.activity.HtmlActivity;
import com.talnora.afford.main.entity.AppsConfig;
import com.talnora.afford.mode.data.PostConfig;
import com.talnora.afford.mode.data.WindowAppInfo;
import com.talnora.afford.widget.TitleView;
import com.xoox.appi642e35f5a2694.R;

/**
 * APP 详情页
 */

public class AppDetailsActivity extends BaseActivity {

    /**
     * Written by loadFromIntent and read later inside the start button's dialog, so a newer intent
     * changes what the dialog opens; it stays null until an intent has loaded.
     */
    public String jumpUrl;
    public String icon;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadFromIntent, because that method looks up views with
        // findViewById.
        setContentView(R.layout.activity_app_detail);
        loadFromIntent(getIntent());
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the same activity instance with the new app; getIntent() still returns the first
        // intent because setIntent is not called, so only the passed intent is used.
        loadFromIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void loadFromIntent(Intent intent) {
        String json = intent.getStringExtra("json");
        // A missing or empty extra shows a toast and closes the page, and the return skips the
        // parsing below.
        if (TextUtils.isEmpty(json)) {
            ToastUtil.show("参数错误！");
            finish();
            return;
        }
        final AdConfigHolder holder = AdConfigHolder.getInstance();
        // The shared AdConfigHolder singleton is reset on every load, before the new app's data is
        // read.
        holder.reset();

        final Gson gson = new Gson();
        // Malformed JSON makes Gson throw here, and this method does not catch it.
        App data = gson.fromJson(json, new TypeToken<App>() {
        }.getType());
        WindowAppInfo windowAppInfo = new WindowAppInfo();
        windowAppInfo.setIcon(data.getIcon());
        windowAppInfo.setName(data.getTitle());
        AppWindowTracker.getInstance().setAppInfo(windowAppInfo);

        this.icon = data.getIcon();
        this.jumpUrl = data.getJump_url();

        final TextView tvDate = findViewById(R.id.tv_date);
        // The localized template is filled with the date as its only argument; for example, a
        // template with one %s gets the date string in its place.
        tvDate.setText(String.format(StringRepository.getInstance().getStrings().getApp_text_update(),
                data.getDate()));

        final TextView tvPeople = findViewById(R.id.tv_people);
        tvPeople.setText(String.format(StringRepository.getInstance().getStrings().getApp_text_people(),
                data.getNumber()));

        final ImageView ivIcon = findViewById(R.id.iv_app_icon);
        final TextView tvTitle = findViewById(R.id.tv_app_name);
        // setOutlineProvider exists only from API 21 (Lollipop), so older devices skip the rounded
        // outline; the corner radius is 6dp converted to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivIcon.setOutlineProvider(new RoundOutlineProvider(DensityUtil.getInstance().dpToPx(6.0F)));
        }
        // Item category "2" shows this application's own name and launcher icon instead of the
        // parsed data. Any other category loads the icon URL, using a bundled drawable when the
        // URL is empty, and uses the formatted title.
        if ("2".equals(data.getItem_category())) {
            tvTitle.setText(StringProvider.getInstance().getAppName());
            ivIcon.setImageResource(R.drawable.ic_launcher);
        } else {
            if (TextUtils.isEmpty(data.getIcon())) {
                ivIcon.setImageResource(R.drawable.recommend_gfdxgo_xnenc_cover);
            } else {
                ImageLoader.getInstance()
                        .load(ivIcon, data.getIcon());
            }
            tvTitle.setText(SettingsManager.getInstance().formatText(data.getTitle()));
        }
        // Tracking runs on every load, so a new intent records another view of this page.
        StatisticsTracker.getInstance().track(AppDetailsActivity.class.getSimpleName(), null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        final TitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(StringRepository.getInstance().getStrings().getApp_details_title());
        titleView.setOnTitleClickListener(new TitleView.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                onBackPressed();
            }
        });

        final AppsConfig config = SettingsManager.getInstance().getConfig().getApp_config();
        // With no app config, the describe and tips views keep whatever text the layout gives
        // them.
        if (config != null) {
            final TextView tvDesc = findViewById(R.id.tv_describe);
            tvDesc.setText(SettingsManager.getInstance().formatText(config.getApp_describe()));

            final TextView tvTips = findViewById(R.id.tv_tips);
            tvTips.setText(SettingsManager.getInstance().formatText(config.getApp_tips()));
        }

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intercept check runs before any ad request; when it intercepts, the click
                // does nothing else.
                if (AppStateHolder.getInstance().needsIntercept()) {
                    AppStateHolder.getInstance().handleIntercept();
                    return;
                }

                AdRequestHelper.getInstance()
                        .requestConfig("6", 2, null)
                        .subscribe(new Action1<PostConfig>() {
                            @Override
                            public void call(PostConfig data) {
                                // No dialog is shown for a null result, an empty ad code, or an
                                // activity that is already finishing, which avoids showing a
                                // dialog on a closing window.
                                if (data == null || TextUtils.isEmpty(data.getAd_code()) || isFinishing()) {
                                    return;
                                }

                                // The click is reported only when a dialog is about to be shown.
                                ClickTracker.getInstance()
                                        .report("2", null);
                                // Any throwable from creating or showing the dialog is only
                                // printed, so a failure leaves the page as it was.
                                try {
                                    ActionDialog dialog = ActionDialog.create(AppDetailsActivity.this);
                                    dialog.setIcon(icon);
                                    dialog.setListener(new ActionDialog.ActionDialogListener() {
                                        @Override
                                        public void onAction(int action) {
                                            // Only action 1 navigates; other action values do
                                            // nothing here.
                                            if (1 == action) {
                                                if (!TextUtils.isEmpty(jumpUrl)) {
                                                    // If Navigator can open jumpUrl itself it does so;
                                                    // otherwise the URL is loaded in HtmlActivity
                                                    // through the "url" extra.
                                                    if (Navigator.canOpen(jumpUrl)) {
                                                        Navigator.openUrl(jumpUrl);
                                                    } else {
                                                        Navigator.navigate(HtmlActivity.class.getCanonicalName(),
                                                                "url", jumpUrl);
                                                    }
                                                } else {
                                                    // Without a jumpUrl, the fallback order is config
                                                    // url in HtmlActivity, then config jump_url through
                                                    // openUrl, else back. For example, an empty url with
                                                    // jump_url "x" calls openUrl("x").
                                                    final AppsConfig config = SettingsManager.getInstance().getConfig().getApp_config();
                                                    if (config == null || (TextUtils.isEmpty(config.getUrl()) && TextUtils.isEmpty(config.getJump_url()))) {
                                                        onBackPressed();
                                                    } else {
                                                        if (!TextUtils.isEmpty(config.getUrl())) {
                                                            Navigator.navigate(HtmlActivity.class.getCanonicalName(),
                                                                    "url", config.getUrl());
                                                        } else {
                                                            if (!TextUtils.isEmpty(config.getJump_url())) {
                                                                Navigator.openUrl(config.getJump_url());
                                                            } else {
                                                                onBackPressed();
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    });
                                    dialog.show();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });
    }


}
