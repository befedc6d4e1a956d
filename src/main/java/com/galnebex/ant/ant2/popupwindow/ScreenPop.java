/*
 * Two-level filter popup: a ListView of top-level ScreenModel categories beside a GridView of
 * entries that ScreenPopPresenter loads for the chosen category. The constructor marks the first
 * category selected and asks the presenter for its entries; results come back through
 * returnScreenData, which fills the grid. Picking a category keeps exactly one model flagged
 * isSelected and reloads the grid, while the total button clears every flag and loads with "all".
 * mParentCID and mFlag record the last choice and go to TwoScreenListener when screen_gv_tv is
 * pressed. A grid tap dismisses and passes the tapped entry to Screen2Listener.
 */
package com.galnebex.ant.ant2.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.adapter.ScreenListAdapter;
import com.galnebex.ant.ant2.adapter.ScreenPopAdapter;
import com.galnebex.ant.ant2.model.ScreenModel;
import com.galnebex.ant.ant2.presenter2.ScreenPopPresenter;
import com.galnebex.ant.ant2.view.IScreenPopView;

import java.util.ArrayList;
import java.util.List;

public class ScreenPop extends PopupWindow implements IScreenPopView, View.OnClickListener {

    ListView mScreenLv;
    private View mView;
    private GridView mGridView;
    private ScreenPopAdapter mScreenPopAdapter;
    Context mContext;
    TextView mScreenTotalTv;
    TextView mScreenGvTv;
    /**
     * Backing list for the grid adapter; the first non-null result replaces it, and later results
     * refill it in place.
     */
    List<ScreenModel> oScreenModels = new ArrayList<>();
    /**
     * Public so callers can read the last choice: "all" until a category is tapped, then that
     * category's ParentID.
     */
    public String mParentCID = "all";
    public String mFlag = "all";

    public ScreenPop(Context context, List<ScreenModel> lScreenModels, String type) {
        this.mContext = context;
        this.mScreenModels = lScreenModels;
        this.mType = type;
        mView = View.inflate(context, R.layout.pop_screen, null);
        mGridView = (GridView) mView.findViewById(R.id.screen_gv);
        mScreenTotalTv = (TextView) mView.findViewById(R.id.screen_total_tv);
        mScreenGvTv = (TextView) mView.findViewById(R.id.screen_gv_tv);
        mScreenLv = (ListView) mView.findViewById(R.id.screen_lv);

        // An empty category list leaves nothing selected and, further down, triggers no initial
        // load.
        if (mScreenModels.size() > 0) {
            mScreenModels.get(0).isSelected = true;
        }

        mScreenListAdapter = new ScreenListAdapter(context, mScreenModels);
        mScreenLv.setAdapter(mScreenListAdapter);

        mScreenLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A category tap turns off the selected state that the total button's click
                // handler sets.
                mScreenTotalTv.setSelected(false);
                for (int i = 0; i < mScreenModels.size(); i++) {
                    if (position == i) {
                        mScreenModels.get(i).isSelected = true;
                    } else {
                        mScreenModels.get(i).isSelected = false;
                    }
                }
                mScreenGvTv.setText(mScreenModels.get(position).ClassName);
                // Stores the tapped category's ParentID, not its CID; the CID is what goes to the
                // presenter below.
                mParentCID = mScreenModels.get(position).ParentID;

                mFlag = "one";
                mScreenListAdapter.notifyDataSetChanged();
                // Concatenation turns CID into a String; the grid changes only when
                // returnScreenData is called with the result.
                mScreenPopPresenter.loadScreenData(mType, mScreenModels.get(position).CID+"");
            }
        });

        this.setContentView(mView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);

        // returnScreenData sets the grid's adapter, so mGridView is looked up before this first
        // load is started.
        mScreenPopPresenter = new ScreenPopPresenter(context, this);
        if (mScreenModels.size()>0) {
            mScreenPopPresenter.loadScreenData(mType, mScreenModels.get(0).CID+"");
        }

        initListener();

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScreenPop.this.dismiss();
                if (mScreen2Listener != null) {
                    // Reads from the adapter's mDatas, the list the grid is currently showing.
                    mScreen2Listener.onItem(mScreenPopAdapter.mDatas.get(position), position);
                }
            }
        });

    }

    private void initListener() {
        mScreenGvTv.setOnClickListener(this);
        mScreenTotalTv.setOnClickListener(this);
    }


    List<ScreenModel> mScreenModels;
    private ScreenPopPresenter mScreenPopPresenter;
    String mType;
    ScreenListAdapter mScreenListAdapter;

    public interface Screen2Listener {
        public void onItem(ScreenModel t, int pos);
    }

    Screen2Listener mScreen2Listener;

    public void setScreen2Listener(Screen2Listener pScreen2Listener) {
        this.mScreen2Listener = pScreen2Listener;
    }


    public interface Screen3Listener {
        public void onItem3();
    }

    Screen3Listener mScreen3Listener;

    public void setScreen3Listener(Screen3Listener pScreen3Listener) {
        this.mScreen3Listener = pScreen3Listener;
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {

    }

    @Override
    public void returnScreenData(List<ScreenModel> pScreenModels) {
        // A null result is ignored, and the grid keeps its previous entries.
        if (pScreenModels != null) {
            if (mScreenPopAdapter == null) {
                // oScreenModels keeps the presenter's first list object itself, so the clear and
                // addAll below mutate that same object when later results arrive.
                oScreenModels = pScreenModels;
                mScreenPopAdapter = new ScreenPopAdapter(mContext, oScreenModels);
                mGridView.setAdapter(mScreenPopAdapter);
            } else {
                oScreenModels.clear();
                oScreenModels.addAll(pScreenModels);
                mScreenPopAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.screen_total_tv:
                mScreenGvTv.setText("全部");
                // Unlike a category tap, this leaves mParentCID at its last value, so a later
                // confirm sends the earlier ParentID with flag "all".
                mFlag = "all";
                mScreenTotalTv.setSelected(true);
                // Passes "all" as the category id in place of a CID.
                mScreenPopPresenter.loadScreenData(mType,"all");
                for (int i = 0; i < mScreenModels.size(); i++) {
                    mScreenModels.get(i).isSelected = false;
                }
                mScreenListAdapter.notifyDataSetChanged();
                break;
            case R.id.screen_gv_tv:
                // mParentCID starts as "all", so this check passes unless a tapped category had an
                // empty or null ParentID.
                if (!TextUtils.isEmpty(mParentCID)) {
                    if (mTwoScreenListener != null) {
                        // The popup closes only when a TwoScreenListener is set; without one the
                        // tap has no effect.
                        this.dismiss();
                        mTwoScreenListener.onTwoScreen(mParentCID, mFlag);
                    }
                }
                break;
        }
    }

    public interface TwoScreenListener {
        public void onTwoScreen(String parentCid, String mFlag);
    }

    TwoScreenListener mTwoScreenListener;

    public void setTwoScreenListener(TwoScreenListener pTwoScreenListener) {
        this.mTwoScreenListener = pTwoScreenListener;
    }
}
