/*
 * Main screen with a four-tab bottom bar that swaps fragments inside main_context. Each click sets
 * currentPage and calls setTabSelection. setTabSelection resets every tab's icon and colour, hides
 * every existing fragment, then either shows the chosen fragment or creates it and adds it under a
 * tag, all in one transaction. Tags let initView find fragments that survived recreation, and
 * currentPage is saved under "neo" so the same tab can be restored. The tab for index 3 depends on
 * login state, and the communication tab requires a stored user id.
 */
package com.galnebex.ant;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.EventMessage;
import com.galnebex.ant.ant2.service.ChatService;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.TAAppManager;
import com.galnebex.ant.presenter.MainPresenterImpl;
import com.galnebex.ant.ui.fragment.communication.CommunicationFragment;
import com.galnebex.ant.ui.fragment.house.HouseFragment;
import com.galnebex.ant.ui.fragment.map.MapFragment;
import com.galnebex.ant.ui.fragment.person.OrdinaryPersonFragment;
import com.galnebex.ant.ui.fragment.person.PersonFragment;
import com.galnebex.ant.view.IMainView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements IMainView {

    private FragmentManager         fragmentManager;
    @ViewInject(R.id.main_bottom_layout)
    private LinearLayout            main_bottom_layout;
    @ViewInject(R.id.main_new_iv)
    private ImageView               houseIv;
    @ViewInject(R.id.main_new_tv)
    private TextView                houseTv;
    @ViewInject(R.id.main_map_iv)
    private ImageView               mapIv;
    @ViewInject(R.id.main_map_tv)
    private TextView                mapTv;
    @ViewInject(R.id.main_person_iv)
    private ImageView               personIv;
    @ViewInject(R.id.main_person_tv)
    private TextView                personTv;
    @ViewInject(R.id.main_communication_iv)
    private ImageView               communicationIv;
    @ViewInject(R.id.main_communication_tv)
    private TextView                communicationTv;
    private HouseFragment           mHouseFragment;
    private MapFragment             mMapFragment;
    private CommunicationFragment   mCommunicationFragment;
    private PersonFragment          mPersonFragment;
    private OrdinaryPersonFragment  mOrdinaryPersonFragment;
    /**
     * Selected tab index: 0 house, 1 map, 2 communication, 3 person. It is restored from the "neo"
     * key, and getInt gives 0 when the key is absent.
     */
    private int                     currentPage = 0;
    @ViewInject(R.id.main_view)
    private RelativeLayout          main_view;
    @ViewInject(R.id.main_view_tv)
    private TextView                main_view_tv;
    MainPresenterImpl mMainPresenter;
    /**
     * Last user id seen by communicationClick; a change is broadcast only when the stored id
     * differs from this value.
     */
    private String mUserID = "";
    @Override
    protected void initTool(Bundle pArg0) {
        android.os.Process.setThreadPriority(android.os.Process.myTid(), 12);
        if (pArg0 != null) {
            currentPage = pArg0.getInt("neo");
        }
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initView() {
        mMainPresenter=new MainPresenterImpl(this,this);
        // Fragments kept by the fragment manager across recreation are found again by the same
        // tags used in setTabSelection, so they are reused instead of added twice. Any rename must
        // change both places.
        mHouseFragment     = (HouseFragment)fragmentManager.findFragmentByTag("house");
        mMapFragment       = (MapFragment)fragmentManager.findFragmentByTag("map");
        mCommunicationFragment       = (CommunicationFragment)fragmentManager.findFragmentByTag("communication");
        mPersonFragment    = (PersonFragment)fragmentManager.findFragmentByTag("person");
        mOrdinaryPersonFragment=(OrdinaryPersonFragment)fragmentManager.findFragmentByTag("OrdinaryPerson");
        // mUserID is taken from userID() here, which is "" when logged out.
        mMainPresenter.getNul();
        mUserID = userID();
    }

    @Event(value = R.id.main_new_layout)
    private void houseClick(View pView) {
        currentPage = 0;
        setTabSelection(currentPage);
    }


    @Event(value = R.id.main_map_layout)
    private void mapClick(View pView) {
        currentPage = 1;
        setTabSelection(currentPage);
    }

    @Event(value = R.id.main_communication_layout)
    private void communicationClick(View pView) {
        // The user id is read directly from UserInfoTools rather than through isLogin, and an
        // empty id sends the user to the login dialog without changing the tab.
        String userinfoUserid = new UserInfoTools(context).getUserinfoUserid();
        if (!TextUtils.isEmpty(userinfoUserid)) {
            currentPage = 2;
            // When the stored id differs from mUserID, the new id is remembered and posted as
            // event code 7, so a change of account is announced once before the tab is shown.
            if (!userinfoUserid.equals(mUserID)) {
                mUserID = userinfoUserid;
                EventBusUtil.postInfoEvent(7, new EventMessage(mUserID));
            }
            setTabSelection(currentPage);
        }else {
            Constant.showLoginDialog(context);
        }
    }

    @Event(value = R.id.main_person_layout)
    private void personClick(View pView) {
        currentPage = 3;
        setTabSelection(currentPage);
    }

    /**
     * clearSelection and hideFragments run before the switch, so exactly the chosen tab ends up
     * highlighted and only its fragment is visible. An index outside 0 to 3 leaves every tab
     * unhighlighted and every fragment hidden.
     */
    private void setTabSelection(int pIndex) {
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (pIndex) {
            case 0:
                houseIv.setImageResource(R.drawable.xinfang2);
                houseTv.setTextColor(getResources().getColor(R.color.ant_title));
                if (mHouseFragment == null) {
                    mHouseFragment = new HouseFragment();
                    transaction.add(R.id.main_context, mHouseFragment, "house");
                } else {
                    transaction.show(mHouseFragment);
                }
                break;
            case 1:
                mapIv.setImageResource(R.drawable.ditu2);
                mapTv.setTextColor(getResources().getColor(R.color.ant_title));
                if (mMapFragment == null) {
                    mMapFragment = new MapFragment();
                    transaction.add(R.id.main_context, mMapFragment, "map");
                } else {
                    transaction.show(mMapFragment);
                }
                break;
            case 2:
                communicationIv.setImageResource(R.drawable.jishitongxun2);
                communicationTv.setTextColor(getResources().getColor(R.color.ant_title));
                if (mCommunicationFragment == null) {
                    mCommunicationFragment = new CommunicationFragment();
                    transaction.add(R.id.main_context, mCommunicationFragment, "communication");
                } else {
                    transaction.show(mCommunicationFragment);
                }
                break;
            case 3:
                personIv.setImageResource(R.drawable.wo2);
                personTv.setTextColor(getResources().getColor(R.color.ant_title));
                // When logged in and getUserinfoIsid() is "1", OrdinaryPersonFragment is used; any
                // other isid value, or being logged out, uses PersonFragment. Both are hidden
                // first, so switching between them never leaves both visible.
                if (isLogin()) {
                    if (new UserInfoTools(context).getUserinfoIsid().equals("1")){
                        if (mOrdinaryPersonFragment == null) {
                            mOrdinaryPersonFragment = new OrdinaryPersonFragment();
                            transaction.add(R.id.main_context, mOrdinaryPersonFragment, "OrdinaryPerson");
                        } else {
                            transaction.show(mOrdinaryPersonFragment);
                        }
                    }else {
                        if (mPersonFragment == null) {
                            mPersonFragment = new PersonFragment();
                            transaction.add(R.id.main_context, mPersonFragment, "person");
                        } else {
                            transaction.show(mPersonFragment);
                        }
                    }
        }else {
                    if (mPersonFragment == null) {
                        mPersonFragment = new PersonFragment();
                        transaction.add(R.id.main_context, mPersonFragment, "person");
                    } else {
                        transaction.show(mPersonFragment);
                    }
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw if called after the state has been saved, which
        // can happen here because onResume and presenter callbacks also call this method; such a
        // commit may be lost on recreation.
        transaction.commitAllowingStateLoss();
    }
    @Override
    protected void onResume() {

        // Re-selecting tab 3 on every resume re-evaluates login state, so the person tab can
        // switch between its two fragments after returning from another screen.
        if (currentPage == 3) {
            setTabSelection(3);
        }
        // The "fangpang" flag is read and then cleared immediately, so a true value switches to
        // tab 0 only once per time it is set.
        boolean fangpang = PreferencesUtils.getBoolean(context, "fangpang", false);
            PreferencesUtils.putBoolean(context,"fangpang",false);
        if (fangpang){
            currentPage = 0;
            setTabSelection(0);
        }
            super.onResume();
    }

    /**
     * Resets all four tabs to their unselected icon and the ant_font_black colour; setTabSelection
     * then highlights one of them.
     */
    private void clearSelection() {
        personIv.setImageResource(R.drawable.wo1);
        personTv.setTextColor(getResources().getColor(R.color.ant_font_black));
        houseIv.setImageResource(R.drawable.xinfang1);
        houseTv.setTextColor(getResources().getColor(R.color.ant_font_black));
        communicationIv.setImageResource(R.drawable.jishiliaotian);
        communicationTv.setTextColor(getResources().getColor(R.color.ant_font_black));
        mapIv.setImageResource(R.drawable.ditu);
        mapTv.setTextColor(getResources().getColor(R.color.ant_font_black));
    }

    /**
     * Only fragments that already exist are hidden; null ones have never been added, so there is
     * nothing to hide.
     */
    private void hideFragments(FragmentTransaction pTransaction) {
        if (mHouseFragment != null) {
            pTransaction.hide(mHouseFragment);
        }
        if (mMapFragment != null) {
            pTransaction.hide(mMapFragment);
        }
        if (mCommunicationFragment != null) {
            pTransaction.hide(mCommunicationFragment);
        }
        if (mPersonFragment != null) {
            pTransaction.hide(mPersonFragment);
        }
        if (mOrdinaryPersonFragment!=null){
            pTransaction.hide(mOrdinaryPersonFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle pOutState) {
        // currentPage is written before super saves fragment state, and initTool reads it back
        // under the same key.
        pOutState.putInt("neo", currentPage);
        super.onSaveInstanceState(pOutState);
        Log.i("neo", "onSaveInstanceState");
    }
    /**
     * Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    long firstTime;

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // This implements a double-press exit. With firstTime 0, a press at 10000 ms gives a gap
        // of 10000, which is over 2000, so the hint shows and firstTime becomes 10000. A press at
        // 11500 ms gives a gap of 1500 and exits. A gap of exactly 2000 also exits.
        if (secondTime - firstTime > 2000) {
            Snackbar sb = Snackbar.make(main_bottom_layout, "再按一次退出", Snackbar.LENGTH_SHORT);
            sb.getView().setBackgroundColor(getResources().getColor(R.color.ant_title));
            sb.show();
            firstTime = secondTime;
        } else {
            // TAAppManager handles the exit instead of super.onBackPressed, so a single back press
            // never closes the activity.
            TAAppManager.getAppManager().AppExit(context,true);

        }
    }

    @Override
    public void returnData(boolean pIsNull) {
        // Within this class, the tab is first shown at startup only here, on a click, or from
        // onResume when currentPage is 3 or the "fangpang" flag is set.
        setTabSelection(currentPage);
        // pIsNull false shows main_view_tv and hides main_view; true does the reverse.
        if (!pIsNull) {
            main_view_tv.setVisibility(View.VISIBLE);
            main_view.setVisibility(View.GONE);
        } else {
            main_view_tv.setVisibility(View.GONE);
            main_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // ChatService is stopped when this activity is destroyed, so the service does not outlive
        // the main screen.
        stopService(new Intent(this, ChatService.class));
        super.onDestroy();
    }
}
