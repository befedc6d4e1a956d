/*
 * Drives the product detail screen by sending form POST requests to the mall service and turning
 * each JSON reply into a call on the bound view. Every request is tagged with a numeric code, and
 * replies from both success and failure come back through one dispatcher that switches on that
 * code. Opening a product runs a fixed chain: detail, then comment count, then the first page of
 * comments. Each step starts from the reply to the step before it, and all three use the product
 * id that loadData stores. Cart and favourite requests are one-off calls whose server message is
 * passed straight to the view.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnebex.ant.ant2.model.CartModel;
import com.galnebex.ant.ant2.model.GoodsCommentCountModel;
import com.galnebex.ant.ant2.model.GoodsCommentModel;
import com.galnebex.ant.ant2.model.GoodsInfoModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IGoodsInfoView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.UserInfoTools;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.presenter.HttpAsyncTask;
import com.galnebex.ant.presenter.MvpNetCallbackPresenter;
import com.galnebex.ant.presenter.MvpPresenter;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class GoodsInfoPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

    /**
     * Receives every result, including the null placeholders sent when the server reports a non-OK
     * result.
     */
    IGoodsInfoView mIGoodsInfoView;
    Context mContext;
    /**
     * Product id set only by loadData and read by the comment requests, so getCommentCount and
     * getcommentData send a null ID if they are called before loadData.
     */
    private String mId;
    /**
     * Overwritten with the stored user id on each logged-in popCart or popCart2 call.
     */
    String mUserinfoUserid;

    public GoodsInfoPresenter(Context pContext, IGoodsInfoView pIGoodsInfoView) {
        mContext = pContext;
        mIGoodsInfoView = pIGoodsInfoView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }

    /**
     * Parses the reply envelope and does nothing at all if it parses to null. Otherwise it chooses
     * the success or failure switch from the envelope's result field, then picks the branch by the
     * request code passed to HttpAsyncTask.post.
     */
    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        LogUtil.d(result);
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                switch (code) {
                    case 2004://商品详情
                        LogUtil.d("" + lResultModel.data);
                        // A reply with no data gives a null list here, and the view receives it
                        // unchanged.
                        List<GoodsInfoModel> lGoodsInfoModels = JSON.parseArray(lResultModel.data, GoodsInfoModel.class);
                        mIGoodsInfoView.returnData(lGoodsInfoModels);
                        // Chains the next request rather than hiding the loading indicator, so the
                        // indicator shown in loadData stays up through the whole chain.
                        getCommentCount();
                        break;
                    case 2005://评论数量
                        LogUtil.d("" + lResultModel.data);
                        List<GoodsCommentCountModel> lGoodsCommentCountModels = JSON.parseArray(lResultModel.data, GoodsCommentCountModel.class);
                        mIGoodsInfoView.returnCommentCount(lGoodsCommentCountModels);
                        // Always asks for type "0", page "1", so the first comment page is
                        // requested right after the counts arrive.
                        getcommentData("0", "1");
                        break;
                    case 2009://商品评论
                        // Ends the loading state begun in loadData on the successful path of the
                        // chain.
                        mIGoodsInfoView.hideLoad();
                        List<GoodsCommentModel> lGoodsCommentModels = JSON.parseArray(lResultModel.data, GoodsCommentModel.class);
                        // A missing data field is reported as an empty list with no further pages,
                        // so the view gets no null on success.
                        if (lGoodsCommentModels == null) {
                            mIGoodsInfoView.returnCommentData(false, new ArrayList<>());
                        } else {
                            // 满10条时认为还有更多
                            if (lGoodsCommentModels.size() >= 10) {
                                mIGoodsInfoView.returnCommentData(true, lGoodsCommentModels);
                            } else {
                                mIGoodsInfoView.returnCommentData(false, lGoodsCommentModels);
                            }
                        }
                        break;
                    case 2006://添加收藏
                        mIGoodsInfoView.returnCollectData(lResultModel.message);
                        break;
                    case 2007://商品取消收藏
                        mIGoodsInfoView.returnCollectDelete(lResultModel.message);
                        break;

                    case 2003://购物车更新
                        mIGoodsInfoView.returnCartListUpdate(lResultModel.message);
                        break;
                    case 2001://添加购物车
                        mIGoodsInfoView.returnAddCart(lResultModel.message);
                        break;
                    case 2010://清空购物
                        mIGoodsInfoView.returnClearCart(lResultModel.message);
                        break;
                    case 2002://购物车数据
                        // A null parse becomes an empty list here. The 2023 branch below has no
                        // such substitution.
                        List<CartModel> lCartModels = JSON.parseArray(lResultModel.data, CartModel.class);
                        if (lCartModels == null) {
                            mIGoodsInfoView.returnCartList(new ArrayList<>());
                        } else {
                            mIGoodsInfoView.returnCartList(lCartModels);
                        }
                        break;
                    case 2023:
                        List<CartModel> mCartModels = JSON.parseArray(lResultModel.data, CartModel.class);
                        // The list may be null if the reply carried no data.
                        mIGoodsInfoView.returnCartList2(mCartModels);
                        break;
                    case 2025://是否是收藏商品
                        mIGoodsInfoView.returnIsColletGoods(lResultModel.message);
                        break;
                }
            } else {
                // Each non-OK reply is turned into a null argument on the same view method used
                // for success. Only the detail, count, comment and cart-list codes also hide the
                // loading indicator.
                switch (code) {
                    case 2004://商品详情
                        mIGoodsInfoView.hideLoad();
                        mIGoodsInfoView.returnData(null);
                        break;
                    case 2005://评论数量
                        mIGoodsInfoView.hideLoad();
                        mIGoodsInfoView.returnCommentCount(null);
                        break;
                    case 2009://商品评论
                        mIGoodsInfoView.hideLoad();
                        mIGoodsInfoView.returnCommentData(false, null);
                        break;
                    case 2006://添加收藏
                        mIGoodsInfoView.returnCollectData(null);
                        break;
                    case 2007://商品取消收藏
                        mIGoodsInfoView.returnCollectDelete(null);
                        break;
                    case 2003://购物车更新
                        mIGoodsInfoView.returnCartListUpdate(null);
                        break;
                    case 2001://添加购物车
                        mIGoodsInfoView.returnAddCart(null);
                        break;
                    case 2010://清空购物
                        mIGoodsInfoView.returnClearCart(null);
                        break;
                    case 2002://购物车数据
                        mIGoodsInfoView.hideLoad();
                        mIGoodsInfoView.returnCartList(null);
                        break;
                    case 2023:
                        mIGoodsInfoView.returnCartList2(null);
                        break;
                    case 2025://是否是收藏商品
                        mIGoodsInfoView.returnIsColletGoods(null);
                        break;
                }
            }
        }
    }

    public void getcommentData(String type, String PageIndex) {
        // Requests comments for the product stored by loadData. The page index is sent as a
        // string, and the reply comes back under code 2009.
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetProductCommentDetail");
        lRequestParams.addBodyParameter("ID", mId);
        lRequestParams.addBodyParameter("Type", type);
        lRequestParams.addBodyParameter("PageIndex", PageIndex);
        HttpAsyncTask.post(2009, lRequestParams, true, this);
    }

    public void getCommentCount() {
        // Reply arrives as code 2005, and its success branch then requests the first comment page.
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetProductCommentCountDetail");
        lRequestParams.addBodyParameter("ID", mId);
        HttpAsyncTask.post(2005, lRequestParams, true, this);
    }

    public void loadData(String id) {
        // The id is saved before posting so the chained count and comment requests, fired from the
        // reply, use the same product.
        mIGoodsInfoView.showLoad();
        mId = id;
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetProductDetail");
        lRequestParams.addBodyParameter("ID", id);
        HttpAsyncTask.post(2004, lRequestParams, true, this);

    }

    /**
     * Sends every successful transport reply, whatever its code, to the shared dispatcher.
     */
    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        super.onSuccessCallBack2(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    @Override
    public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        mIGoodsInfoView.hideLoad();
        ToastUtils.show(mContext, Constant.FAILURE);
        System.out.println(ex.toString());
    }

    //添加收藏
    public void addCollect(String ProID, String UserID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/AddCollectData");
        lRequestParams.addBodyParameter("ProID", ProID);
        lRequestParams.addBodyParameter("UserID", UserID);
        HttpAsyncTask.post(2006, lRequestParams, true, this);
    }

    //取消收藏
    public void deleteCollect(String ProID, String userID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/DeleteCollectData");
        // CollectID is always sent empty and Type is fixed at "2", so the favourite is identified
        // by product and user id.
        lRequestParams.addBodyParameter("CollectID", "");
        lRequestParams.addBodyParameter("ProID", ProID);
        lRequestParams.addBodyParameter("UserID", userID);
        lRequestParams.addBodyParameter("Type", "2");
        HttpAsyncTask.post(2007, lRequestParams, true, this);
    }

    //获取购物车数据，未登录时弹出登录框
    public void popCart() {
        // An empty stored "userinfo_result" counts as logged out and opens the login dialog
        // instead of sending a request.
        if (TextUtils.isEmpty(PreferencesUtils.getString(mContext, "userinfo_result"))) {
            Constant.showLoginDialog(mContext);
        } else {
            UserInfoTools userInfoTools = new UserInfoTools(mContext);
            mUserinfoUserid = userInfoTools.getUserinfoUserid();
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetShopCartDataTable");
            lRequestParams.addBodyParameter("UserID", mUserinfoUserid);
            // The reply comes back as code 2002, whose success branch never passes a null list to
            // the view.
            HttpAsyncTask.post(2002, lRequestParams, false, this);

        }

    }

    //更新购物车   SCID:购物车ID 、 Num：数量
    public void updateCartData(String SCID, String Num) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/UpdateShopCartData");
        // Both values are sent as strings exactly as given, and the server message returns under
        // code 2003.
        lRequestParams.addBodyParameter("SCID", SCID);
        lRequestParams.addBodyParameter("Num", Num);
        HttpAsyncTask.post(2003, lRequestParams, false, this);

    }

    //清空购物  SCID、userID（当前用户ID）
    public void clearCart(String SCID, String userID, String type) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/DeleteShopCartData");
        lRequestParams.addBodyParameter("SCID", SCID);
        // Type is forwarded unchanged from the caller.
        lRequestParams.addBodyParameter("UserID", userID);
        lRequestParams.addBodyParameter("Type", type);
        HttpAsyncTask.post(2010, lRequestParams, false, this);

    }

    /**
     * 判断是否是商品收藏
     *
     * @param userID:用户id
     * @param proID：商品id
     */
    public void isColletGoods(String userID, String proID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/IsCollect");
        lRequestParams.addBodyParameter("ProID", proID);
        lRequestParams.addBodyParameter("UserID", userID);
        // Only the server message reaches the view through returnIsColletGoods, under code 2025.
        HttpAsyncTask.post(2025, lRequestParams, true, this);

    }

    /**
     * 添加购物车
     *
     * @param userID(用户id)
     * @param ProID(商品id)
     * @param count(数量)
     */
    public void addCart(String userID, String ProID, String count) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/AddShopCart");
        lRequestParams.addBodyParameter("ProID", ProID);
        lRequestParams.addBodyParameter("UserID", userID);
        lRequestParams.addBodyParameter("Count", count);
        // Count is sent as the string given, and the server message returns under code 2001.
        HttpAsyncTask.post(2001, lRequestParams, false, this);

    }

    public void popCart2() {
        // Sends the same cart request as popCart but tags it 2023, so the reply goes to
        // returnCartList2. When logged out it does nothing, with no login dialog.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(mContext, "userinfo_result"))) {
            UserInfoTools userInfoTools = new UserInfoTools(mContext);
            mUserinfoUserid = userInfoTools.getUserinfoUserid();
            RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/mall/GetShopCartDataTable");
            lRequestParams.addBodyParameter("UserID", mUserinfoUserid);
            HttpAsyncTask.post(2023, lRequestParams, false, this);

        }

    }
}
