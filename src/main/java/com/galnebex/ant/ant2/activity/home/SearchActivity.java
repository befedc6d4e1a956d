/*
 * Search screen with a history of past terms kept in preferences as one comma-separated string.
 * Submitting a term trims it, moves it to the front of the stored history and opens
 * SearchResultActivity; tapping a history chip fills the box and searches the same way. onResume
 * rebuilds the chip row from at most ten stored entries. When the results screen returned a term
 * through onActivityResult, onResume also places that term in the box, once. The delete row wipes
 * the stored history and shows the empty-history text.
 */
package com.galnebex.ant.ant2.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.FlowLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity {
    @InjectView(R.id.title_back_iv)
    ImageView mTitleBackIv;
    @InjectView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @InjectView(R.id.title_search_iv)
    ImageView mTitleSearchIv;
    @InjectView(R.id.title_name_et)
    EditText mTitleNameEt;
    @InjectView(R.id.title_right_tv)
    TextView mTitleRightTv;
    @InjectView(R.id.title)
    RelativeLayout mTitle;
    @InjectView(R.id.search_img)
    ImageView mSearchImg;
    @InjectView(R.id.search_delete)
    ImageView mSearchDelete;
    @InjectView(R.id.search_delete_layout)
    LinearLayout mSearchDeleteLayout;
    @InjectView(R.id.search_flowlayout1)
    FlowLayout mSearchFlowlayout1;
    @InjectView(R.id.search_null_text)
    TextView mSearchNullText;
    @InjectView(R.id.search_searchlayout)
    LinearLayout mSearchSearchlayout;
    /**
     * Preference key for the history string: entries newest first, each followed by a comma.
     */
    public static final String SEARCH_HISTORY_ANT2 = "search_history_ant2";//最新搜索历史存储
    List<String> mSearchList = new ArrayList<>();
    private static final int SHOW_NULL_TEXT = 1;
    private static final int HIDE_NULL_TEXT = 2;
    private static final int SHOW_RESULT_LAYOUT = 3;
    private static final int HIDE_RESULT_LAYOUT = 4;
    private String mSearchStr;

    /**
     * Static listener whose methods do nothing; it is the initial value of searchTextListenerable
     * until setSearchTextListenerable replaces it.
     */
    public static SearchTextListenerable listenerable = new SearchActivity.SearchTextListenerable() {
        @Override
        public void loadNetData(String searchText, String productOrbrand) {

        }

        @Override
        public void loadNetDataArticle(String searchText, String productOrbrand) {

        }
    };

    private SearchTextListenerable searchTextListenerable = listenerable;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }


    @Override
    public void initView() {
        setContentView(R.layout.activity_home_search);
        ButterKnife.inject(this);

        // Turns the title bar into a search bar: the title text and search icon are hidden, and
        // the edit box and right-hand button are shown.
        mTitleSearchIv.setVisibility(View.GONE);
        mTitleNameTv.setVisibility(View.GONE);
        mTitleRightTv.setVisibility(View.VISIBLE);
        mTitleNameEt.setVisibility(View.VISIBLE);



    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilt on every resume, so the chips include terms saved before leaving for the results
        // screen.
        initSearchHistory();


        String key = getIntent().getStringExtra("key");
        // Cleared right after reading, so the term goes into the box once and not again on later
        // resumes.
        getIntent().putExtra("key", "");
        if (!TextUtils.isEmpty(key)) {
            mTitleNameEt.setText(key);
        }
    }

    /**
     * 初始化搜索界面历史记录（1.检测偏好表，2。填充集合，3.调用填充方法再该方法中，最多10条）
     */
    public void initSearchHistory() {
        mSearchList.clear();
        String string = PreferencesUtils.getString(UIUtils.getContext(), SEARCH_HISTORY_ANT2, "");
        // Example: a stored a,b, splits into a and b, because split drops trailing empty strings.
        // A value made only of commas splits into nothing, and the method returns without touching
        // the row. An absent or empty value gives one empty element and takes the next branch.
        String[] hisArrays = string.split(",");
        if (hisArrays.length == 0) {
            return;
        } else if (hisArrays[0].equals("") || hisArrays[0] == null) {
            removeLatestLayoutChildView();
            ShowHide(SHOW_NULL_TEXT);
        } else {
            // Shows only the first ten entries, the newest ones since saveSearchHistory inserts at
            // the front; longer stored histories are kept but not displayed.
            for (int i = 0; i < (hisArrays.length < 10 ? hisArrays.length : 10); i++) {
                mSearchList.add(hisArrays[i]);
            }
            addLatestView();
        }
    }


    protected void removeLatestLayoutChildView() {
        if (mSearchFlowlayout1.getChildCount() > 0) {
            mSearchFlowlayout1.removeAllViews();
        }
    }

    /**
     * 逻辑处理
     */
    protected void ShowHide(int flag) {
        // SHOW_NULL_TEXT and HIDE_NULL_TEXT toggle the empty-history text, and SHOW_RESULT_LAYOUT
        // also hides it. HIDE_RESULT_LAYOUT shows the result layout with a 500 ms fade from 0.2 to
        // full opacity.
        switch (flag) {
            case SHOW_NULL_TEXT:
                mSearchNullText.setVisibility(View.VISIBLE);
                break;
            case HIDE_NULL_TEXT:
                mSearchNullText.setVisibility(View.GONE);
                break;
            case HIDE_RESULT_LAYOUT:
                AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
                animation.setDuration(500);
                mSearchSearchlayout.setAnimation(animation);
                mSearchSearchlayout.setVisibility(View.VISIBLE);
                break;
            case SHOW_RESULT_LAYOUT:
                mSearchNullText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 关闭键盘
     */
    public void closeKeybord() {
        // With no focused view there is no window token to pass, so nothing is done.
        if (getCurrentFocus() != null) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 添加最新搜索布局
     */

    protected void addLatestView() {
        // Clearing first keeps the child order equal to mSearchList, which the listener loop below
        // relies on when it pairs child i with entry i.
        removeLatestLayoutChildView();

        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < mSearchList.size(); i++) {
            // Inflated with the flow layout as parent but not attached, so it takes that parent's
            // layout parameters and addView attaches it exactly once.
            TextView tv = (TextView) mInflater.inflate(R.layout.search_text, mSearchFlowlayout1, false);
            tv.setText(mSearchList.get(i));
            AutoUtils.autoSize(tv);
            mSearchFlowlayout1.addView(tv);
        }
        ShowHide(HIDE_NULL_TEXT);

        for (int i = 0; i < mSearchFlowlayout1.getChildCount(); i++) {
            View childAt = mSearchFlowlayout1.getChildAt(i);
            childAt.setOnClickListener(new LatestSearchListener(mSearchList.get(i)));
        }
    }

    /**
     * 最新搜索每一项监听
     */
    protected class LatestSearchListener implements View.OnClickListener {
        String searchText;

        public LatestSearchListener(String text) {
            searchText = text;
        }

        @Override
        public void onClick(View view) {
            // The box is filled before searchGoods, which reads the term from the box, not from
            // searchText. A chip tap does not call saveSearchHistory, so the stored order stays as
            // it was.
            closeKeybord();
            mTitleNameEt.setText(searchText);
            mTitleNameEt.setSelection(searchText.length());
            ShowHide(SHOW_RESULT_LAYOUT);
            searchGoods();
        }
    }

    /**
     * 保存搜索历史的方法（偏好表）
     */
    protected void saveSearchHistory(String searchKey) {
        // Empty keys are never stored; disposeSearch has already trimmed the input and rejected it
        // when empty.
        if (searchKey.length() >= 1) {
            String string2 = PreferencesUtils.getString(context, SEARCH_HISTORY_ANT2, "");//string为字符串数据
            String[] tmpHistory = string2.split(",");
            // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
            // cannot remove or insert.
            ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));

            if (history.size() > 0) {
                int i = 0;
                // Example: a stored a,b,c, with key b gives a, b, c, then a, c after the removal
                // and b, a, c after the insert, saved as b,a,c,. Only the first copy of the key is
                // removed before it is put at the front.
                for (i = 0; i < history.size(); i++) {
                    if (searchKey.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                history.add(0, searchKey);
            }

            if (history.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    builder.append(history.get(i) + ",");
                }
                PreferencesUtils.putString(context, SEARCH_HISTORY_ANT2, builder.toString());
            } else {
                PreferencesUtils.putString(context, SEARCH_HISTORY_ANT2, searchKey + ",");
            }
        }
    }

    /**
     * 处理输入字段和长度监听
     */
    protected void disposeSearch() {
        mSearchStr = mTitleNameEt.getText().toString().trim();
        // Input of only whitespace trims to empty, so it only shows a toast and nothing is saved.
        if (mSearchStr.length() < 1) {
            ToastUtils.showShort(UIUtils.getContext(), "输入为空");
        } else {
            saveSearchHistory(mSearchStr);
            ShowHide(SHOW_RESULT_LAYOUT);
        }
    }

    @OnClick({R.id.title_back_iv, R.id.title_right_tv, R.id.search_delete_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_iv:
                finish();
                break;
            case R.id.title_right_tv:
                // searchGoods reads the box again and does nothing when it is empty, so empty
                // input only produces the toast from disposeSearch.
                disposeSearch();
                searchGoods();
                break;
            case R.id.search_delete_layout:
                disposeDelete();
                break;
        }
    }

    protected void disposeDelete() {
        // After the removal, initSearchHistory reads the default empty string, clears the chips
        // and shows the empty-history text.
        PreferencesUtils.removeData(UIUtils.getContext(), SEARCH_HISTORY_ANT2);
        ToastUtils.showShort(UIUtils.getContext(), "数据已清空");
        initSearchHistory();
        ShowHide(SHOW_NULL_TEXT);
    }

    /**
     * 监听搜索
     */
    private void searchGoods() {
        String name = mTitleNameEt.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            Intent intent = new Intent(UIUtils.getContext(), SearchResultActivity.class);
            intent.putExtra("good_name", name);
            // The home_market extra this screen was started with is passed on unchanged to the
            // results screen.
            intent.putExtra("home_market",getIntent().getStringExtra("home_market"));
            // Started for a result, so a term returned by SearchResultActivity reaches
            // onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * The results screen hands back the term last edited there; onResume puts it in the box.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored in this activity's own intent because onActivityResult runs before onResume,
        // which reads the key and clears it; a null data leaves the extra unchanged.
        if (data != null) getIntent().putExtra("key", data.getStringExtra("key"));
    }

    /**
     * Replaces the static no-op listener for this instance only.
     */
    public void setSearchTextListenerable(SearchTextListenerable listener) {
        searchTextListenerable = listener;
    }

    public interface SearchTextListenerable {
        public void loadNetDataArticle(String searchText, String productOrbrand);
        public void loadNetData(String searchText, String productOrbrand);
    }
}
