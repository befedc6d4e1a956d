/*
 * Loads listing pages, article pages, the area list and home-page content over HTTP, then hands
 * the parsed results to whichever view the constructor received. Each request method posts with a
 * numeric code: 8 for listings, 9 for gifts, 20 for areas and 17 for the home page.
 * onSuccessCallBack2 and onFailureCallBack2 switch on that same code. A reply body is parsed as a
 * ResultModel, and its data string is parsed again into the model list for that code. Each
 * constructor sets only one of the two views, so a caller may only trigger requests whose codes
 * route to the view it supplied; code 17 is the only case that checks which view is present.
 */
package com.galnebex.ant.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.TAApplication;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.AreaModel;
import com.galnebex.ant.model.GiftsModel;
import com.galnebex.ant.model.HomePageModel;
import com.galnebex.ant.model.NewHouseModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.view.IGiftsView;
import com.galnebex.ant.view.INewHouseView;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class NewHousePresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {

    Context mContext;
    IGiftsView mIGiftsView;
    INewHouseView mINewHouseView;
    /**
     * Replaced by each successful area reply (code 20); it starts as an empty list, so readers see
     * an empty list until getArea's reply arrives.
     */
    public List<AreaModel> mAreaModels = new ArrayList<>();

    public NewHousePresenterImpl(Context pContext, IGiftsView pIGiftsView) {
        this.mContext = pContext;
        this.mIGiftsView = pIGiftsView;
    }

    public NewHousePresenterImpl(Context pContext, INewHouseView pINewHouseView) {
        this.mContext = pContext;
        this.mINewHouseView = pINewHouseView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    /**
     * Last parsed home-page list, kept across calls so that a failed code-17 result sends the
     * previous list again, which is null if no request has succeeded yet.
     */
    public List<HomePageModel> lHomePageModels;

    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        System.out.println(result);
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        if (lResultModel != null) {
            // Only a result equal to Constant.OK takes this branch; any other value goes to the
            // per-code failure branch below.
            if (lResultModel.result.equals(Constant.OK)) {
                List<NewHouseModel> lNewHouseModels = null;
                List<GiftsModel> lGiftsModels = null;
                switch (code) {
                    case 8:
                        lNewHouseModels = JSON.parseArray(lResultModel.data, NewHouseModel.class);
                        // More-pages flag: load and gifts request pageSize 10, so a reply with 10
                        // items gives returnData(true, true, list), one with 7 items gives (true,
                        // false, list), and an empty one gives (false, false, null).
                        if (ListUtils.getSize(lNewHouseModels) > 0) {
                            if (ListUtils.getSize(lNewHouseModels) > 9) {
                                mINewHouseView.returnData(true, true, lNewHouseModels);
                            } else {
                                mINewHouseView.returnData(true, false, lNewHouseModels);
                            }
                        } else {
                            mINewHouseView.returnData(false, false, null);
                        }
                        break;
                    case 9:
                        lGiftsModels = JSON.parseArray(lResultModel.data, GiftsModel.class);
                        // Same paging rule as code 8, applied to the gifts view.
                        if (ListUtils.getSize(lGiftsModels) > 0) {
                            if (ListUtils.getSize(lGiftsModels) > 9) {
                                mIGiftsView.returnData(true, true, lGiftsModels);
                            } else {
                                mIGiftsView.returnData(true, false, lGiftsModels);
                            }
                        } else {
                            mIGiftsView.returnData(false, false, null);
                        }
                        break;
                    case 20:
                        mAreaModels = JSON.parseArray(lResultModel.data, AreaModel.class);
                        // An empty area list only shows a toast; getAdvertising is called whether
                        // or not areas arrived, here and in the failure branch.
                        if (ListUtils.getSize(mAreaModels) < 1) {
                            ToastUtils.show(mContext, "获取区域失败");
                        }
                        mINewHouseView.getAdvertising();
                        break;
                    case 17:
                        lHomePageModels = JSON.parseArray(lResultModel.data, HomePageModel.class);
                        // The new-house view receives the parsed list, while the gifts view is
                        // only notified, with no data.
                        if (mINewHouseView != null) {
                            mINewHouseView.returnHome(lHomePageModels);
                        } else
                            mIGiftsView.returnHome();
                        break;
                }
            } else {
                switch (code) {
                    case 8:
                        mINewHouseView.returnData(false, false, null);
                        break;
                    case 9:
                        mIGiftsView.returnData(false, false, null);
                        break;
                    case 20:
                        hint("获取区域位置失败");
                        mINewHouseView.getAdvertising();
                        break;
                    // With a gifts view nothing happens here; with a new-house view the previously
                    // stored list is sent again.
                    case 17:
                        if (mINewHouseView != null) {
                            mINewHouseView.returnHome(lHomePageModels);
                        }
                        break;
                }
            }
        }
    }

    public void load(String PutClass, String AreaID, String Apartment, String Price, String AreaOf, String Decoration, String pageIndex, String PutCut, String PutType) {
        System.out.println("PutClass=" + PutClass + "--AreaID=" + AreaID + "--Apartment=" + Apartment + "-Price=" + Price + "-AreaOf=" + AreaOf + "--Decoration=" + Decoration + "--PutCut=" + PutCut + "--PutType=" + PutType);
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/putdisk/GetPutDiskList");
        lRequestParams.addBodyParameter("PutClass", PutClass);
        lRequestParams.addBodyParameter("AreaID", AreaID);
        lRequestParams.addBodyParameter("Apartment", Apartment);
        lRequestParams.addBodyParameter("Price", Price);
        lRequestParams.addBodyParameter("AreaOf", AreaOf);
        lRequestParams.addBodyParameter("Decoration", Decoration);
        lRequestParams.addBodyParameter("pageIndex", pageIndex);
        lRequestParams.addBodyParameter("pageSize", "10");
        // Coordinates come from the application's last stored location; when none is stored, both
        // keys are still sent, as empty strings.
        if (TAApplication.getApplication().mAMapLocation != null) {
            lRequestParams.addBodyParameter("longitude", "" + TAApplication.getApplication().mAMapLocation.getLongitude());
            lRequestParams.addBodyParameter("Latitude", "" + TAApplication.getApplication().mAMapLocation.getLatitude());
        } else {
            lRequestParams.addBodyParameter("longitude", "");
            lRequestParams.addBodyParameter("Latitude", "");
        }
        lRequestParams.addBodyParameter("PutCut", PutCut);
        lRequestParams.addBodyParameter("PutType", PutType);
        HttpAsyncTask.post(8, lRequestParams, true, this);
    }

    /**
     * Requests one page of articles with a fixed UserID of 0 and a page size of 10; the reply is
     * routed to the gifts view under code 9.
     */
    public void gifts(String pageIndex) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/article/GetArticleList");
        lRequestParams.addBodyParameter("UserID", "0");
        lRequestParams.addBodyParameter("pageIndex", pageIndex);
        lRequestParams.addBodyParameter("pageSize", "10");
        HttpAsyncTask.post(9, lRequestParams, true, this);
    }

    /**
     * 获取区域
     */
    public void getArea() {
        // Sends no body parameters; a code-20 reply fills mAreaModels and then calls
        // getAdvertising.
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/putdisk/Getarea");
        HttpAsyncTask.post(20, lRequestParams, true, this);
    }

    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        // Every successful reply is passed to onMvpNetWorkDataReceived with the same code, after
        // the base class has handled it.
        super.onSuccessCallBack2(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    /**
     * 获取首页内容
     */
    public void getHomePage(String Location) {
        // Location is sent as given; the code-17 reply goes to whichever view is present.
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/userattention/GetHomeUrl");
        lRequestParams.addBodyParameter("Location", Location);
        HttpAsyncTask.post(17, lRequestParams, true, this);
    }

    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        switch (reqCode) {
            case 8:
                // A failure whose text is exactly the bare NullPointerException name is only
                // printed; any other failure shows a toast and tells the view to hide its loading
                // indicator.
                if (!ex.toString().equals("java.lang.NullPointerException")) {
                    hint(Constant.FAILURE);
                    mINewHouseView.hideLoad();
                }
                System.out.println(ex.toString());
                break;

            case 9:
                // The gifts view reacts through netFailure, while code 20 below only shows two
                // toasts.
                hint(Constant.FAILURE);
                mIGiftsView.netFailure();
                break;

            case 20:
                hint(Constant.FAILURE);
                hint("获取区域位置失败");
                break;
        }
    }

    void hint(String hint) {
        // Empty or null text shows nothing.
        if (!TextUtils.isEmpty(hint)) {
            ToastUtils.show(mContext, hint);
        }
    }

}
