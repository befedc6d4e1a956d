/*
 * Shows a pull-to-refresh, paged list of gifts under a banner header, loading data through
 * NewHousePresenterImpl. A refresh asks for page 1, and each load-more asks for the page held in
 * loadMoreCount. That counter is reset to 2 after a successful refresh and stepped back when a
 * load-more fails. The isRefresh and isLoad flags record which request is in flight, so returnData
 * and netFailure know whether to replace or append rows and which indicator to finish. After list
 * data returns, the banner is requested while the presenter holds none, and returnHome binds its
 * image. Tapping the banner or a row opens GiftsInfoActivity.
 */
package com.galnebex.ant.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.GiftsModel;
import com.galnebex.ant.presenter.NewHousePresenterImpl;
import com.galnebex.ant.ui.adapter.GiftsAdapter;
import com.galnebex.ant.view.IGiftsView;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_gifts)
public class GiftsActivity extends BaseFragmentActivity implements IGiftsView {
    @ViewInject(R.id.gifts_frame)
    private PtrClassicFrameLayout mPtrClassicFrameLayout;

    @ViewInject(R.id.gifts_list)
    private ListView mListView;

    @ViewInject(R.id.title_name)
    private TextView title;

    ImageView mImageView;

    View head;

    /**
     * True from the start of a pull-to-refresh until its reply or failure is handled.
     */
    private boolean isRefresh = false;
    /**
     * True from the start of a load-more until its reply or failure is handled.
     */
    private boolean isLoad = false;

    /**
     * The next page to request on load-more; page 1 always comes from a refresh, so this starts at
     * 2. For example, after a refresh the first load-more requests "2" and moves this to 3.
     */
    private int loadMoreCount = 2;

    GiftsAdapter mAdapter;

    NewHousePresenterImpl mHousePresenter;

    ImageOptions imageOptions;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_gifts_lunbo)
                .setFailureDrawableId(R.drawable.default_gifts_lunbo)
                .build();
        mHousePresenter = new NewHousePresenterImpl(this,this);
        title.setText("有礼送");


        // The banner is added as a list header, so list position 0 is the banner and gift rows
        // start at position 1.
        head = View.inflate(context, R.layout.activity_gifts_head,null);
        mImageView = (ImageView)head.findViewById(R.id.gifts_head_iv);
        mListView.addHeaderView(head);
        // Starts the first refresh 150 ms after setup; this fires onRefreshBegin and so requests
        // page 1.
        mPtrClassicFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrClassicFrameLayout.autoRefresh(true);
            }
        }, 150);

        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                mHousePresenter.gifts("1");
            }
        });

        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoad = true;
                // The post-increment sends the current page number and then advances the counter
                // for the next load-more.
                mHousePresenter.gifts("" + loadMoreCount++);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the banner header. Rows are looked up in mAdapter.mList by their
                // id value, so this depends on the adapter's item id matching the list index.
                if(position > 0){
                    if(ListUtils.getSize(mAdapter.mList) > 0){
                        // Rows without an ArtID do nothing when tapped.
                        if(!TextUtils.isEmpty(mAdapter.mList.get((int)id).ArtID)){
                            Intent intent = new Intent(context,GiftsInfoActivity.class);
                            intent.putExtra("ArtID",mAdapter.mList.get((int)id).ArtID);
                            intent.putExtra("title", mAdapter.mList.get((int)id).Title);
                            startActivity(intent);
                        }
                    }
                }else{
                    // A banner tap uses the first home-page model's LinkUrl and does nothing while
                    // no banner data is loaded.
                    if(ListUtils.getSize(mHousePresenter.lHomePageModels) > 0){
                        if(!TextUtils.isEmpty(mHousePresenter.lHomePageModels.get(0).LinkUrl)){
                            Intent intent = new Intent(context,GiftsInfoActivity.class);
                            intent.putExtra("link",mHousePresenter.lHomePageModels.get(0).LinkUrl);
                            intent.putExtra("title", mHousePresenter.lHomePageModels.get(0).Title);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Event(R.id.back_layout)
    private void backClick(View pView){
        finish();
    }

    @Override
    public void netFailure() {
        // On a failed refresh the indicator is finished. Load-more stays on only if the rows
        // already shown number more than 9, that is, at least a full page.
        if(isRefresh){
            isRefresh = false;
            mPtrClassicFrameLayout.refreshComplete();
            if(mAdapter == null){
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            }else if(ListUtils.getSize(mAdapter.mList) > 9){
                mPtrClassicFrameLayout.setLoadMoreEnable(true);
            }else{
                mPtrClassicFrameLayout.setLoadMoreEnable(false);
            }
        }
        if(isLoad){
            isLoad = false;
            // Undoes the post-increment so a retry asks for the same page; for example, a failed
            // request for "3" leaves the counter at 3.
            loadMoreCount--;
            mPtrClassicFrameLayout.loadMoreComplete(true);
        }
    }

    @Override
    public void returnData(boolean isData,boolean isLoadMore, List<GiftsModel> pGiftsModels) {
        if(isData){
            if(isRefresh){
                // The first successful refresh creates the adapter; later refreshes clear the old
                // rows and swap in the new list.
                if(mAdapter == null){
                    initAdapter(pGiftsModels);
                }else{
                    mAdapter.mList.clear();
                    mAdapter.mList = pGiftsModels;
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                // With no refresh in flight, the data is treated as a load-more page and appended
                // to the existing rows.
                mAdapter.addAll(pGiftsModels);
                mAdapter.notifyDataSetChanged();
                mPtrClassicFrameLayout.loadMoreComplete(true);
            }
        }else if(isRefresh && mAdapter != null){
            mAdapter.mList.clear();
            mAdapter.notifyDataSetChanged();
        }
        // Each helper acts only when its own flag is set, so only the request in flight is
        // finished, using the presenter's has-more flag.
        isRefresh(isLoadMore);
        isLoad(isLoadMore);

        // The banner is requested after a list reply only while the presenter holds no banner
        // data, so it is fetched once it is missing and not again after that.
        if(ListUtils.getSize(mHousePresenter.lHomePageModels) < 1){
            mHousePresenter.getHomePage("2");
        }
    }

    @Override
    public void returnHome() {
        if(ListUtils.getSize(mHousePresenter.lHomePageModels) >= 1){
            // Absolute image URLs are used as given; relative ones get the server base prefixed.
            if(mHousePresenter.lHomePageModels.get(0).ImgUrl.startsWith("http")){
                x.image().bind(mImageView,mHousePresenter.lHomePageModels.get(0).ImgUrl,imageOptions);
            }else{
                x.image().bind(mImageView, Ip.ANT2_IP + mHousePresenter.lHomePageModels.get(0).ImgUrl,imageOptions);
            }
        }
    }

    void initAdapter(List<GiftsModel> pGiftsModels){
        mAdapter = new GiftsAdapter(context, pGiftsModels, R.layout.activity_gifts_item);
        mListView.setAdapter(mAdapter);
    }

    void isRefresh(boolean pIsLoad){
        if(isRefresh){
            isRefresh = false;
            // A successful refresh restarts paging, so the next load-more asks for page 2.
            loadMoreCount = 2;
            mPtrClassicFrameLayout.refreshComplete();
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }

    void isLoad(boolean pIsLoad){
        if(isLoad){
            isLoad = false;
            // The has-more flag both finishes the load-more indicator and decides whether
            // load-more stays enabled.
            mPtrClassicFrameLayout.loadMoreComplete(pIsLoad);
            mPtrClassicFrameLayout.setLoadMoreEnable(pIsLoad);
        }
    }
}
