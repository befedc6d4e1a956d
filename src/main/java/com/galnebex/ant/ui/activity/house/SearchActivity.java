/*
 * Provides a search screen that switches between a search panel, holding recent-history and
 * hot-term tags, and a pull-to-refresh result list. A search can start from the search button, a
 * history tag or a hot tag. Each puts the text in the input, shows the result layout and triggers
 * a refresh, whose handler passes the input text to the presenter. The presenter answers through
 * returnData or netFailure, and the shared isRefresh and isLoad flags decide which completion the
 * frame is told about. History is kept in preferences as one comma-joined string, newest first,
 * and is re-read into mSearchList whenever the panel is rebuilt.
 */
package com.galnebex.ant.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.model.HouseExpertsModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.presenter.MyReleasePresenterImpl;
import com.galnebex.ant.ui.activity.house.view.EditTextWithDel;
import com.galnebex.ant.ant2.view.FlowLayout;
import com.galnebex.ant.ui.adapter.MyReleaseAdapter;
import com.galnebex.ant.view.IFragmentReleaseView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search_layout)
public class SearchActivity extends BaseFragmentActivity implements IFragmentReleaseView {

	//默认监听
	public static SearchTextListenerable listenerable = new SearchTextListenerable(){

		@Override
		public void loadNetData(String searchText, String producttype) {

		}

		@Override
		public void loadNetDataArticle(String searchText, String producttype) {

		}
	};

	//搜索历史存储键
	public static final String SEARCH_HISTORY = "search_history";

	//布局常量
	private static final int SHOW_NULL_TEXT = 1;
	/**
	 * These codes are the only values ShowHide acts on; any other value leaves every view as it
	 * is.
	 */
	private static final int HIDE_NULL_TEXT = 2;
	private static final int SHOW_RESULT_LAYOUT = 3;
	private static final int HIDE_RESULT_LAYOUT = 4;

	String[] mVals = new String[] { "Hello", "Android", "Weclome Hi ", "Button", "TextView", "Hello", "Hello",
			"Android", "Weclome Hi ", "Button" };
			
	//存储热门搜索
	String[] mHotVals = new String[] {
	   };
			 
	//储存最近搜索历史
	List<String> mSearchList = new ArrayList<>();

	//搜索页面视图
	private TextView mNullText;
	private FlowLayout mHotLayout;
	private FlowLayout mLatestLayout;
	private LinearLayout mResultLayout;
	private LinearLayout mSearchLayout;
	private EditTextWithDel mSearchText;
	private RadioButton mSearchBrand;
	private RadioButton mSearchArticle;
	private RadioButton mSearchProduct;
	private String mSearchStr;

	//主页面内容布局
	@ViewInject(R.id.search_list)
	private ListView mListView;
	@ViewInject(R.id.search_frame)
	private PtrClassicFrameLayout mPtrClassicFrameLayout;

	/*请求网络数据相关参数*/
	MyReleasePresenterImpl mPresenter;
	MyReleaseAdapter mAdapter;
	/**监听对象**/
	private SearchTextListenerable searchTextListenerable = listenerable;

	//当前选择的搜索类型：1 产品，2 文章，3 品牌
	private int numPage = 1;
	/**
	 * Set by the refresh and load-more handlers and cleared by the result callbacks, so a callback
	 * knows which pending operation to complete on the frame.
	 */
	private boolean isRefresh = false;
	private boolean isLoad = false;
	/**
	 * Reset to 2 whenever a refresh finishes through returnData, and lowered by one on each failed
	 * load-more in netFailure.
	 */
	private int loadMoreCount = 2;


	@Override
	protected void initTool(Bundle savedInstanceState) {

	}
	
	/**
	 * 初始化布局
	 */
	@Override
	protected void initView() {
		// The presenter gets this activity as its view, so search results come back through
		// returnData, returnDataTwo or netFailure.
		mPresenter = new MyReleasePresenterImpl(context, this);
		mNullText = (TextView) findViewById(R.id.search_null_text);
		mHotLayout = (FlowLayout) findViewById(R.id.search_flowlayout2);
		mSearchText = (EditTextWithDel) findViewById(R.id.search_text);
		mSearchLayout = (LinearLayout) findViewById(R.id.search_searchlayout);
		mLatestLayout = (FlowLayout) findViewById(R.id.search_flowlayout1);
		mSearchBrand = (RadioButton) findViewById(R.id.search_brand);
		mSearchArticle = (RadioButton) findViewById(R.id.search_article);
		mResultLayout = (LinearLayout) findViewById(R.id.search_resultlayout);
		mSearchProduct = (RadioButton) findViewById(R.id.search_product);
		mSearchStr = mSearchText.getText().toString();
		/*设置框架不支持加载更多 */
		mPtrClassicFrameLayout.setLoadMoreEnable(false);
		// History, the input listener, the click handlers and the hot tags are set up only after
		// every view field is bound, because each of them touches those views.
		initSearchHistory();
		initPageData();
		initEvent();
		addHotView();
		/*订阅事件*/
		mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Reads the live input text rather than mSearchStr, because the history and hot
				// tags set the text directly and then start a refresh.
				isRefresh = true;
				String data = mSearchText.getText().toString();
				mPresenter.getSearch(data);
			}
		});
		mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// Only sets the flag, and load-more is turned off at startup, so the frame can
				// start it only after a result enables it.
				isLoad = true;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id must fall inside the adapter's list and not be -1. The data itself is
				// read by position, and Integer.valueOf throws NumberFormatException if PutClass
				// is not a decimal number.
				if (ListUtils.getSize(mAdapter.mList) > id && id != -1L) {//判断是否存在
					Intent intent = new Intent(context, HouseInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", mAdapter.mList.get(position));
					bundle.putInt(Constant.HOUSE_INTENT_NUMBER, Integer.valueOf(mAdapter.mList.get(position).PutClass));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	/***
	 * 初始化事件
     */
	private void initEvent() {
		//单选搜索box点击事件
		mSearchBrand.setOnClickListener(clickListener);
		mSearchProduct.setOnClickListener(clickListener);
		mSearchArticle.setOnClickListener(clickListener);
		//搜索按钮点击事件
		findViewById(R.id.search_btn).setOnClickListener(clickListener);
		//删除最近搜索
		findViewById(R.id.search_delete_layout).setOnClickListener(clickListener);
		//返回按钮
		findViewById(R.id.search_backbtn).setOnClickListener(clickListener);
	}

	/**
	 * 页面初始化数据
	 */
	private void initPageData() {
		//布局监听
		mSearchText.setSearchResultListener(new EditTextWithDel.SearchResultListener() {
			// Re-reads the history first, so a term saved during the last search shows up when the
			// panel returns.
			@Override
			public void returnSearchView() {
				//更新搜索历史记录
				initSearchHistory();
				//设置布局切换
		        ShowHide(HIDE_RESULT_LAYOUT);
			}
		});
	}

	/***
	 * 删除最近搜索记录
     */
	protected void disposeDelete() {
		//删除存储的搜索历史
		PreferencesUtils.removeData(context,SEARCH_HISTORY);
		// With the key removed, initSearchHistory reads the "" default, clears the recent tags and
		// shows the empty-history text.
		showShortToast("数据已清空");
		//更新搜索历史记录
		initSearchHistory();
		//切换布局
		ShowHide(SHOW_NULL_TEXT);
	}

	/***
	 * 点击搜索监听事件
     */
	protected void disposeSearch() {
		// Trimming makes whitespace-only input count as empty, so nothing is saved or searched for
		// it.
		mSearchStr = mSearchText.getText().toString().trim();
		if (mSearchStr.length() < 1) {
			showShortToast("输入为空");
			return;
		} else {
			//保存搜索信息，并且布局切换
			saveSearchHistory(mSearchStr);
			// The term is saved before the refresh, and autoRefresh leads to onRefreshBegin, which
			// sends the input text to the presenter.
			ShowHide(SHOW_RESULT_LAYOUT);
			mPtrClassicFrameLayout.autoRefresh();
		}
	}

	/***
	 * 记录上一次选择的按钮
	 * 根据这个来定文章|产品|品牌
	 * @param text
     */
	protected void recordLast(String text) {
		//按钮选中
		switch (numPage) {
			// numPage 1 checks product, 2 checks article and 3 checks brand; any other value
			// checks nothing.
			case 1:
				mSearchProduct.setChecked(true);
				break;
			case 2:
				mSearchArticle.setChecked(true);
			break;
			case 3:
				mSearchBrand.setChecked(true);
				break;
		}
	}
	
	/***
	 * 搜索产品的实现
     */
	protected void disposeProductListener() {
		closeKeybord();
		// Choosing a type only records it in numPage and hides the keyboard; no search starts
		// here.
		numPage = 1;
	}
	
	/***
	 * 搜索文章的实现
     */
	protected void disposeArticleListener() {
		closeKeybord();
		numPage = 2;
	}
	
	/**
	 * 搜索品牌的实现
	 */
	protected void disposeBrandListener() {
		closeKeybord();
		numPage = 3;
	}
	
	/**
	 * 设置历史搜索
	 */
	public void initSearchHistory() {
		mSearchList.clear();
		// The value splits on commas. For example, "a,b," gives [a, b], and the "" default gives
		// [""], which takes the empty-history branch.
		String[] tmpHistory = PreferencesUtils.getString(context,SEARCH_HISTORY,"").split(",");
		if (tmpHistory.length!=0) {
			if(tmpHistory[0].equals("")||tmpHistory[0]==null){
				removeLatestLayoutChildView();
				ShowHide(SHOW_NULL_TEXT);
			}else{
				// At most the first 10 entries are shown, and since saves insert at the front,
				// these are the 10 most recent.
				for (int i = 0; i < (tmpHistory.length<10?tmpHistory.length:10); i++) {
					mSearchList.add(tmpHistory[i]);
				}
				addLatestView();
			}
		}
	}
	
	/**
	 * 记录搜索历史
	 */
	protected void saveSearchHistory(String text) {
		if (text.length() <1 ) {
			return;
		}
			// Example: stored "b,a," and text "a" give [b, a]. The match is removed and "a" goes
			// first, giving [a, b], which is saved as "a,b,". With nothing stored, [""] becomes
			// [x, ""] and is saved as "x,,".
			String[] tmpHistory = PreferencesUtils.getString(context,SEARCH_HISTORY,"").split(",");
			ArrayList<String> history = new ArrayList<String>(Arrays.asList(tmpHistory));
			if (history.size() > 0) {
				for (int i = 0; i < history.size(); i++) {
					if (text.equals(history.get(i))) {
						// 如果历史记录中存在该搜索词，则删除
						history.remove(i);
						break;
					}
				}
				// 添加到开始位置
				history.add(0, text);
			}
			if(history.size()>0){
				StringBuilder sb = new StringBuilder();
				// Every entry gets a trailing comma. String.split drops trailing empty strings, so
				// those commas vanish when the value is read back.
				for (int i = 0; i < history.size(); i++) {
					sb.append(history.get(i) + ",");
				}
				// 保存记录在偏好中
				PreferencesUtils.putString(context,SEARCH_HISTORY, sb.toString());
			}else{
				PreferencesUtils.putString(context,SEARCH_HISTORY, text + ",");
			}
	}
	
	/**
	 * 展示记录搜索
	 */
	protected void addLatestView() {
		// The tags are cleared first so the child count equals mSearchList's size, which lets the
		// second loop find each child's text by the same index.
		removeLatestLayoutChildView();
		LayoutInflater mInflater = LayoutInflater.from(this);
		for (int i = 0; i < mSearchList.size(); i++) {
			TextView tv = (TextView) mInflater.inflate(R.layout.search_text, mLatestLayout, false);
			tv.setText(mSearchList.get(i));
			AutoUtils.autoSize(tv);
			mLatestLayout.addView(tv);
		}
		ShowHide(HIDE_NULL_TEXT);
		for (int i = 0; i < mLatestLayout.getChildCount(); i++) {
			mLatestLayout.getChildAt(i).setOnClickListener(
					new LatestSearchListener(mSearchList.get(i)));
		}
	}

	/**
	 * 清除最近搜索记录
	 */
	protected void removeLatestLayoutChildView() {
		if (mLatestLayout.getChildCount() > 0) {
			mLatestLayout.removeAllViews();
		}
	}
	
	/**
	 * 添加热门搜索视图
	 */
	protected void addHotView() {
		// The layout is cleared first so children line up with mHotVals by index. An empty
		// mHotVals leaves the hot layout empty.
		removeHotLayoutChildView();
		LayoutInflater mInflater = LayoutInflater.from(this);
		for (int i = 0; i < mHotVals.length; i++) {
			TextView hottv = (TextView) mInflater.inflate(R.layout.search_text, mHotLayout, false);
			hottv.setText(mHotVals[i]);
			AutoUtils.autoSize(hottv);
			mHotLayout.addView(hottv);
		}
		for (int i = 0; i < mHotLayout.getChildCount(); i++) {
			mHotLayout.getChildAt(i).setOnClickListener(
					new HotSearchListener(mHotVals[i]));
		}
	}

	/**
	 * 移除热门搜索视图
	 */
	protected void removeHotLayoutChildView() {
		if (mHotLayout.getChildCount() > 0) {
			mHotLayout.removeAllViews();
		}
	}

	/**
	 * 网络请求错误时候调用
	 */
	@Override
	public void netFailure() {
		// After a failed refresh, load-more is enabled only when the adapter already holds more
		// than 9 items, that is, 10 or more.
		if (isRefresh) {
			isRefresh = false;
			mPtrClassicFrameLayout.refreshComplete();
			if (mAdapter == null) {
				mPtrClassicFrameLayout.setLoadMoreEnable(false);
			} else {
				if (ListUtils.getSize(mAdapter.mList) > 9) {
					mPtrClassicFrameLayout.setLoadMoreEnable(true);
				} else {
					mPtrClassicFrameLayout.setLoadMoreEnable(false);
				}
			}
		}
		if (isLoad) {
			isLoad = false;
			loadMoreCount = loadMoreCount - 1;
			// The load-more is completed with true even though it failed.
			mPtrClassicFrameLayout.loadMoreComplete(true);
		}
	}

	/**
	 * 网络请求返回数据
	 */
	@Override
	public void returnData(boolean returnCode, boolean isLoadMore, List<MyReleaseModel> mDatas) {
		if (returnCode) {
			if (isRefresh) {
				// The first successful refresh creates the adapter. Later refreshes empty the old
				// list and point the adapter at the new one.
				if (mAdapter == null) {
					initAdapter(mDatas);
				} else {
					mAdapter.mList.clear();
					mAdapter.mList = mDatas;
					mAdapter.notifyDataSetChanged();
				}
			} else {
				// Any successful response outside a refresh is appended to the current list.
				mAdapter.addAll(mDatas);
				mAdapter.notifyDataSetChanged();
				mPtrClassicFrameLayout.loadMoreComplete(true);
			}
		} else {
			if (mAdapter != null) {
				// An unsuccessful response empties the list that is shown, if there is one.
				mAdapter.clear();
			}
		}
		// The flags are cleared only after the data is applied. Whichever flag is set decides
		// whether refresh or load-more completion is signalled, with load-more enabled per
		// isLoadMore.
		isRefresh(isLoadMore);
		isLoad(isLoadMore);
	}

	@Override
	public void returnDataTwo(boolean returnCode, boolean isLoadMore, List<HouseExpertsModel> mDatas) {}

	/*初始化Adapter*/
	void initAdapter(List<MyReleaseModel> mDatas) {
		mAdapter = new MyReleaseAdapter(context, mDatas, R.layout.activity_my_release_item);
		mListView.setAdapter(mAdapter);
	}

	/*刷新停止后，重新设置View状态*/
	void isRefresh(boolean isLoadMore) {
		if (isRefresh) {
			isRefresh = false;
			loadMoreCount = 2;
			mPtrClassicFrameLayout.refreshComplete();
			// The presenter's isLoadMore decides whether pulling up can load another page.
			mPtrClassicFrameLayout.setLoadMoreEnable(isLoadMore);
		}
	}

	/*加载更多停止后，重新设置View状态*/
	void isLoad(boolean isLoadMore) {
		if (isLoad) {
			isLoad = false;
			mPtrClassicFrameLayout.loadMoreComplete(isLoadMore);
			mPtrClassicFrameLayout.setLoadMoreEnable(isLoadMore);
		}
	}

	/*Activity 加载进度弹框*/
	@Override
	public void showLoad() {}

	@Override
	public void hideLoad() {}

	/**
	 * 视图切换
	 * 1 - 显示无记录提示
	 * 2 - 隐藏无记录提示
	 * 3 - 显示搜索结果
	 * 4 - 显示搜索页面
	 * @param type
     */
	protected void ShowHide(int type) {
		// The null-text codes toggle only the empty-history label. The result codes swap the
		// search panel and the result frame, fading in the one being shown.
		switch (type) {
			case SHOW_NULL_TEXT:
				mNullText.setVisibility(View.VISIBLE);
				break;
			case HIDE_NULL_TEXT:
				mNullText.setVisibility(View.GONE);
			break;
			case SHOW_RESULT_LAYOUT:
				mSearchLayout.setVisibility(View.GONE);
				// The result frame fades from 20% to full opacity over 500 ms as it becomes
				// visible.
				AlphaAnimation animation1 = new AlphaAnimation(0.2f,1.0f);
				animation1.setDuration(500);
				mPtrClassicFrameLayout.setAnimation(animation1);
				mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
				break;
			case HIDE_RESULT_LAYOUT:
				mPtrClassicFrameLayout.setVisibility(View.GONE);
				AlphaAnimation animation3 = new AlphaAnimation(0.2f,1.0f);
				animation3.setDuration(500);
				mSearchLayout.setAnimation(animation3);
				mSearchLayout.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * 搜索监听类
	 */
	public interface SearchTextListenerable{
		void loadNetData(String data,String producttype);
		void loadNetDataArticle(String data,String producttype);
	}
	
	/**
	 * 设置监听
	 * @param searchTextListenerable
     */
	public void setSearchTextListenerable(SearchTextListenerable searchTextListenerable) {
		// Replaces the listener field, which starts as the shared do-nothing default.
		this.searchTextListenerable = searchTextListenerable;
	}
	
	/**
	 * 切换Fragment
	 * @param fragment
	 * @param text 传递搜索的字串给Fragment
     */
	public void switchFragment(Fragment fragment,String text) {
		// The text goes under the "search" key of the fragment's arguments, and the fragment
		// replaces whatever is in the search_context container.
		Bundle bundle = new Bundle();
		bundle.putString("search", text);
		fragment.setArguments(bundle);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.search_context, fragment).commit();
		}
	}

	/**
	 * 监听事件实现类
	 */
	protected View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves the three type buttons, the search button, the back button and
			// the history-delete row, chosen by view id.
			switch (v.getId()) {
				case R.id.search_product://产品
					disposeProductListener();
					break;
				case R.id.search_article://文章
					disposeArticleListener();
					break;
				case R.id.search_brand://品牌
					disposeBrandListener();
					break;
				case R.id.search_btn://搜索
					// The keyboard is hidden before the search, even when the input turns out to
					// be empty.
					closeKeybord();
					disposeSearch();
					break;
				case R.id.search_backbtn:
					finish();
					break;
				case R.id.search_delete_layout:
					disposeDelete();
					break;
			}
		}
	};

	/**
	 * 关闭软键盘
     */
	public void closeKeybord() {
		// Does nothing when no view has focus, since there is then no window token to pass.
		if (getCurrentFocus() != null)
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	protected class LatestSearchListener implements View.OnClickListener {
		String searchText = "";

		public LatestSearchListener(String text) {
			searchText = text;
		}

		@Override
		public void onClick(View v) {
			// Runs the search like the search button does but does not save it to history again.
			// The tag's text is captured when the tags are built.
			closeKeybord();
			mSearchText.setText(searchText);
			mSearchText.setSelection(searchText.length());
			ShowHide(SHOW_RESULT_LAYOUT);
			mPtrClassicFrameLayout.autoRefresh();
		}
	}

	protected class HotSearchListener implements View.OnClickListener {
		String searchText = "";
		public HotSearchListener(String text) {
			searchText = text;
		}
		@Override
		public void onClick(View v) {
			// Behaves like a history tag, and the term is not added to the history.
			closeKeybord();
			mSearchText.setText(searchText);
			mSearchText.setSelection(searchText.length());
			ShowHide(SHOW_RESULT_LAYOUT);
			mPtrClassicFrameLayout.autoRefresh();
		}
	}
}
