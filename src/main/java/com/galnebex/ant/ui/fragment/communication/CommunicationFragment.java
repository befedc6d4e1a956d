/*
 * Shows the signed-in user's conversation list, loaded through the presenter and kept current by
 * event-bus messages. initTool registers with the event bus and onDestroy unregisters it. initData
 * creates the presenter and asks for page 1, whose reply arrives in returnData. A chat event
 * either moves the sender's existing row to the top, or builds a pending row and asks the
 * presenter for the sender's profile; returnUserInfo then fills in that row and inserts it.
 * mPendingModel is the state shared between the event handler and that profile callback.
 */
package com.galnebex.ant.ui.fragment.communication;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.EventMessage;
import com.galnebex.ant.ant2.eventbus.InfoEvent;
import com.galnebex.ant.ant2.model.ChatReceiptModel;
import com.galnebex.ant.model.CommunicationListModel;
import com.galnebex.ant.presenter.CommunicationPresenterImpl;
import com.galnebex.ant.ui.activity.communication.CommunicationActivity;
import com.galnebex.ant.ui.adapter.CommunicationListAdapter;
import com.galnebex.ant.ui.fragment.BaseFragment;
import com.galnebex.ant.view.ICommunicationListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @description 消息
 */

@ContentView(R.layout.fragment_communication)
public class CommunicationFragment extends BaseFragment implements ICommunicationListView {

    @ViewInject(R.id.communication_list)
    private ListView mListView;

    CommunicationListAdapter mAdapter;
    CommunicationPresenterImpl mCommunicationPresenter;

    @ViewInject(R.id.communication_not_data_layout)
    private LinearLayout communication_not_data_layout;

    @Override
    protected void initTool() {
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        mCommunicationPresenter = new CommunicationPresenterImpl(context, this);
        // The reply is delivered to returnData, which builds the adapter on its first call; the
        // click listener below reads mAdapter.mList, so it depends on that reply having arrived.
        mCommunicationPresenter.getListData(userID(), 1);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions outside the current list: with 3 rows, position 3 fails
                // because 3 - 1 >= 3 is false.
                if (mAdapter.mList.size() > 0)
                    if (mAdapter.mList.size() - 1 >= position) {
                        Intent intent = new Intent(context, CommunicationActivity.class);
                        intent.putExtra("name", mAdapter.mList.get(position).NickName);
                        intent.putExtra("id", mAdapter.mList.get(position).TargetUser);
                        intent.putExtra("img", mAdapter.mList.get(position).HeadUrl);
                        // Marks the row read locally before the chat opens; onResume redraws the
                        // list when the user returns.
                        mAdapter.mList.get(position).IsRead = "2";
                        startActivity(intent);
                    }
            }
        });
    }

    @Event(R.id.fragment_communication_refresh)
    private void refreshClick(View pView) {
        // Refreshes only for a logged-in user, using the presenter created in initData.
        if (isLogin())
            mCommunicationPresenter.getListData(userID(), 1);
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {

    }

    @Override
    public void returnData(boolean isData, boolean isLoadMore, List<CommunicationListModel> pCommunicationListModels) {
        // A reply without data leaves the current rows and the empty view as they are.
        if (!isData) return;
        List<CommunicationListModel> communicationListModels = new ArrayList<>();
        for (CommunicationListModel bean : pCommunicationListModels) {
            // Drops conversations whose TargetUser is the current user's own ID, so the user never
            // appears in the list as a partner.
            if (!userID().equals(bean.TargetUser))
                communicationListModels.add(bean);
        }
        if (isData) {
            communication_not_data_layout.setVisibility(View.GONE);
            if (mAdapter == null) {
                initAdapter(communicationListModels);
            } else {
                // The old list is emptied and then replaced by the filtered list, which the
                // adapter shows from now on.
                mAdapter.mList.clear();
                mAdapter.mList = communicationListModels;
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void returnUserInfo(CommunicationListModel communicationListModel) {
        if (communicationListModel != null) {
            // Copies the sender's profile onto the row that onEventMainThread left pending.
            mPendingModel.HeadUrl = communicationListModel.HeadUrl;
            mPendingModel.NickName = communicationListModel.NickName;
            // Inserts whatever mPendingModel holds when the reply arrives; that is the row built by the
            // most recent unmatched message event.
            mAdapter.mList.add(0, mPendingModel);
        } else {
            // A missing profile still inserts the row, with a blank name and avatar.
            mPendingModel.HeadUrl = "";
            mPendingModel.NickName = "";
            mAdapter.mList.add(0, mPendingModel);
        }
        mAdapter.notifyDataSetChanged();
    }

    void initAdapter(List<CommunicationListModel> pCommunicationListModels) {
        mAdapter = new CommunicationListAdapter(context, pCommunicationListModels, R.layout.fragment_communication_item);
        mListView.setAdapter(mAdapter);
        // Sets the empty view; once attached, the ListView shows it only while the adapter has no
        // rows.
        communication_not_data_layout.setVisibility(View.VISIBLE);
        mListView.setEmptyView(communication_not_data_layout);
    }


    /**
     * Row being moved or created by the latest chat event; it is reset to null at the start of
     * each such event.
     */
    private CommunicationListModel mModel;

    /**
     * Row for a sender not yet in the list, kept until returnUserInfo receives that sender's
     * profile.
     */
    private CommunicationListModel mPendingModel;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoEvent infoEvent) {
        // 10000: incoming chat message
        if (infoEvent.id == 10000) {
            // Chat events that arrive before the first list reply has built the adapter are
            // dropped.
            if (mAdapter != null) {
                if (mAdapter.mList != null) {
                    ChatReceiptModel bean = (ChatReceiptModel) infoEvent.obj;
                    // Messages addressed to another user, and presence frames (type 0), are ignored.
                    if (!bean.ReceiveTokenID.equals(userID()) || "0".equals(bean.MessageType)) return;
                    mModel = null;
                    // Finds the sender's row by TargetUser and removes it, so that re-adding it at
                    // index 0 moves it to the top: a sender at index 3 goes to index 0, and rows 0
                    // to 2 shift down by one.
                    for (int i = 0; i < mAdapter.mList.size(); i++) {
                        if (bean.SendTokenID.equals(mAdapter.mList.get(i).TargetUser)) {
                            mModel = mAdapter.mList.get(i);
                            mModel.IsRead = "1";
                            mAdapter.mList.remove(i);
                            break;
                        }
                    }
                    // An unknown sender's row is not added here; returnUserInfo inserts it once
                    // the profile request answers.
                    if (mModel == null) {
                        mModel = new CommunicationListModel();
                        mModel.MessageBody = bean.MessageBody;
                        mModel.UserID = bean.ReceiveTokenID;
                        mModel.TargetUser = bean.SendTokenID;
                        mModel.IsRead = "1";
                        mPendingModel = mModel;
                        mCommunicationPresenter.getUserInfo(mModel.TargetUser);
                    } else {
                        mAdapter.mList.add(0, mModel);
                    }
                }
                // For a new sender this redraw changes nothing yet, because the new row is only
                // added in returnUserInfo.
                mAdapter.notifyDataSetChanged();
            }
        } else if (infoEvent.id == 7) {
            // 7: reload the list for the given user
            EventMessage bean = (EventMessage) infoEvent.obj;
            // The event's message string carries the user ID whose list is reloaded.
            String userID = bean.getMsg();
            mCommunicationPresenter.getListData(userID, 1);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Redraws rows on return so that local changes, such as the read flag set on click, are
        // shown.
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
    }

}
