/*
 * Drives the customer-service chat screen by fetching servicer or customer lists, user info and
 * chat history, and by uploading files, images and videos to the file endpoint. Each public method
 * posts form fields under its own request code. Successful responses come back through
 * onSuccessCallBack into onMvpNetWorkDataReceived, which unwraps the ResultModel envelope and
 * switches on that code to call the matching IServiceView method. Both list queries share code
 * 2034, so their results arrive through the same returnData path. Failures from the network layer
 * only hide loading and show a toast.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.ChatModel;
import com.galnebex.ant.ant2.model.ServiceModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IServiceView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.presenter.HttpAsyncTask;
import com.galnebex.ant.presenter.MvpNetCallbackPresenter;
import com.galnebex.ant.presenter.MvpPresenter;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ServicePresenter extends MvpNetCallbackPresenter implements MvpPresenter {

    /**
     * Holds the file type of the latest four-argument uploadFile call until its 2035 response, so
     * returnUploadFile can report it. Another such call made before that response arrives replaces
     * the value.
     */
    private int mType = 0;
    Context mContext;
    IServiceView mIServiceView;

    public ServicePresenter(Context context, IServiceView iServiceView) {
        mContext = context;
        mIServiceView = iServiceView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    /**
     * A non-OK result mirrors each success branch, passing null in place of parsed data. Codes
     * with no case here, such as 37 from addSpeak, match neither switch.
     */
    @Override
    public void onMvpNetWorkDataReceived(String result, int method) {
        LogUtil.d(result);
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                switch (method) {
                    case 35:
                        mIServiceView.hideLoad();
                        // Chat history is always passed with false as the first argument, whatever
                        // the list size.
                        List<ChatModel> lChatModels = JSON.parseArray(lResultModel.data, ChatModel.class);
                        mIServiceView.returnChatList(false, lChatModels);
                        break;
                    case 2034:
                        mIServiceView.hideLoad();
                        List<ServiceModel> lServiceModels = JSON.parseArray(lResultModel.data, ServiceModel.class);
                        // The flag is true only when at least 10 entries arrive: 10 gives
                        // returnData(true, ...) and 9 gives false. A size of zero sends a fresh
                        // empty list with false instead of the parsed value.
                        if (ListUtils.getSize(lServiceModels) > 0) {
                            if (ListUtils.getSize(lServiceModels) >= 10) {
                                mIServiceView.returnData(true, lServiceModels);
                            } else {
                                mIServiceView.returnData(false, lServiceModels);
                            }
                        } else {
                            List<ServiceModel> lServiceModels1 = new ArrayList<>();
                            mIServiceView.returnData(false, lServiceModels1);
                        }
                        break;
                    // The user-info request only ends the loading state; its data is not passed to
                    // the view.
                    case 2033:
                        mIServiceView.hideLoad();
                        break;
                    case 2035:
                        mIServiceView.hideLoad();
                        // The file reference comes from the envelope's other field, not from data.
                        // It is paired with the type remembered in mType.
                        mIServiceView.returnUploadFile(lResultModel.other, mType);
                        break;
                    // The image and video branches do not call hideLoad, and their request methods
                    // do not call showLoad either.
                    case 2041:
                        mIServiceView.returnVideoPicture(lResultModel.other);
                        break;
                    case 2042:
                        mIServiceView.returnVideo(lResultModel.other);
                        break;
                }
            } else {
                switch (method) {
                    case 35:
                        mIServiceView.hideLoad();
                        mIServiceView.returnChatList(false, null);
                        break;
                    case 2034:
                        mIServiceView.hideLoad();
                        mIServiceView.returnData(false, null);
                        break;
                    case 2033:
                        mIServiceView.hideLoad();
                        break;
                    case 2035:
                        mIServiceView.hideLoad();
                        mIServiceView.returnUploadFile(null, mType);
                        break;
                    case 2041:
                        mIServiceView.returnVideoPicture(null);
                        break;
                    case 2042:
                        mIServiceView.returnVideo(null);
                        break;
                }
            }
        }
    }

    @Override
    public void onSuccessCallBack(int method, String result) {
        super.onSuccessCallBack(method, result);
        onMvpNetWorkDataReceived(result, method);
    }

    /**
     * Any failed request, whatever its code, ends loading and shows a toast. No view data callback
     * receives null from this path.
     */
    @Override
    public void onFailureCallBack2(int method, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(method, ex, isOnCallback);
        mIServiceView.hideLoad();
        ToastUtils.show(mContext, Constant.FAILURE);
        System.out.println(ex.toString());
    }


    /**
     * Lists servicers for ID, paged by PageSize and PageIndex, and sends the type as IsType.
     */
    public void getServiceList(String ID, String PageSize, String PageIndex, String type) {
        mIServiceView.showLoad();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/customerservice/GetOtherServicersOnApp");
        lRequestParams.addBodyParameter("ID", ID);
        lRequestParams.addBodyParameter("PageSize", PageSize);
        lRequestParams.addBodyParameter("PageIndex", PageIndex);
        lRequestParams.addBodyParameter("IsType", type);
        HttpAsyncTask.post(2034, lRequestParams, false, ServicePresenter.this);
    }

    /**
     * Uses the same response path as getServiceList but queries customers. It sends the ID as
     * UserID and the type as Type rather than IsType.
     */
    public void getServiceList2(String ID, String PageSize, String PageIndex, String type) {
        mIServiceView.showLoad();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/customerservice/GetOtherCustomerOnAppByUserID");
        lRequestParams.addBodyParameter("UserID", ID);
        lRequestParams.addBodyParameter("PageSize", PageSize);
        lRequestParams.addBodyParameter("PageIndex", PageIndex);
        lRequestParams.addBodyParameter("Type", type);
        HttpAsyncTask.post(2034, lRequestParams, false, ServicePresenter.this);
    }

    /**
     * Shows loading before posting, so the 2033 branch or the failure callback must run to hide it
     * again.
     */
    public void getServiceInfo(String receiveObject) {
        mIServiceView.showLoad();
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/customerservice/GetUserMessage");
        lRequestParams.addBodyParameter("ID", receiveObject);

        HttpAsyncTask.post(2033, lRequestParams, false, ServicePresenter.this);
    }

    /**
     * Posts a speak entry between userId and ReceiveObject without touching the loading state.
     */
    public void addSpeak(String userId,String ReceiveObject,String isType) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/usersay/AddSpeak");
        lRequestParams.addBodyParameter("UserID", userId);
        lRequestParams.addBodyParameter("TargetUser", ReceiveObject);
        lRequestParams.addBodyParameter("IsType", isType);

        HttpAsyncTask.post(37, lRequestParams, false, ServicePresenter.this);
    }

    /**
     * mType is set before the request goes out so the 2035 response can report which type was
     * uploaded. The int is sent as text, so 2 becomes "2".
     */
    public void uploadFile(String fileName,String content,int type,String userID) {
        this.mType = type;
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/file/AddFile");
        lRequestParams.addBodyParameter("FileName", fileName);
        lRequestParams.addBodyParameter("FileContext", content);
        lRequestParams.addBodyParameter("FileType", type+"");
        lRequestParams.addBodyParameter("TokenID", userID);


        HttpAsyncTask.post(2035, lRequestParams, false, ServicePresenter.this);
    }

    /**
     * Uploads an image with FileType fixed at "0"; the reply goes to returnVideoPicture under code
     * 2041.
     */
    public void uploadFile(String fileName, String imgData,String userID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/file/AddFile");
        lRequestParams.addBodyParameter("FileName", fileName);
        lRequestParams.addBodyParameter("FileContext", imgData);
        lRequestParams.addBodyParameter("FileType", "0");
        lRequestParams.addBodyParameter("TokenID", userID);

        HttpAsyncTask.post(2041, lRequestParams, false, ServicePresenter.this);
    }

    /**
     * Uploads a video with FileType fixed at "1"; the reply goes to returnVideo under code 2042.
     */
    public void uploadFileVideo(String fileName, String imgData,String userID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/file/AddFile");
        lRequestParams.addBodyParameter("FileName", fileName);
        lRequestParams.addBodyParameter("FileContext", imgData);
        lRequestParams.addBodyParameter("FileType", "1");
        lRequestParams.addBodyParameter("TokenID", userID);

        HttpAsyncTask.post(2042, lRequestParams, false, ServicePresenter.this);
    }

    /**
     * Queries the chat record with the operator as ReceiveObject and the user as SendObject.
     * Unlike the other requests, it passes true as the third argument of post.
     */
    public void getChatList(String operatorTel,String userID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/userprotocol/SeekDeal");
        lRequestParams.addBodyParameter("ReceiveObject", operatorTel);
        lRequestParams.addBodyParameter("SendObject", userID);
        HttpAsyncTask.post(35, lRequestParams, true, ServicePresenter.this);
    }
}
