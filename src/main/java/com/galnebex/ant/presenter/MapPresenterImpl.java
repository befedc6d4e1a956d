/*
 * Fetches data for a house-listing map. getArea, getAreaEvery and getAreaCommunityName each post a
 * request tagged with a request code (20, 28 or 29). The network layer reports back through
 * onSuccessCallBack2 or onFailureCallBack2, and the success path passes the body and code to
 * onMvpNetWorkDataReceived. That method parses the shared ResultModel wrapper and uses the code to
 * pick both the model type and the view method to call. Area lists are kept in mAreaModels for
 * callers to read; the other results go straight to IMapView.
 */
package com.galnebex.ant.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.AreaModel;
import com.galnebex.ant.model.MapAreaModel;
import com.galnebex.ant.model.MapTwoModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.IMapView;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class MapPresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {
    Context mContext;
    IMapView mIMapView;
    /**
     * Holds the area list from the latest successful code-20 response. It starts empty and each
     * such response replaces it rather than appending, even when the new list is empty.
     */
    public List<AreaModel> mAreaModels = new ArrayList<>();

    public MapPresenterImpl(IMapView pIMapView, Context pContext) {
        mIMapView = pIMapView;
        mContext = pContext;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        System.out.println( result );
        // The loader is hidden before any parsing. This way it is dismissed whether the body
        // parses to null, reports a non-OK result or carries a code that no case handles.
        mIMapView.hideLoad();
        ResultModel lResultModel = JSON.parseObject( result, ResultModel.class );
        if (lResultModel != null) {
            // A body whose result equals Constant.OK is dispatched by request code. Any other
            // result shows a per-code failure toast instead. Codes other than 20, 28 and 29 do
            // nothing in either branch.
            if (lResultModel.result.equals( Constant.OK )) {
                switch (code) {
                    case 20:
                        mAreaModels = JSON.parseArray( lResultModel.data, AreaModel.class );
                        // An empty area list still replaces mAreaModels; the toast is the only
                        // sign to the user that no areas came back.
                        if (ListUtils.getSize(mAreaModels) < 1) {
                            ToastUtils.show( mContext, "获取区域失败" );
                        }

                        break;
                    case 28:
                        List<MapAreaModel> lMapAreaModels = JSON.parseArray( lResultModel.data, MapAreaModel.class );
                        // Only a non-empty list reaches the view. With zero items the view method
                        // is not called and a no-data toast is shown instead.
                        if (ListUtils.getSize(lMapAreaModels) > 0) {
                            mIMapView.returnMapData( lMapAreaModels );
                        } else {
                            ToastUtils.show( mContext, "当前没有房源数据" );
                        }
                        break;
                    case 29:
                        List<MapTwoModel> lMapTwoModels = JSON.parseArray( lResultModel.data, MapTwoModel.class );
                        if (ListUtils.getSize(lMapTwoModels) > 0) {
                            mIMapView.returnMapTwoData( lMapTwoModels );
                        } else {
                            ToastUtils.show( mContext, "当前没有房源数据" );
                        }
                        break;
                }

            } else {
                switch (code) {
                    case 20:
                        ToastUtils.show( mContext, "获取区域位置失败" );
                        break;
                    case 28:
                        ToastUtils.show( mContext, "获取数据失败" );
                        break;
                    case 29:
                        ToastUtils.show( mContext, "获取数据失败" );
                        break;
                }

            }
        }

    }

    /**
     * Posts without calling showLoad; the response is routed as code 20.
     */
    public void getArea() {
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/putdisk/Getarea" );
        HttpAsyncTask.post( 20, lRequestParams, true, this );
    }

    /**
     * Parameter order here is AreaID, Apartment, Price, AreaOf, then the decoration value. This
     * differs from getAreaCommunityName, which takes Price before Apartment, so callers must match
     * each signature separately.
     */
    public void getAreaEvery(String AreaID, String Apartment, String Price, String AreaOf, String Decoratioon) {
        mIMapView.showLoad();
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/area/GetAreaEvery" );
        lRequestParams.addBodyParameter( "AreaID", AreaID );
        lRequestParams.addBodyParameter( "Price", Price );
        lRequestParams.addBodyParameter( "Apartment", Apartment );
        lRequestParams.addBodyParameter( "AreaOf", AreaOf );
        lRequestParams.addBodyParameter( "Decoratioon", Decoratioon );
        HttpAsyncTask.post( 28, lRequestParams, true, this );
    }

    /**
     * Sends the same filter fields as getAreaEvery, but its reply is tagged 29 and parsed as
     * MapTwoModel for returnMapTwoData.
     */
    public void getAreaCommunityName(String AreaID, String Price, String Apartment, String AreaOf, String Decoration) {
        mIMapView.showLoad();
        RequestParams lRequestParams = new RequestParams( Ip.ANT2_IP + "/area/GetCommunityName" );
        lRequestParams.addBodyParameter( "AreaID", AreaID );
        lRequestParams.addBodyParameter( "Price", Price );
        lRequestParams.addBodyParameter( "Apartment", Apartment );
        lRequestParams.addBodyParameter( "AreaOf", AreaOf );
        lRequestParams.addBodyParameter( "Decoration", Decoration );
        HttpAsyncTask.post( 29, lRequestParams, true, this );
    }

    @Override
    public void onFailureCallBack2( int reqCode, Throwable ex, boolean isOnCallback ) {
        super.onFailureCallBack2( reqCode, ex, isOnCallback );
        mIMapView.hideLoad();

        // Every failure hides the loader, but only code 20 shows a toast. Failures for 28 and 29
        // produce no message.
        switch (reqCode) {
            case 20:
                ToastUtils.show( mContext, "获取区域位置失败" );
                break;
        }
    }

    @Override
    public void onSuccessCallBack2( int reqCode, String result ) {
        // The super call is a no-op in MvpNetPresenter. The body is then routed together with its
        // request code so the code-specific branches run.
        super.onSuccessCallBack2( reqCode, result );
        onMvpNetWorkDataReceived( result, reqCode );
    }


}
