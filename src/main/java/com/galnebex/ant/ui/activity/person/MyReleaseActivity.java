/*
 * Shows the user's posts in four tabs: saved, published, under review and failed review. Each tab
 * has a post-count label and its own fragment. initTool restores the selected tab index, and
 * initView registers for EventBus events, asks the presenter for the counts and finds fragments
 * that were re-created after a restart. When the counts arrive, returnData fills the labels and
 * calls hideLoad. hideLoad then picks the tab, so a fragment is shown only after the first count
 * response. Fragments are added on first use and later only shown or hidden. The edit/done toggle
 * in the title bar is sent as an EventBus post, and incoming InfoEvents adjust the counts kept in
 * memory without a new request.
 */
package com.galnebex.ant.ui.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.MainActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.InfoEvent;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.model.ReleaseNumModel;
import com.galnebex.ant.presenter.MyReleasePresenterImpl;
import com.galnebex.ant.ui.fragment.person.FourFragment;
import com.galnebex.ant.ui.fragment.person.MyReleaseFragment;
import com.galnebex.ant.ui.fragment.person.SaveReleaseFragment;
import com.galnebex.ant.ui.fragment.person.TwoFragment;
import com.galnebex.ant.view.IMyReleaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的发布
 */
@ContentView(R.layout.activity_my_release)
public class MyReleaseActivity extends BaseFragmentActivity implements IMyReleaseView {

    @ViewInject(R.id.title_name)//标题名称
    private TextView title;
    @ViewInject(R.id.title_right_tv)//标题右边
    private TextView right;
    /**
     * Each tab label also carries its post count, which returnData and setNumber rewrite as
     * "name(count)".
     */
    @ViewInject(R.id.my_release_save_tv)//已保存帖子、在草稿箱的帖子
    private TextView my_release_save_tv;
    @ViewInject(R.id.my_release_already_tv)//已发布的帖子
    private TextView my_release_already_tv;
    @ViewInject(R.id.my_release_audit_tv)//审核中的帖子
    private TextView my_release_audit_tv;
    @ViewInject(R.id.my_release_audit_failure_tv)//审核失败的帖子
    private TextView my_release_audit_failure_tv;
    /** fragment交互、碎片工具 **/
    private FragmentManager fragmentManager;
    /**
     * The four tab fragments stay null until setTabSelection first adds them, or until initView
     * finds them by tag after the activity is re-created.
     */
    SaveReleaseFragment saveFragment;//已保存的帖子
    TwoFragment alreadyFragment;  // 已发布的帖子
    MyReleaseFragment auditFragment;  //审核中的帖子
    FourFragment auditFailureFragment;  //审核失败的帖子
    /**
     * Index of the selected tab, from 0 (saved) to 3 (failed review). It is saved under the key
     * "neo" and read back in initTool.
     */
    private int currentPage=0;
    //编辑,用于显示 完成 和编辑
    boolean isEditor=false;
    //我的发布presenter实现
    MyReleasePresenterImpl mMyReleasePresenter;
    //发帖记录的表的实例
    private ReleaseNumModel mReleaseNumModel;
    @Override
    protected void initTool(Bundle savedInstanceState) {
       // On re-creation, the tab the user was on is read back from the key that
       // onSaveInstanceState writes.
       if(savedInstanceState!=null){
           currentPage=savedInstanceState.getInt("neo");
       }
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initView() {
        // Needed for onEventMainThread to receive InfoEvents; onDestroy undoes it.
        EventBusUtil.register(this);
        //我发布的
        title.setText("我发布的");
        right.setVisibility(View.VISIBLE);
        right.setText("编辑");
        //实现presenter
        mMyReleasePresenter=new MyReleasePresenterImpl(this,this);
        // Requests the counts for the current user. The first tab is selected only when the
        // response reaches returnData and then hideLoad.
        mMyReleasePresenter.getReleaseNumber(userID());

        // Picks up fragments the FragmentManager restored after re-creation, so setTabSelection
        // shows them instead of adding a second copy under the same tag.
        saveFragment = (SaveReleaseFragment) fragmentManager.findFragmentByTag("save");
        alreadyFragment = (TwoFragment) fragmentManager.findFragmentByTag("already");
        auditFragment = (MyReleaseFragment) fragmentManager.findFragmentByTag("audit");
        auditFailureFragment= (FourFragment) fragmentManager.findFragmentByTag("auditFailure");
    }

    ////////////////////事件监听处//////////////////////////////
    @Event(R.id.back)
    private void backClick(View view){
        // When the "fangpang" preference is true, MainActivity is opened before this screen
        // finishes. onBackPressed does the same, so the title back button and the system back key
        // behave alike.
        boolean fangpang= PreferencesUtils.getBoolean(context, "fangpang", false);
        if(fangpang){
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
        }
        finish();
    }
    //系统返回
    @Override
    public void onBackPressed() {
        // Does not call super; finish alone closes the screen, after the same MainActivity check
        // as the back button.
        boolean fangpang= PreferencesUtils.getBoolean(context, "fangpang", false);
        if(fangpang){
            Intent intent=new Intent(this,MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Event(R.id.title_right_tv)
    private void rightClick(View view){
        // Switches between editing and normal mode and sets the button text to match.
        if(!isEditor){
            isEditor=true;
            right.setText("完成");
        }else{
            isEditor=false;
            right.setText("编辑");
        }
        //通过EventBus 想各页面发送消息
        EventBus.getDefault().post(right.getText().toString());
    }

    @Event(R.id.my_release_save_layout)
    private void saveClick(View view){
        // Each tab click selects the fragment and records its index so the tab can be restored
        // after re-creation.
        setTabSelection(0);
        currentPage=0;
    }
    @Event(R.id.my_release_already_layout)
    private void alreadyClick(View view){
        setTabSelection(1);
        currentPage=1;
    }
    @Event(R.id.my_release_audit_layout)
    private void auditClick(View view){
        setTabSelection(2);
        currentPage=2;
    }
    @Event(R.id.my_release_audit_failure_layout)
    private void auditFailureClick(View view){
        setTabSelection(3);
        currentPage=3;
    }
    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // Every label is reset to black and every fragment is hidden before the chosen tab is
        // colored and shown. Without this, two fragments could be visible at once.
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有的Fragment
        hideFragments(transaction);
        switch (index) {
            case 0:
                // Tabs 0, 1 and 3 show the edit button and make it clickable; tab 2 hides it. The
                // isEditor mode is not reset when the tab changes.
                right.setVisibility(View.VISIBLE);
                setRightClickable(true);
                // 当点击了已保存tab时，修改控件为选中状态
                my_release_save_tv.setTextColor(getResources().getColor(R.color.ant_title));
                if (saveFragment == null) {
                    // 如果saveFragment为空，则创建一个并添加到界面上
                    saveFragment = new SaveReleaseFragment();
                    // 传递参数
                    Bundle bundle=new Bundle();
                    // Each fragment gets a "release" argument matching its tab: 1 saved, 2
                    // published, 3 under review, 4 failed review.
                    bundle.putInt("release",1);
                    saveFragment.setArguments(bundle);
                    // The tag must match the one used in initView's findFragmentByTag, or a
                    // restored fragment is not found and a duplicate is added.
                    transaction.add(R.id.my_release_context, saveFragment,"save");
                } else {
                    // 如果saveFragment不为空，则直接将它显示出来
                    transaction.show(saveFragment);
                }
                break;
            case 1:
                // 当点击了已发布的tab时，改变控件的图片和文字颜色
                my_release_already_tv.setTextColor(getResources().getColor(R.color.ant_title));
                right.setVisibility(View.VISIBLE);
                setRightClickable(true);
                if (alreadyFragment == null) {
                    alreadyFragment = new TwoFragment();
                    // 传递参数
                    Bundle bundle=new Bundle();
                    bundle.putInt("release",2);
                    alreadyFragment.setArguments(bundle);
                    transaction.add(R.id.my_release_context, alreadyFragment,"already");
                } else {
                    transaction.show(alreadyFragment);
                }
                break;
            case 2:
                // The under-review tab has no edit action, so the title button is hidden.
                right.setVisibility(View.GONE);
                my_release_audit_tv.setTextColor(getResources().getColor(R.color.ant_title));
                if (auditFragment == null) {
                    auditFragment = new MyReleaseFragment();
                    // 传递参数
                    Bundle bundle=new Bundle();
                    bundle.putInt("release",3);
                    auditFragment.setArguments(bundle);
                    transaction.add(R.id.my_release_context,auditFragment ,"audit");
                } else {
                    transaction.show(auditFragment);
                }
                break;
            case 3:
                right.setVisibility(View.VISIBLE);
                setRightClickable(true);
                my_release_audit_failure_tv.setTextColor(getResources().getColor(R.color.ant_title));
                if (auditFailureFragment == null) {
                    auditFailureFragment = new FourFragment();
                    // 传递参数
                    Bundle bundle=new Bundle();
                    bundle.putInt("release",4);
                    auditFailureFragment.setArguments(bundle);
                    transaction.add(R.id.my_release_context,auditFailureFragment ,"auditFailure");
                } else {
                    transaction.show(auditFailureFragment);
                }
                break;
        }
        // Uses commitAllowingStateLoss because this can run from hideLoad after a network reply,
        // possibly after the state is saved; a plain commit would throw then.
        transaction.commitAllowingStateLoss();
    }
    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        my_release_save_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
        my_release_already_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
        my_release_audit_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
        my_release_audit_failure_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
    }
    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments that were already created are hidden; a null one has not been added yet.
        if (saveFragment != null) {
            transaction.hide(saveFragment);
        }
        if (alreadyFragment != null) {
            transaction.hide(alreadyFragment);
        }
        if (auditFragment != null) {
            transaction.hide(auditFragment);
        }
        if (auditFailureFragment != null) {
            transaction.hide(auditFailureFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the selected tab for initTool to restore.
        outState.putInt("neo", currentPage);
        super.onSaveInstanceState(outState);
        Log.i("neo","onSaveInstanceState");
    }
    //显示加载对话框
    @Override
    public void showLoad() {
        showLoadingDialog("", "获取数据中...");
    }
    @Override
    public void hideLoad() {
        dismissLoadingDialog();
        // An intent extra "mStatus" of 0, after a successful post, makes every hideLoad call
        // switch to tab 2, under review. A missing extra defaults to 2 and keeps currentPage.
        if (getIntent().getIntExtra("mStatus",2) == 0) { //发布成功
            currentPage = 2;
            setTabSelection(currentPage);
        } else {
            setTabSelection(currentPage);
        }

    }
    @Override
    public void returnData(ReleaseNumModel releaseNumModel) {
        // Kept so later InfoEvents can adjust the counts. A null model shows zero for all four
        // tabs.
        this.mReleaseNumModel=releaseNumModel;
        if(releaseNumModel==null){
            my_release_save_tv.setText("已保存(0)");
            my_release_already_tv.setText("已发布(0)");
            my_release_audit_tv.setText("审核中(0)");
            my_release_audit_failure_tv.setText("审核失败(0)");
        }else{
            // The counts are strings and are shown as received.
            my_release_save_tv.setText("已保存(" + releaseNumModel.Saved + ")");
            my_release_already_tv.setText("已发布(" + releaseNumModel.Released + ")");
            my_release_audit_tv.setText("审核中(" + releaseNumModel.assessor + ")");
            my_release_audit_failure_tv.setText("审核失败(" + releaseNumModel.Audit + ")");
        }
        // Closes the dialog and selects the tab, which creates the first fragment.
        hideLoad();
    }

    //点击完成，恢复点击权限
    public void setRightClickable(Boolean flag){
        // setTabSelection turns clickability back on for the tabs that use the edit button.
        right.setClickable(flag);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches a destroyed activity.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }
    //根据事件更新各标签的帖子数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoEvent infoEvent) {
        // Events that arrive before the counts are loaded are ignored.
        if (mReleaseNumModel == null) {
            return;
        }
        // Event id 0 moves one post from saved to under review. For example, Saved "3" and
        // assessor "1" become "2" and "2". Each count is parsed with Integer.valueOf, so the value
        // must be numeric.
        if (infoEvent.id==0) { //发布成功
            mReleaseNumModel.Saved=""+(Integer.valueOf(mReleaseNumModel.Saved)-1);
            mReleaseNumModel.assessor=""+(Integer.valueOf(mReleaseNumModel.assessor)+1);
            setNumber();
        } else if(infoEvent.id==1){
            mReleaseNumModel.Saved=""+(Integer.valueOf(mReleaseNumModel.Saved)-1);
            setNumber();
        }else if(infoEvent.id==2){  //删除
            mReleaseNumModel.Audit=""+(Integer.valueOf(mReleaseNumModel.Audit)-1);
            setNumber();
        }else if(infoEvent.id==3){  //删除
            mReleaseNumModel.Released=""+(Integer.valueOf(mReleaseNumModel.Released)-1);
            setNumber();
        }
    }
    /**
     * Redraws the four labels from mReleaseNumModel in the same "name(count)" format that
     * returnData uses.
     */
    private void setNumber(){
        if(mReleaseNumModel==null){
            my_release_save_tv.setText("已保存(0)");
            my_release_already_tv.setText("已发布(0)");
            my_release_audit_tv.setText("审核中(0)");
            my_release_audit_failure_tv.setText("审核失败(0)");
        }else{
            my_release_save_tv.setText("已保存(" + mReleaseNumModel.Saved + ")");
            my_release_already_tv.setText("已发布(" + mReleaseNumModel.Released + ")");
            my_release_audit_tv.setText("审核中(" + mReleaseNumModel.assessor + ")");
            my_release_audit_failure_tv.setText("审核失败(" + mReleaseNumModel.Audit + ")");
        }
    }

}
