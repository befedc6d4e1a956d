/*
 * Binds the market screen's layout views to MarketActivity's fields and attaches click handling to
 * the tappable ones. inject looks up each id in source through the ButterKnife finder, casts the
 * view to the field's type and stores it on target. Seven of these views (back, search, synth,
 * price, screen, cart and settle button) get a listener that forwards the tap to target.onClick,
 * which then branches on the view id. reset later sets every field that inject filled back to
 * null.
 */
package com.galnebex.ant.ant2.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.galnebex.ant.R;

/**
 * Holds only static helpers, so it keeps no state of its own and the same target can be bound
 * again after reset.
 */
public class MarketActivity$$ViewInjector {
    /**
     * One local view is reused for every lookup. Each lookup must succeed before the next field is
     * set, so a single missing id stops binding partway, with the earlier fields already set.
     */
    public static void inject(ButterKnife.Finder finder, final com.galnebex.ant.ant2.activity.home.MarketActivity target, Object source) {
        View view;
        // The description string is what the finder reports when the id is missing from source;
        // the "and method 'onClick'" part marks that a listener is attached below as well.
        view = finder.findRequiredView(source, R.id.title_back_iv, "field 'mTitleBackIv' and method 'onClick'");
        // The cast must match the widget type in the layout, otherwise a ClassCastException is
        // thrown here.
        target.mTitleBackIv = (ImageView) view;
        // Every listener like this one passes the clicked view p0 through unchanged, so all seven
        // views share one handler and the activity tells them apart by id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.title_name_tv, "field 'mTitleNameTv'");
        target.mTitleNameTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.title_name_et, "field 'mTitleNameEt'");
        target.mTitleNameEt = (EditText) view;

        view = finder.findRequiredView(source, R.id.title_search_iv, "field 'mTitleSearchIv' and method 'onClick'");
        target.mTitleSearchIv = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.title_right_tv, "field 'mTitleRightTv'");
        target.mTitleRightTv = (TextView) view;

        // The whole title bar container is bound too, not only its child views.
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = (RelativeLayout) view;

        view = finder.findRequiredView(source, R.id.market_synth_iv, "field 'mMarketSynthIv'");
        target.mMarketSynthIv = (ImageView) view;

        view = finder.findRequiredView(source, R.id.market_synth_layout, "field 'mMarketSynthLayout' and method 'onClick'");
        target.mMarketSynthLayout = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.market_price_iv, "field 'mMarketPriceIv'");
        target.mMarketPriceIv = (ImageView) view;

        view = finder.findRequiredView(source, R.id.market_price_layout, "field 'mMarketPriceLayout' and method 'onClick'");
        target.mMarketPriceLayout = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.market_screen_iv, "field 'mMarketScreenIv'");
        target.mMarketScreenIv = (ImageView) view;

        view = finder.findRequiredView(source, R.id.market_screen_layout, "field 'mMarketScreenLayout' and method 'onClick'");
        target.mMarketScreenLayout = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });

        // Bound as a plain field with no listener; taps on it are not routed to onClick.
        view = finder.findRequiredView(source, R.id.market_layout, "field 'mMarketLayout'");
        target.mMarketLayout = (LinearLayout) view;

        view = finder.findRequiredView(source, R.id.market_cart_iv, "field 'mMarketCartIv' and method 'onClick'");
        target.mMarketCartIv = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.market_price_tv, "field 'mMarketPriceTv'");
        target.mMarketPriceTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.market_settle_btn, "field 'mMarketSettleBtn' and method 'onClick'");
        target.mMarketSettleBtn = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });

        view = finder.findRequiredView(source, R.id.market_settle_layout, "field 'mMarketSettleLayout'");
        target.mMarketSettleLayout = (RelativeLayout) view;

        // The product list is bound here; the activity sets its item click listener itself.
        view = finder.findRequiredView(source, R.id.market_lv, "field 'mMarketLv'");
        target.mMarketLv = (ListView) view;

        view = finder.findRequiredView(source, R.id.market_synth_tv, "field 'mMarketSynthTv'");
        target.mMarketSynthTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.market_screen_tv, "field 'mMarketScreenTv'");
        target.mMarketScreenTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.market_synth_line, "field 'mMarketSynthLine'");
        target.mMarketSynthLine = (TextView) view;

        view = finder.findRequiredView(source, R.id.market_price_line, "field 'mMarketPriceLine'");
        target.mMarketPriceLine = (TextView) view;

        view = finder.findRequiredView(source, R.id.market_screen_line, "field 'mMarketScreenLine'");
        target.mMarketScreenLine = (TextView) view;

        view = finder.findRequiredView(source, R.id.market_total_tv, "field 'mMarketTotalTv'");
        target.mMarketTotalTv = (TextView) view;

        // The field and id spellings differ (mMarkeSettleLine against market_settle_line1).
        // Renaming either side means changing both this lookup and the field it assigns.
        view = finder.findRequiredView(source, R.id.market_settle_line1, "field 'mMarkeSettleLine'");
        target.mMarkeSettleLine = (TextView) view;

        view = finder.findRequiredView(source, R.id.market_cart_tv, "field 'mMarkeCartTv'");
        target.mMarkeCartTv = (TextView) view;

        view = finder.findRequiredView(source, R.id.market_line_layout, "field 'mMarkeLineLayout'");
        target.mMarkeLineLayout = (LinearLayout) view;

        // This container holds the category overlay that the activity inflates into it at runtime
        // and shows or hides.
        view = finder.findRequiredView(source, R.id.market_fl, "field 'market_fl'");
        target.market_fl = (FrameLayout) view;

        view = finder.findRequiredView(source, R.id.market_fm_layout, "field 'mMarketFmLayout'");
        // A pull-to-refresh layout from the cptr library. The cast requires the layout to declare
        // exactly this class or a subclass.
        target.mMarketFmLayout = (PtrClassicFrameLayout) view;
    }

    /**
     * Clears the same 29 fields that inject assigns, so code that runs afterwards sees null rather
     * than a detached view. The click listeners stay on the views, since only the fields are
     * touched.
     */
    public static void reset(com.galnebex.ant.ant2.activity.home.MarketActivity target) {
        target.mTitleBackIv = null;
        target.mTitleNameTv = null;
        target.mTitleNameEt = null;
        target.mTitleSearchIv = null;
        target.mTitleRightTv = null;
        target.mTitle = null;
        target.mMarketSynthIv = null;
        target.mMarketSynthLayout = null;
        target.mMarketPriceIv = null;
        target.mMarketPriceLayout = null;
        target.mMarketScreenIv = null;
        target.mMarketScreenLayout = null;
        target.mMarketLayout = null;
        target.mMarketCartIv = null;
        target.mMarketPriceTv = null;
        target.mMarketSettleBtn = null;
        target.mMarketSettleLayout = null;
        target.mMarketLv = null;
        target.mMarketSynthTv = null;
        target.mMarketScreenTv = null;
        target.mMarketSynthLine = null;
        target.mMarketPriceLine = null;
        target.mMarketScreenLine = null;
        target.mMarketTotalTv = null;
        target.mMarkeSettleLine = null;
        target.mMarkeCartTv = null;
        target.mMarkeLineLayout = null;
        target.market_fl = null;
        target.mMarketFmLayout = null;
    }
}
