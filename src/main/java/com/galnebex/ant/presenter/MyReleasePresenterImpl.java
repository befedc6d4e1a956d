/*
 * Drives screens for a user's listings, favourites, browse history, followed experts, comments and
 * messages. Each public request method builds a form-body POST to one endpoint and tags it with a
 * request code; the reply returns through onSuccessCallBack2 or onFailureCallBack2.
 * onMvpNetWorkDataReceived parses the ResultModel wrapper, then uses the code to choose the model
 * type and which of three views to call. Each constructor sets only one view and leaves the other
 * two null, so an instance must issue only requests whose branches touch its own view. Several
 * endpoints share one code and arrive through the same branch.
 */
package com.galnebex.ant.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.TAApplication;
import com.galnebex.ant.ant2.eventbus.EventBusUtil;
import com.galnebex.ant.ant2.eventbus.EventMessage;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.HouseExpertsModel;
import com.galnebex.ant.model.MessageModel;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.model.ReleaseNumModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.IFragmentReleaseView;
import com.galnebex.ant.view.IMessageView;
import com.galnebex.ant.view.IMyReleaseView;
import com.galnebex.ant.common.help.Ip;

import java.util.List;

import org.xutils.http.RequestParams;

public class MyReleasePresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {

    Context mContext;
    IMessageView mIMessageView;
    IFragmentReleaseView mIFragmentReleaseView;
    IMyReleaseView mIMyReleaseView;
    /**
     * Type given to the most recent deleteHouse call, read when the code-39 reply arrives to
     * choose the event id. It is a single field, so a second delete issued before the first reply
     * overwrites it.
     */
    private int mType = 0;

    /**
     * Use this constructor for codes 11, 12, 19, 38 and 39, whose branches call the fragment
     * release view.
     */
    public MyReleasePresenterImpl(Context pContext, IFragmentReleaseView pIFragmentReleaseView) {
        mContext = pContext;
        mIFragmentReleaseView = pIFragmentReleaseView;
    }

    /**
     * Use this constructor for getMessage only, since code 13 is the only code whose branches call
     * IMessageView.
     */
    public MyReleasePresenterImpl(Context pContext, IMessageView pIMessageView) {
        mContext = pContext;
        mIMessageView = pIMessageView;
    }

    /**
     * Use this constructor for getReleaseNumber only, since code 10 is the only code whose
     * branches call IMyReleaseView.
     */
    public MyReleasePresenterImpl(Context pContext, IMyReleaseView pIMyReleaseView) {
        mContext = pContext;
        mIMyReleaseView = pIMyReleaseView;
    }


    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    @Override
    public void onMvpNetWorkDataReceived( String result, int code ) {
        System.out.println(result);
        // When parsing yields null, neither branch runs, so no view method is called at all, not
        // even hideLoad.
        ResultModel lResultModel = JSON.parseObject( result, ResultModel.class );
        if (lResultModel != null) {
            if (lResultModel.result.equals( Constant.OK )) {
                switch (code) {
                    case 19:
                        mIFragmentReleaseView.hideLoad();
                        // Posts event id 0 with an empty message to the event bus, then shows the
                        // publish toast.
                        EventBusUtil.postInfoEvent( 0, new EventMessage( "" ) );
                        ToastUtils.show( mContext, "发布成功" );
                        break;
                    case 11:
                        List<MyReleaseModel> lMyReleaseModels = JSON.parseArray( lResultModel.data, MyReleaseModel.class );
                        if (ListUtils.getSize(lMyReleaseModels) > 0) {
                            // The second flag marks a full page. Each list request asks for
                            // pageSize 10, so 10 items give returnData(true, true, list) and 7
                            // give (true, false, list). An empty list gives (false, false, null).
                            if (ListUtils.getSize(lMyReleaseModels) > 9) {
                                mIFragmentReleaseView.returnData( true, true, lMyReleaseModels );

                            } else {
                                mIFragmentReleaseView.returnData( true, false, lMyReleaseModels );
                            }
                        } else {
                            mIFragmentReleaseView.returnData( false, false, null );
                        }
                        break;
                    case 10:
                        List<ReleaseNumModel> lReleaseNumModels = JSON.parseArray( lResultModel.data, ReleaseNumModel.class );
                        if (ListUtils.getSize(lReleaseNumModels) > 0) {
                            // Only the first element of the parsed list is passed to the view; any
                            // further elements are dropped.
                            mIMyReleaseView.returnData( lReleaseNumModels.get( 0 ) );
                        } else {
                            mIMyReleaseView.returnData( null );
                        }
                        break;
                    case 39:
                        mIFragmentReleaseView.hideLoad();
                        // Maps the stored delete type to an event id: type 0 posts 1, type 3 posts
                        // 2 and type 1 posts 3. Any other type posts no event, but the loader is
                        // still hidden and the toast is still shown.
                        if (mType == 0) {
                            EventBusUtil.postInfoEvent( 1, new EventMessage( "" ) );
                        } else if (mType == 3) {
                            EventBusUtil.postInfoEvent( 2, new EventMessage( "" ) );
                        } else if (mType == 1) {
                            EventBusUtil.postInfoEvent( 3, new EventMessage( "" ) );
                        }
                        ToastUtils.show( mContext, "删除成功" );
                        break;
                    case 12:
                        System.out.println(result);
                        // Code 12 is shared by getHouseExperts and getUserComments. Both replies
                        // are therefore parsed as HouseExpertsModel and sent to returnDataTwo.
                        List<HouseExpertsModel> lHouseExpertsModels = JSON.parseArray( lResultModel.data, HouseExpertsModel.class );
                        if (ListUtils.getSize(lHouseExpertsModels) > 0) {
                            if (ListUtils.getSize(lHouseExpertsModels) > 9) {
                                mIFragmentReleaseView.returnDataTwo( true, true, lHouseExpertsModels );

                            } else {
                                mIFragmentReleaseView.returnDataTwo( true, false, lHouseExpertsModels );
                            }
                        } else {
                            mIFragmentReleaseView.returnDataTwo( false, false, null );
                        }
                        break;
                    case 13:
                        List<MessageModel> lMessageModels = JSON.parseArray( lResultModel.data, MessageModel.class );
                        if (ListUtils.getSize(lMessageModels) > 0) {
                            // Applies the same full-page rule as code 11, but delivers the list to
                            // the message view.
                            if (ListUtils.getSize(lMessageModels )> 9) {
                                mIMessageView.returnData( true, true, lMessageModels );

                            } else {
                                mIMessageView.returnData( true, false, lMessageModels );
                            }
                        } else {
                            mIMessageView.returnData( false, false, null );
                        }
                        break;
                        // Search results reuse returnData, but the second flag is false for every
                        // non-empty list. For example, 10 results give (true, false, list).
                        case 38:
                        List<MyReleaseModel> lMyReleaseModels1 = JSON.parseArray( lResultModel.data, MyReleaseModel.class );
                        if (ListUtils.getSize(lMyReleaseModels1) > 0) {
                            if (ListUtils.getSize(lMyReleaseModels1) > 9) {
                                mIFragmentReleaseView.returnData( true, false, lMyReleaseModels1 );

                            } else {
                                mIFragmentReleaseView.returnData( true, false, lMyReleaseModels1 );
                            }
                        } else {
                            mIFragmentReleaseView.returnData( false, false, null );
                        }
                        break;
                }

            } else {

                // On a non-OK result, the list codes pass (false, false, null) or null to their
                // view. The two action codes, 19 and 39, hide the loader and toast a failure.
                // Codes with no case, such as 2040, do nothing.
                switch (code) {
                    case 19:
                        mIFragmentReleaseView.hideLoad();
                        ToastUtils.show( mContext, "发布失败" );
                        break;
                    case 11:
                        mIFragmentReleaseView.returnData( false, false, null );
                        break;
                    case 10:
                        mIMyReleaseView.returnData( null );
                        break;
                    case 39:
                        mIFragmentReleaseView.hideLoad();
                        ToastUtils.show( mContext, "删除失败" );
                        break;
                    case 12:
                        mIFragmentReleaseView.returnDataTwo( false, false, null );
                        break;
                    case 13:
                        mIMessageView.returnData( false, false, null );
                        break;
                    case 38:
                        mIFragmentReleaseView.returnData( false, false, null );
                        break;
                }

            }
        }

    }

    /**
     * Publishing shows the loader and posts code 19. The OK, non-OK and failure paths each hide
     * that loader.
     */
    public void releaseHouse( String PutID ) {
        mIFragmentReleaseView.showLoad();
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/putdisk/SetStatus" );
        lRequestParams.addBodyParameter( "PutID", PutID );
        HttpAsyncTask.post( 19, lRequestParams, true, this );
    }

    /**
     * The type is stored before posting so that the code-39 reply can pick its event id.
     */
    public void deleteHouse( String PutID, int type ) {
        mType = type;
        mIFragmentReleaseView.showLoad();
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/putdisk/DeleteStatus" );
        lRequestParams.addBodyParameter( "PutID", PutID );
        HttpAsyncTask.post( 39, lRequestParams, true, this );
    }

    /**
     * Shows the IMyReleaseView loader. In this class only the failure path calls its hideLoad; the
     * code-10 success branches call returnData instead.
     */
    public void getReleaseNumber(String userID) {
        mIMyReleaseView.showLoad();
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/putdisk/GetPutdiskSum" );
        lRequestParams.addBodyParameter( "UserID", userID );
        HttpAsyncTask.post( 10, lRequestParams, true, this );
    }
    /**
     * Keyword search, tagged 38 and handled by the fragment release view. Coordinates come from
     * the application's last location when one is present.
     */
    public void getSearch(String search) {
        System.out.println(search);
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/putdisk/Seek" );
        lRequestParams.addBodyParameter( "KeyWord", search );
        // Without a location, both coordinate keys are still sent as empty strings, so the body
        // always carries the same keys. With a location, each double becomes its decimal string by
        // concatenation with "".
        if (TAApplication.getApplication().mAMapLocation != null) {
            lRequestParams.addBodyParameter( "longitude", TAApplication.getApplication().mAMapLocation.getLongitude() + "" );
            lRequestParams.addBodyParameter( "Latitude", TAApplication.getApplication().mAMapLocation.getLatitude() + "" );
        } else {
            lRequestParams.addBodyParameter( "longitude", "" );
            lRequestParams.addBodyParameter( "Latitude", "" );
        }

        HttpAsyncTask.post( 38, lRequestParams, true, this );
    }

    /**
     * pageIndex is sent exactly as given. pageSize is fixed at 10, which is the page size the
     * greater-than-9 check in the response relies on.
     */
    public void getRelease(String userID , String type , String pageIndex) {
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/putdisk/GetMyPutList" );
        lRequestParams.addBodyParameter( "UserID", userID );
        lRequestParams.addBodyParameter( "pageIndex", pageIndex );
        lRequestParams.addBodyParameter( "pageSize", "10" );
        lRequestParams.addBodyParameter( "type", type );
        if (TAApplication.getApplication().mAMapLocation != null) {
            lRequestParams.addBodyParameter( "longitude", TAApplication.getApplication().mAMapLocation.getLongitude() + "" );
            lRequestParams.addBodyParameter( "Latitude", TAApplication.getApplication().mAMapLocation.getLatitude() + "" );
        } else {
            lRequestParams.addBodyParameter( "longitude", "" );
            lRequestParams.addBodyParameter( "Latitude", "" );
        }

        HttpAsyncTask.post( 11, lRequestParams, true, this );
    }
    /**
     * Code 11 is shared with getRelease, getBrowse, getAgent, getMoreHouse and getMoreAreaHouse.
     * All of these replies are parsed as MyReleaseModel and delivered through the same returnData
     * branch.
     */
    public void getCollect(String userID , String pageIndex) {
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/usercollect/GetMyCollectList" );
        lRequestParams.addBodyParameter( "UserID", userID );
        lRequestParams.addBodyParameter( "pageIndex", pageIndex );
        lRequestParams.addBodyParameter( "pageSize", "10" );
        if (TAApplication.getApplication().mAMapLocation != null) {
            lRequestParams.addBodyParameter( "longitude", TAApplication.getApplication().mAMapLocation.getLongitude() + "" );
            lRequestParams.addBodyParameter( "Latitude", TAApplication.getApplication().mAMapLocation.getLatitude() + "" );
        } else {
            lRequestParams.addBodyParameter( "longitude", "" );
            lRequestParams.addBodyParameter( "Latitude", "" );
        }

        HttpAsyncTask.post( 11, lRequestParams, true, this );
    }
    /**
     * Posts to the browse-history path with the same parameters and the same code 11 as
     * getCollect.
     */
    public void getBrowse(String userID , String pageIndex) {
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/userbrowser/GetMyCollectList" );
        lRequestParams.addBodyParameter( "UserID", userID );
        lRequestParams.addBodyParameter( "pageIndex", pageIndex );
        lRequestParams.addBodyParameter( "pageSize", "10" );
        if (TAApplication.getApplication().mAMapLocation != null) {
            lRequestParams.addBodyParameter( "longitude", TAApplication.getApplication().mAMapLocation.getLongitude() + "" );
            lRequestParams.addBodyParameter( "Latitude", TAApplication.getApplication().mAMapLocation.getLatitude() + "" );
        } else {
            lRequestParams.addBodyParameter( "longitude", "" );
            lRequestParams.addBodyParameter( "Latitude", "" );
        }

        HttpAsyncTask.post( 11, lRequestParams, true, this );
    }
    /**
     * Tagged 12 and sends no coordinates, unlike the code-11 requests.
     */
    public void getHouseExperts(String userID , String pageIndex) {
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/userattention/GetUserAttentionlist" );
        lRequestParams.addBodyParameter( "UserID", userID );
        lRequestParams.addBodyParameter( "pageIndex", pageIndex );
        lRequestParams.addBodyParameter( "pageSize", "10" );
        HttpAsyncTask.post( 12, lRequestParams, true, this );
    }

    /**
     * Also tagged 12, so comments are parsed with the same model as house experts and are
     * delivered through returnDataTwo.
     */
    public void getUserComments(String PutID, String pageIndex) {
        System.out.println("PutID=" + PutID);
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/putdisk/GetPutUserComments" );
        lRequestParams.addBodyParameter( "PutID", PutID );
        lRequestParams.addBodyParameter( "pageIndex", pageIndex );
        lRequestParams.addBodyParameter( "pageSize", "10" );
        HttpAsyncTask.post( 12, lRequestParams, true, this );
    }

    /**
     * Type is sent exactly as given; the reply uses code 13 and the message view.
     */
    public void getMessage(String userID , String pageIndex,String Type) {
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/usermessage/GetCommentList" );
        lRequestParams.addBodyParameter( "UserID", userID );
        lRequestParams.addBodyParameter( "pageIndex", pageIndex );
        lRequestParams.addBodyParameter( "pageSize", "10" );
        lRequestParams.addBodyParameter( "Type", Type );
        HttpAsyncTask.post( 13, lRequestParams, true, this );
    }

    /**
     * Another code-11 request that uses the same location handling as the others.
     */
    public void getAgent(String userID , String pageIndex) {
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/user/GetMyAgent" );
        lRequestParams.addBodyParameter( "UserID", userID );
        lRequestParams.addBodyParameter( "pageIndex", pageIndex );
        lRequestParams.addBodyParameter( "pageSize", "10" );
        if (TAApplication.getApplication().mAMapLocation != null) {
            lRequestParams.addBodyParameter( "longitude", TAApplication.getApplication().mAMapLocation.getLongitude() + "" );
            lRequestParams.addBodyParameter( "Latitude", TAApplication.getApplication().mAMapLocation.getLatitude() + "" );
        } else {
            lRequestParams.addBodyParameter( "longitude", "" );
            lRequestParams.addBodyParameter( "Latitude", "" );
        }

        HttpAsyncTask.post( 11, lRequestParams, true, this );
    }
    /**
     * Sends Apartment as an empty string, and passes false as the third post argument where the
     * other requests pass true.
     */
    public void getMoreHouse(String CommunityName , String pageIndex , String PutClass , String PutType ) {
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/area/GetCommunity" );
        lRequestParams.addBodyParameter( "CommunityName", CommunityName );
        lRequestParams.addBodyParameter( "pageIndex", pageIndex );
        lRequestParams.addBodyParameter( "pageSize", "10" );
        lRequestParams.addBodyParameter( "Apartment" , "" );
        if (TAApplication.getApplication().mAMapLocation != null) {
            lRequestParams.addBodyParameter( "longitude", TAApplication.getApplication().mAMapLocation.getLongitude() + "" );
            lRequestParams.addBodyParameter( "Latitude", TAApplication.getApplication().mAMapLocation.getLatitude() + "" );
        } else {
            lRequestParams.addBodyParameter( "longitude", "" );
            lRequestParams.addBodyParameter( "Latitude", "" );
        }
        lRequestParams.addBodyParameter("PutClass",PutClass);
        lRequestParams.addBodyParameter("PutType",PutType);

        HttpAsyncTask.post( 11, lRequestParams, false, this );

    }

    /**
     * Combines area, community and class filters with paging and location; the reply arrives as
     * code 11.
     */
    public void getMoreAreaHouse(String AreaID,String PutClass,String pageIndex,String PutType,String CommunityName) {
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/area/GetAreaIDAllPutdisk" );
        lRequestParams.addBodyParameter( "AreaID", AreaID );
        lRequestParams.addBodyParameter( "CommunityName", CommunityName );
        lRequestParams.addBodyParameter( "pageIndex", pageIndex );
        lRequestParams.addBodyParameter( "pageSize", "10" );
        lRequestParams.addBodyParameter("PutClass",PutClass);
        lRequestParams.addBodyParameter("PutType",PutType);
        if (TAApplication.getApplication().mAMapLocation != null) {
            lRequestParams.addBodyParameter( "longitude", TAApplication.getApplication().mAMapLocation.getLongitude() + "" );
            lRequestParams.addBodyParameter( "Latitude", TAApplication.getApplication().mAMapLocation.getLatitude() + "" );
        } else {
            lRequestParams.addBodyParameter( "longitude", "" );
            lRequestParams.addBodyParameter( "Latitude", "" );
        }
        HttpAsyncTask.post( 11, lRequestParams, true, this );
    }
    @Override
    public void onSuccessCallBack2( int reqCode, String result ) {
        // The no-op super call runs first, then the body is routed by its request code.
        super.onSuccessCallBack2( reqCode, result );
        onMvpNetWorkDataReceived( result, reqCode );

    }

    @Override
    public void onFailureCallBack2( int reqCode, Throwable ex, boolean isOnCallback ) {
        super.onFailureCallBack2( reqCode, ex, isOnCallback );
        // Every failed request shows the Constant.FAILURE text before the per-code step runs.
        hint( Constant.FAILURE );

        // List codes 11, 12, 13 and 38 call netFailure on their view, while 19, 39 and 10 only
        // hide the loader. Codes without a case, such as 2040, get just the toast.
        switch (reqCode) {
            case 11:
                mIFragmentReleaseView.netFailure();
                break;
            case 19:
                mIFragmentReleaseView.hideLoad();
                break;
            case 38:
                mIFragmentReleaseView.netFailure();
                // Logs the exception text, for the search request only.
                System.out.println(ex.toString());
                break;
            case 10:
                mIMyReleaseView.hideLoad();
                break;
            case 12:
                mIFragmentReleaseView.netFailure();
                break;
            case 39:
                mIFragmentReleaseView.hideLoad();
                break;
            case 13:
                mIMessageView.netFailure();
                break;
        }

    }
    /**
     * Skips the toast when the text is null or empty, since TextUtils.isEmpty returns true for
     * both.
     */
    void hint( String hint ) {
        if (TextUtils.isEmpty( hint ) == false) {
            ToastUtils.show( mContext, hint );
        }
    }

    /**
     * Posts with code 2040 and false as the third post argument. No success case matches 2040, so
     * the parsed reply reaches no view.
     */
    public void updateCommentListStatus(String userID ) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/usermessage/UpdateCommentListStatus");
        lRequestParams.addBodyParameter("UserID", userID);
        HttpAsyncTask.post(2040, lRequestParams, false, this);
    }

}
