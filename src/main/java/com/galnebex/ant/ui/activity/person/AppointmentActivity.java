/*
 * Shows the user's appointments in two tabs, each an AppointmentFragment told apart by its "not"
 * argument (1 or 2) and its tag ("not" or "already"). The tab labels depend on whether
 * UserInfoTools.getUserinfoIsid() returns "1". A tab's fragment is created the first time that tab
 * is selected and afterwards only hidden or shown, so each keeps its state. The selected tab index
 * is saved under "neo" and restored when the activity is recreated.
 */
package com.galnebex.ant.ui.activity.person;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.ui.fragment.person.AppointmentFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_appointment)
public class AppointmentActivity extends BaseFragmentActivity {

    @ViewInject(R.id.title_name)
    private TextView title;

    @ViewInject(R.id.appointment_tv)
    private TextView appointment_tv;

    @ViewInject(R.id.appointment_tv1)
    private TextView appointment_tv1;

    AppointmentFragment notFragment;
    AppointmentFragment alreadyFragment;

    private FragmentManager fragmentManager;

    private int currentPage = 0;

    @Override
    protected void initTool(Bundle savedState) {


        if (savedState != null) {
            // Restores the tab shown before recreation; with no saved state the first tab (0) is
            // shown.
            currentPage = savedState.getInt("neo");
        }
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initView() {
        title.setText("我的预约");

        // After recreation the fragment manager has already re-added the fragments, so looking
        // them up by tag keeps setTabSelection from adding duplicates and lets hideFragments hide
        // the unselected one.
        notFragment = (AppointmentFragment) fragmentManager.findFragmentByTag("not");
        alreadyFragment = (AppointmentFragment) fragmentManager.findFragmentByTag("already");

        if (new UserInfoTools(context).getUserinfoIsid().equals("1")) {
            appointment_tv.setText("用户预约");
            appointment_tv1.setText("我接受的");
        } else {
            appointment_tv.setText("未受理");
            appointment_tv1.setText("已受理");
        }

        setTabSelection(currentPage);
    }

    @Event(R.id.title_back_btn)
    private void backClick(View pView) {
        finish();
    }

    @Event(R.id.appointment_btn)
    private void appointmentClick(View pView) {
        currentPage = 0;
        setTabSelection(currentPage);
    }

    @Event(R.id.appointment_btn1)
    private void appointmentTwoClick(View pView) {
        currentPage = 1;
        setTabSelection(currentPage);
    }


    private void setTabSelection(int index) {
        // Resets both labels to black before the chosen one is highlighted, so only one tab is
        // coloured at a time.
        clearSelection();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // An index other than 0 or 1 matches no case, so the transaction only hides both fragments
        // and no tab is highlighted.
        switch (index) {
            case 0:
                appointment_tv.setTextColor(getResources().getColor(R.color.ant_font_switch));
                if (notFragment == null) {
                    notFragment = new AppointmentFragment();
                    Bundle bundle = new Bundle();
                    // The "not" argument tells the fragment which list to show: 1 for the first
                    // tab, 2 for the second.
                    bundle.putInt("not", 1);
                    notFragment.setArguments(bundle);
                    transaction.add(R.id.appointment_context, notFragment,"not");
                } else {
                    transaction.show(notFragment);
                }
                break;
            case 1:
                appointment_tv1.setTextColor(getResources().getColor(R.color.ant_font_switch));
                if (alreadyFragment == null) {
                    alreadyFragment = new AppointmentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("not", 2);
                    alreadyFragment.setArguments(bundle);
                    transaction.add(R.id.appointment_context, alreadyFragment,"already");
                } else {
                    transaction.show(alreadyFragment);
                }
                break;
        }
        transaction.commit();
    }

    private void clearSelection() {
        appointment_tv.setTextColor(getResources().getColor(R.color.ant_font_black));
        appointment_tv1.setTextColor(getResources().getColor(R.color.ant_font_black));
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (notFragment != null) {
            transaction.hide(notFragment);
        }
        if (alreadyFragment != null) {
            transaction.hide(alreadyFragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存当前的Fragment的标记
        outState.putInt("neo", currentPage);
        super.onSaveInstanceState(outState);
        Log.i("neo", "onSaveInstanceState");
    }
}
