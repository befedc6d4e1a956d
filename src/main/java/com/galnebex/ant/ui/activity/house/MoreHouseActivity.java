/*
 * Shows a paged, pull-to-refresh list of house listings, fetched through a presenter and drawn by
 * a list adapter. initView reads the intent extras, starts a refresh automatically, and routes
 * both refresh and load-more to either getMoreHouse or getMoreAreaHouse depending on the "flag"
 * extra. The presenter answers through returnData or netFailure. The isRefresh and isLoad fields
 * record which request is in flight, so those callbacks know whether to replace or append rows and
 * which indicator to stop. Tapping a row opens HouseInfoActivity with that item.
 */
package com.galnebex.ant.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.HouseExpertsModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.presenter.MyReleasePresenterImpl;
import com.galnebex.ant.ui.adapter.MyReleaseAdapter;
import com.galnebex.ant.view.IFragmentReleaseView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_more_house)
public class MoreHouseActivity extends BaseFragmentActivity implements IFragmentReleaseView {

   @ViewInject(R.id.title_name)
   private TextView title;
   @ViewInject(R.id.more_house_frame)
   private PtrClassicFrameLayout mPtrClassicFrameLayout;

   @ViewInject(R.id.more_house_list)
   private ListView mListView;

   MyReleaseAdapter mAdapter;

   private boolean isRefresh = false;
   private boolean isLoad = false;
   MyReleasePresenterImpl mMyReleasePresenter;
   /**
    * Next page number to request. Refresh always asks for page 1, so load-more starts at 2 and is
    * reset to 2 after each completed refresh. Example: two load-mores send "2" then "3", leaving
    * the counter at 4.
    */
   private int loadMoreCount = 2;
   /**
    * 0 selects getMoreHouse; any other value selects getMoreAreaHouse, which also sends areaId.
    */
   int mFlag = 0;

   String areaId = "";
   String putClass = "";
   String PutType = "";


   @Event(value = {R.id.page_back_btn})
   private void backClick(View view){
      finish();
   }
   @Override
   protected void initView() {
      title.setText(getIntent().getStringExtra("title"));
      mFlag = getIntent().getIntExtra("flag",0);
      areaId = getIntent().getStringExtra("areaId");
      putClass = getIntent().getStringExtra("putClass");
      PutType = getIntent().getStringExtra("PutType");
      mMyReleasePresenter = new MyReleasePresenterImpl(context, this);

      // The first load starts 150 ms later. Because it is posted, it runs after the handler below
      // has been registered, so autoRefresh reaches onRefreshBegin.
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
            if (mFlag==0) {
               mMyReleasePresenter.getMoreHouse(getIntent().getStringExtra("title"), "1",putClass,PutType);
            }else{
               mMyReleasePresenter.getMoreAreaHouse(areaId,putClass,"1",PutType,getIntent().getStringExtra("title"));
            }
         }
      });

      mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
         @Override
         public void loadMore() {
            isLoad = true;
            if (mFlag==0) {
               // The post-increment sends the current page number and then advances the counter.
               mMyReleasePresenter.getMoreHouse(getIntent().getStringExtra("title"), loadMoreCount++ + "",putClass,PutType);
            }else {
               mMyReleasePresenter.getMoreAreaHouse(areaId, putClass, loadMoreCount++ + "", PutType,getIntent().getStringExtra("title"));
            }
         }
      });

      mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Ignores click positions that fall outside the adapter's list.
            if (mAdapter.mList.size()>position){
               Intent intent =new Intent(context,HouseInfoActivity.class);
               Bundle bundle=new Bundle();
               bundle.putSerializable("data",  mAdapter.mList.get(position));
               // Items with PutType "2" pass screen number 3. All other items pass their PutClass
               // parsed as an int, which throws if that string is not numeric.
               if (mAdapter.mList.get(position).PutType.equals("2")){
                  bundle.putInt(Constant.HOUSE_INTENT_NUMBER,3);
               }else {
                  bundle.putInt(Constant.HOUSE_INTENT_NUMBER,Integer.valueOf(mAdapter.mList.get(position).PutClass));
               }
               intent.putExtras(bundle);

               startActivity(intent);
            }
         }
      });
   }

   @Override
   protected void initTool(Bundle savedInstanceState) {

   }

   @Override
   public void showLoad() {

   }

   @Override
   public void hideLoad() {

   }

   @Override
   public void netFailure() {
      // On a failed refresh, load-more is enabled only when the existing list already holds more
      // than 9 rows, i.e. at least 10.
      if (isRefresh) {
         isRefresh = false;
         mPtrClassicFrameLayout.refreshComplete();
         if (mAdapter==null){
            mPtrClassicFrameLayout.setLoadMoreEnable(false);
         }else {
            //判断能否可以下一页
            if (ListUtils.getSize(mAdapter.mList) > 9) {
               mPtrClassicFrameLayout.setLoadMoreEnable(true);
            } else {
               mPtrClassicFrameLayout.setLoadMoreEnable(false);
            }
         }
      }
      if (isLoad) {
         isLoad = false;
         // Rolls back the page number that loadMore advanced, so the same page is requested again
         // on the next attempt.
         loadMoreCount--;
         mPtrClassicFrameLayout.loadMoreComplete(true);
      }
   }

   @Override
   public void returnData(boolean isData, boolean isLoad, List<MyReleaseModel> myReleaseModels) {

      // Drops every item whose PutID equals the "PutID" intent extra before the rows are shown or
      // appended. The equals call would throw if an item's PutID is null.
      if (isData) {
         List<MyReleaseModel> mMyReleaseModels =new ArrayList<>();
         String putID =getIntent().getStringExtra("PutID");
         for (MyReleaseModel myReleaseModel : myReleaseModels) {
               if (!myReleaseModel.PutID.equals(putID)){
                  mMyReleaseModels.add(myReleaseModel);
               }
         }
         if (isRefresh) {
            if (mAdapter == null) {
               initAdapter(mMyReleaseModels);
            } else {
               mAdapter.mList.clear();
               // Clearing the old list first empties that list object, then the adapter is pointed
               // at the new filtered list.
               mAdapter.mList =mMyReleaseModels;
               mAdapter.notifyDataSetChanged();
            }
         } else {
            // This branch is the load-more path, which can only be triggered after a refresh has
            // created the adapter.
            mAdapter.addAll(mMyReleaseModels);
            mAdapter.notifyDataSetChanged();
            mPtrClassicFrameLayout.loadMoreComplete(true);
         }
      } else if (isRefresh && mAdapter != null) {
         mAdapter.mList.clear();
         mAdapter.notifyDataSetChanged();
      }
      // The presenter's isLoad argument, meaning another page is available, decides whether
      // load-more stays enabled. It applies after whichever kind of request was in flight.
      isRefresh(isLoad);
      isLoad(isLoad);
   }

   @Override
   public void returnDataTwo(boolean isData, boolean isLoad, List<HouseExpertsModel> myReleaseModels) {

   }

   void initAdapter(List<MyReleaseModel> releaseModels) {
      mAdapter = new MyReleaseAdapter(context, releaseModels, R.layout.activity_my_release_item);
      mListView.setAdapter(mAdapter);
   }
   /**
    * Acts only while a refresh is pending. It clears the flag, resets paging to page 2 and stops
    * the refresh indicator.
    */
   void isRefresh(boolean isData) {
      if (isRefresh) {
         isRefresh = false;
         loadMoreCount=2;
         mPtrClassicFrameLayout.refreshComplete();
         mPtrClassicFrameLayout.setLoadMoreEnable(isData);
      }
   }
   /**
    * The parameter shadows the field. this.isLoad is the in-flight flag, while the parameter says
    * whether more pages exist.
    */
   void isLoad(boolean isLoad) {
      if (this.isLoad) {
         this.isLoad = false;
         mPtrClassicFrameLayout.loadMoreComplete(isLoad);
         mPtrClassicFrameLayout.setLoadMoreEnable(isLoad);
      }
   }
}
