/*
 * Loads and submits order evaluations and uploads evaluation images. commitOrderEvaluate (code
 * 2027) and getOrderEvaluate (code 2028) post through HttpAsyncTask, and their replies come back
 * through onSuccessCallBack into onMvpNetWorkDataReceived, which switches on the request code.
 * loadAvatar instead posts each file through a lazily built Volley queue and handles the reply in
 * its own listeners. Both paths share two counters: mSize holds the number of uploads the caller
 * expects, and mSizes counts the upload replies received so far. Comparing them decides when the
 * dialog is hidden and when upload completion is reported to the view.
 */
package com.galnebex.ant.ant2.presenter2;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galnebex.ant.ant2.model.OrderEvaluateModel;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.ant2.view.IOrderView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.presenter.HttpAsyncTask;
import com.galnebex.ant.presenter.MvpNetCallbackPresenter;
import com.galnebex.ant.presenter.MvpPresenter;
import com.galnebex.ant.common.help.Ip;

import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

public class OrderEvaluateCommitPresenter extends MvpNetCallbackPresenter implements MvpPresenter {

	Context mContext;
	IOrderView mIOrderView;
	/**
	 * Expected number of uploads, overwritten by each call to commitOrderEvaluate or loadAvatar
	 * and compared against mSizes.
	 */
	int mSize = 0;
	/**
	 * Running count of upload replies; every code 5 reply and every Volley success or error adds
	 * one, whatever the outcome.
	 */
	int mSizes = 0;
	int mSuccess = 0;
	int mFailure = 0;
	/**
	 * Built on the first loadAvatar call and reused by every later upload.
	 */
	RequestQueue queue = null;
	
	public OrderEvaluateCommitPresenter(final Context context, IOrderView iOrderView) {
		this.mContext = context;
		this.mIOrderView = iOrderView;

	}

	@Override
	public void onMvpCreate() {

	}

	@Override
	public void onMvpStop() {
		
	}

	@Override
	public void onMvpNetWorkDataReceived(String result, int code) {
		LogUtil.d(result);
		// If parsing yields null, both switches are skipped and only the dialog is hidden.
		final ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
		if (lResultModel != null) {
			// The reply must carry a result field, because equals is called on it directly.
			if (lResultModel.result.equals(Constant.OK)) {
				switch (code) {
				case 5: //上传图片到自己服务器
					mSizes +=1;
					// For example, with mSize 3 the dialog closes only on the third reply, but
					// every reply still reaches the view with its running count 1, 2, 3.
					if (mSizes == mSize) {
						mIOrderView.hideDialog();
					}
					mIOrderView.returnFileUploadData(lResultModel.message,mSizes);
				
					break;
				case 2027: // 提交评论
					// With no images expected (mSize 0) the dialog closes at once; otherwise it
					// closes only if all uploads were already counted, for example mSize 2 with
					// mSizes 2.
					if (mSize == 0) {
						mIOrderView.hideDialog();
					}else {
						if (mSize == mSizes) {
							mIOrderView.hideDialog();
						}
					}
					mIOrderView.returnEvaluateData(lResultModel.message,mSizes);
				
					break;
					
				case 2028: // 获取评论
					mIOrderView.hideDialog();
					// The data field holds a JSON array that is mapped to evaluation models.
					List<OrderEvaluateModel> lOrderEvaluateModels = JSON.parseArray(lResultModel.data,OrderEvaluateModel.class);
					mIOrderView.returnGetEvaluateData(lOrderEvaluateModels);
					break;

				default:
					break;
				}
				
			}else {
				// Error branches mirror the success ones but pass null where the message or list
				// would go, so the view must read null as failure.
				switch (code) {
				case 5: //上传图片到自己服务器
					mSizes +=1;
					if (mSizes == mSize) {
						mIOrderView.hideDialog();
					}
					mIOrderView.returnFileUploadData(null,mSizes);
				
					break;
				case 2027: //提交评论
					if (mSize == 0) {
						mIOrderView.hideDialog();
					}else {
						if (mSize == mSizes) {
							mIOrderView.hideDialog();
						}
					}
					mIOrderView.returnEvaluateData(null,mSizes);
				
					break;
					
				case 2028: //获取评论
					mIOrderView.hideDialog();
					mIOrderView.returnGetEvaluateData(null);
					break;

				default:
					break;
				}
			}
			
		} else {
			mIOrderView.hideDialog();
		}
	}

	
	@Override
	public void onSuccessCallBack(int reqCode, String result) {
		super.onSuccessCallBack(reqCode, result);
		onMvpNetWorkDataReceived(result, reqCode);
	}

	@Override
	public void onFailureCallBack2(int reqCode, Throwable ex, boolean isOnCallback) {
		super.onFailureCallBack2(reqCode, ex, isOnCallback);
		// A transport failure hides both indicators and does not advance mSizes.
		mIOrderView.hideLoad();
		mIOrderView.hideDialog();
		ToastUtils.show(mContext,Constant.FAILURE);
		System.out.println(ex.toString());
	}
	
	

	/**
	 * 提交订单评价
	 */
	public void commitOrderEvaluate(String userID, String proID, String quality, String attitude, String speed, String overview, String incognito, String imagurl, String remark, String OrderID,String imageurl,int size) {
		// The image count is stored before posting so that the 2027 reply can compare it with
		// mSizes.
		mSize = size;
		RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/AddCommentData");
		lRequestParams.addBodyParameter("UserID", userID);
		lRequestParams.addBodyParameter("ProID", proID);
		lRequestParams.addBodyParameter("Quality", quality);
		lRequestParams.addBodyParameter("Attitude", attitude);
		lRequestParams.addBodyParameter("Speed", speed);
		lRequestParams.addBodyParameter("Overview", overview);
		lRequestParams.addBodyParameter("Incognito", incognito);
		lRequestParams.addBodyParameter("Imgurl", imageurl);
		lRequestParams.addBodyParameter("Remark", remark);
		lRequestParams.addBodyParameter("OrderID", OrderID);
		// Code 2027 routes the reply to the submit-evaluation branch.
		HttpAsyncTask.post(2027, lRequestParams, false, OrderEvaluateCommitPresenter.this);
	}
	
	
	/**
	 * 获取提交评论
	 */
	public void getOrderEvaluate(String CommentID) {
		// Both 2028 branches hide this dialog again.
		mIOrderView.showDialog();
		RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/order/GetCommentData");
		lRequestParams.addBodyParameter("CommentID", CommentID);
		LogUtil.d(lRequestParams.toString());
		HttpAsyncTask.post(2028, lRequestParams, true, OrderEvaluateCommitPresenter.this);
	}
	
	
	


    public void loadAvatar(final String fileName, final String context, final String type,int size) {
    	// Each call overwrites mSize, so for N files the caller passes the same N every time;
    	// completion then fires after N replies.
    	mSize = size;
    	//开始请求数据
    	StringRequest request = new StringRequest(Request.Method.POST, Ip.ANT2_IP + "/putdisk/ProcessRequest",  
                new Response.Listener<String>() {  
            @Override  
            public void onResponse(String s) {  
            	// The count rises before parsing, so even an unreadable reply moves the upload
            	// toward completion.
            	mSizes +=1;
				 final ResultModel lResultModel = JSON.parseObject(s, ResultModel.class);
				// Calling Constant.OK.equals tolerates a missing result field; only a success
				// forwards the returned message to uploadFile.
				if (lResultModel != null && Constant.OK.equals(lResultModel.result)) {
					mIOrderView.uploadFile(lResultModel.message);
				}
				// With size 2, the first reply leaves mSizes at 1 and reports nothing, and the
				// second reply calls returnFileUploadData(2).
				if (mSizes == mSize) {
					mIOrderView.returnFileUploadData(mSizes);
				}
            }  
        }, new Response.ErrorListener() {  
            @Override  
            public void onErrorResponse(VolleyError volleyError) {  
            	// Errors count toward the total too, so one failed upload cannot block the
            	// completion report.
            	mSizes +=1;
				if (mSizes == mSize) {
					mIOrderView.returnFileUploadData(mSizes);
				}
   
            }  
        }) {  
            @Override  
            protected HashMap<String,String > getParams() throws AuthFailureError {  
                
				HashMap<String, String> hashMap = new HashMap<String,String>();
				hashMap.put("FileName", fileName);
				hashMap.put("FileContext", context);
				hashMap.put("type", ""+type);
                return hashMap;  
            }
            
        };  
		// Double-checked creation, so concurrent callers build only one queue.
		if(queue==null){  
		    synchronized (this) {  
		        if(queue==null){  
		            queue = Volley.newRequestQueue(mContext);  
		        }  
		    }  
		}  
		queue.add(request);
    }

}
