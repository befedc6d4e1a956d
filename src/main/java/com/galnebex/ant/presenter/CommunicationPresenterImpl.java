/*
 * Sends the chat requests: partner lists, message history, new messages, speak records, file
 * uploads and a user lookup. Each reply goes back to a list view or a conversation view, chosen by
 * request code. Every request method posts through HttpAsyncTask with a fixed code, and both
 * callbacks switch on that same code. Success runs through onMvpNetWorkDataReceived, which parses
 * a ResultModel first. Only one view field is set per constructor, so codes 34 and 2043 need the
 * list-view constructor and codes 35, 2035, 2041 and 2042 need the conversation-view one. The
 * field mType is shared between the typed uploadFile call and the code 2035 reply.
 */
package com.galnebex.ant.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.CommunicationListModel;
import com.galnebex.ant.model.CommunicationModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.ICommunicationListView;
import com.galnebex.ant.view.ICommunicationView;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.http.RequestParams;

public class CommunicationPresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {

    Context                 mContext;
    ICommunicationView      mICommunicationView;
    ICommunicationListView  mICommunicationListView;
    /**
     * Set only by the typed uploadFile overload and passed back with every 2035 success, error or
     * failure. The type reported is whatever the most recent typed upload set.
     */
    int mType=0;

    /**
     * For list screens: only the list view is set, so this instance can answer codes 34 and 2043.
     */
    public CommunicationPresenterImpl(Context pContext, ICommunicationListView pICommunicationListView) {
        mContext = pContext;
        mICommunicationListView = pICommunicationListView;
    }

    /**
     * For a conversation screen: only the conversation view is set, so this instance can answer
     * codes 35, 2035, 2041 and 2042.
     */
    public CommunicationPresenterImpl(Context pContext, ICommunicationView pICommunicationView) {
        mContext = pContext;
        mICommunicationView = pICommunicationView;
    }

    /**
     * Leaves the context and both views unset.
     */
    public CommunicationPresenterImpl() {

    }


    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    /**
     * The outcome has three tiers. If the reply parses and its result equals Constant.OK, the
     * per-code success branch runs. If it parses but is not OK, or it does not parse at all, each
     * code gets its empty answer: false and null for lists, null for files and user info. Codes 36
     * and 37 appear in neither switch, so their replies reach no view.
     */
    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        LogUtil.d(result);

        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);

        if (lResultModel != null) {

            if (lResultModel.result.equals(Constant.OK)) {

                switch (code) {
                    case 34:
                        // The data field is itself JSON array text, so it is parsed a second time
                        // into list models.
                        List<CommunicationListModel> lCommunicationListModels = JSON.parseArray(lResultModel.data, CommunicationListModel.class);
                        if (lCommunicationListModels != null) {

                            // a full page of 10 means more pages may follow
                            if (ListUtils.getSize(lCommunicationListModels) > 9) {
                                mICommunicationListView.returnData(true, true, lCommunicationListModels);

                            } else {
                                mICommunicationListView.returnData(true, false, lCommunicationListModels);

                            }

                        } else {
                            // A data field that does not parse as an array is reported the same
                            // way as a server error.
                            mICommunicationListView.returnData(false, false, null);
                        }
                        break;

                    case 35:
                        List<CommunicationModel> lCommunicationModels = JSON.parseArray(lResultModel.data, CommunicationModel.class);

                        if (lCommunicationModels != null) {

                            // Both branches pass the same flags, so a page of 10 and a shorter
                            // page reach the conversation view identically.
                            if (ListUtils.getSize(lCommunicationModels) > 9) {
                                mICommunicationView.returnData(true, false, lCommunicationModels);

                            } else {
                                mICommunicationView.returnData(true, false, lCommunicationModels);

                            }

                        } else {
                            mICommunicationView.returnData(false, false, null);
                        }
                        break;
                    // Upload replies carry their payload in the other field rather than in data.
                    case 2035:
                        mICommunicationView.returnUploadFile(lResultModel.other,mType);
                        break;

                    case 2041:
                        mICommunicationView.returnVideoPicture(lResultModel.other);
                        break;

                    case 2042:
                        mICommunicationView.returnVideo(lResultModel.other);
                        break;

                    case 2043:
                        // Only the first parsed element is passed on. An empty list and an
                        // unparsable one both give null.
                        List<CommunicationListModel> lCommunicationListModel = JSON.parseArray(lResultModel.data, CommunicationListModel.class);

                        if (lCommunicationListModel!=null){
                            if (lCommunicationListModel.size()>0){
                                mICommunicationListView.returnUserInfo(lCommunicationListModel.get(0));
                            }else{
                                mICommunicationListView.returnUserInfo(null);
                            }

                        }else {
                            mICommunicationListView.returnUserInfo(null);
                        }
                        break;


                }
            } else {
                // The server answered but not with Constant.OK.
                switch (code) {
                    case 34:
                        mICommunicationListView.returnData(false, false, null);
                        break;

                    case 35:
                        mICommunicationView.returnData(false, false, null);
                        break;
                    case 2035:
                        mICommunicationView.returnUploadFile(null,mType);
                        break;

                    case 2041:
                        mICommunicationView.returnVideoPicture(null);
                        break;

                    case 2042:
                        mICommunicationView.returnVideo(null);
                        break;
                    case 2043:
                        mICommunicationListView.returnUserInfo(null);
                        break;

                }
            }
        } else {


            // The reply text could not be parsed into a ResultModel.
            switch (code) {
                case 34:
                    mICommunicationListView.returnData(false, false, null);
                    break;

                case 35:
                    mICommunicationView.returnData(false, false, null);
                    break;
                case 2035:
                    mICommunicationView.returnUploadFile(null,mType);
                    break;

                case 2041:
                    mICommunicationView.returnVideoPicture(null);
                    break;

                case 2042:
                    mICommunicationView.returnVideo(null);
                    break;
                case 2043:
                    mICommunicationListView.returnUserInfo(null);
                    break;


            }
        }

    }





    /**
     * Asks for one page of 10 speak records for the user. The pageSize of 10 is what the
     * greater-than-9 check on the code 34 reply relies on.
     */
    public void getListData(String UserID, int pageIndex) {


        System.out.println("UserID="+UserID);
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/usersay/ReferSprak");
        lRequestParams.addBodyParameter("UserID", UserID);
        lRequestParams.addBodyParameter("pageSize", "10");
        lRequestParams.addBodyParameter("pageIndex", pageIndex + "");
        lRequestParams.addBodyParameter("IsType","0");
        HttpAsyncTask.post(34, lRequestParams, true, this);

    }

    /**
     * Uses the same code 34 as getListData, so its reply takes the same list branch. It differs in
     * endpoint, capitalised parameter names and the false flag to post.
     */
    public void getListData2(String UserID, int pageIndex) {



        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/customerservice/GetOtherCustomerOnAppByUserID");
        lRequestParams.addBodyParameter("UserID", UserID);
        lRequestParams.addBodyParameter("PageSize", "10");
        lRequestParams.addBodyParameter("PageIndex", pageIndex + "");
        lRequestParams.addBodyParameter("Type","0");
        HttpAsyncTask.post(34, lRequestParams, false, this);

    }

    /**
     * Fetches the messages between a receiver and a sender. The reply comes back as code 35 to the
     * conversation view.
     */
    public void getData(String ReceiveObject, String SendObject) {

        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/userprotocol/SeekDeal");

        lRequestParams.addBodyParameter("ReceiveObject", ReceiveObject);
        lRequestParams.addBodyParameter("SendObject", SendObject);
        HttpAsyncTask.post(35, lRequestParams, true, this);

    }

    /**
     * Posts one new message as code 36. A successful reply reaches no view; a failure only prints
     * the exception.
     */
    public void addSession(String MessageType, String SendObject, String ReceiveObject, String MessageBody, String PostDT, String Statuts) {

        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/userprotocol/AddDeal");

        lRequestParams.addBodyParameter("MessageType", MessageType);
        lRequestParams.addBodyParameter("SendObject", SendObject);
        lRequestParams.addBodyParameter("ReceiveObject", ReceiveObject);
        lRequestParams.addBodyParameter("MessageBody", MessageBody);
        lRequestParams.addBodyParameter("PostDT", PostDT);
        lRequestParams.addBodyParameter("Statuts", Statuts);
        HttpAsyncTask.post(36, lRequestParams, true, this);

    }

    /**
     * Posted as code 37, which neither callback switch handles.
     */
    public void addSpeak(String userId, String ReceiveObject,String isType) {

        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/usersay/AddSpeak");

        lRequestParams.addBodyParameter("UserID", userId);
        lRequestParams.addBodyParameter("TargetUser", ReceiveObject);
        lRequestParams.addBodyParameter("IsType",isType);
        HttpAsyncTask.post(37, lRequestParams, true, this);

    }


    /**
     * The base class is called first, then the raw text is parsed and routed.
     */
    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        super.onSuccessCallBack2(reqCode, result);

        System.out.println(result);


        onMvpNetWorkDataReceived(result, reqCode);
    }

    /**
     * The failure toast is shown for every code before the switch. Code 35 calls netFailure
     * instead of returnData, so the conversation view can tell a network failure from an empty
     * reply.
     */
    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);

        ToastUtils.show(mContext, Constant.FAILURE);
        switch (reqCode) {
            case 34:
                mICommunicationListView.returnData(false, false, null);
                break;
            case 35:

                mICommunicationView.netFailure();
                break;
            case 2035:
                mICommunicationView.returnUploadFile(null,mType);
                break;
            case 2041:
                mICommunicationView.returnVideoPicture(null);
                break;
            case 2042:
                mICommunicationView.returnVideo(null);
                break;
            case 2043:
                mICommunicationListView.returnUserInfo(null);
                break;
            case 36:
                System.out.println(ex.toString());
                break;
        }

    }


    /**
     * mType is set before posting so that the 2035 reply, error or failure can report it.
     */
    public void uploadFile(String fileName, String content,int type,String userID) {
        mType=type;
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/file/AddFile");
        lRequestParams.addBodyParameter("FileName", fileName);
        lRequestParams.addBodyParameter("FileContext", content);
        lRequestParams.addBodyParameter("FileType", type + "");
        lRequestParams.addBodyParameter("TokenID", userID);
        HttpAsyncTask.post(2035,lRequestParams,true,this);
    }


    /**
     * Uploads with FileType 0 under code 2041, whose reply goes to returnVideoPicture. mType is
     * left unchanged.
     */
    public void uploadFile(String fileName, String content,String userID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/file/AddFile");
        lRequestParams.addBodyParameter("FileName", fileName);
        lRequestParams.addBodyParameter("FileContext", content);
        lRequestParams.addBodyParameter("FileType","0");
        lRequestParams.addBodyParameter("TokenID", userID);
        HttpAsyncTask.post(2041,lRequestParams,false,this);
    }

    /**
     * Same endpoint with FileType 1 under code 2042, answered through returnVideo.
     */
    public void uploadFileVideo(String fileName, String content,String userID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/file/AddFile");
        lRequestParams.addBodyParameter("FileName", fileName);
        lRequestParams.addBodyParameter("FileContext", content);
        lRequestParams.addBodyParameter("FileType","1");
        lRequestParams.addBodyParameter("TokenID", userID);
        HttpAsyncTask.post(2042,lRequestParams,false,this);
    }

    /**
     * The reply is code 2043, and the list view receives the first record or null.
     */
    public void getUserInfo(String userID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/userprotocol/GetUserInfo");
        lRequestParams.addBodyParameter("UserID", userID);
        HttpAsyncTask.post(2043,lRequestParams,false,this);
    }




}
