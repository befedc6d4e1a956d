/*
 * Shows one property listing as a web page inside an embedded WebView and links that page back to
 * native screens. initView reads a listing model from the intent extras, builds a detail URL from
 * its PutClass, PutType and PutID plus the user IDs, and loads it while a thin progress bar tracks
 * loading. The same listing model is read by the share, collect, resume and link handlers. The
 * presenter reports collect state back through isCollect, and InsideWebViewClient turns
 * colon-separated custom links into native activities, the call dialog, or another instance of
 * this activity.
 */
package com.galnebex.ant.ui.activity.house;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.galnebex.ant.BaseFragmentActivity2;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.utils.LogUtil;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.Ip;
import com.galnebex.ant.common.help.ShareUtil;
import com.galnebex.ant.common.utils.DensityUtil;
import com.galnebex.ant.common.utils.DialogUtil;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.model.NewHouseModel;
import com.galnebex.ant.photo.ViewPagerActivity;
import com.galnebex.ant.presenter.HouseInfoPresenterImpl;
import com.galnebex.ant.ui.activity.communication.CommunicationActivity;
import com.galnebex.ant.ui.activity.person.BuyHouseToolsActivity;
import com.galnebex.ant.ui.activity.person.HouseExpertsActivity;
import com.galnebex.ant.view.IHouseInfoView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_house_info)
public class HouseInfoActivity extends BaseFragmentActivity2 implements IHouseInfoView{

    @ViewInject(R.id.house_info_collect)
	private ImageView house_info_collect;
	
	/**
	 * Set only when the "judge" extra is false; every handler checks it for null to choose which
	 * model to read.
	 */
	private MyReleaseModel mMyReleaseModel;
	
	/**
	 * Set when "judge" is true, including listings built by the openhousemsg link handler further
	 * down.
	 */
	private NewHouseModel mNewHouseModel;
	/**
	 * Last collect state reported to isCollect; onCollectClick reads it to choose between collect
	 * and cancel.
	 */
	boolean isCollect=false;
    private ProgressBar progressbar;
	
	/**
	 * Created in code rather than from the layout, and released and nulled in onDestroy.
	 */
	private WebView webView;

	@Override
	protected void initTool(Bundle savedInstanceState) {
		// 注意需要使用Activity的全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@SuppressWarnings({ "deprecation", "static-access" })
	@Override
	protected void initView() {
		// Keeps the keyboard hidden on entry and resizes the window when it opens, so page inputs
		// stay above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Built with the application context and then added by hand to the FrameLayout from the
		// layout.
		webView = new WebView(getApplicationContext());

		final FrameLayout layout = (FrameLayout) findViewById(R.id.house_info_layout);
		layout.addView(webView);

		WebSettings webSettings = webView.getSettings();
		
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  
        webSettings.setSupportZoom(true);//支持缩放  
        webSettings.setBuiltInZoomControls(true);//显示放大缩小按键  
        // Wide viewport together with overview mode scales the page to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);  
        webSettings.setLoadWithOverviewMode(true);
        // The app cache, database and geolocation stores get paths under getDir with mode 0
        // (private), and the cache size is unbounded.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are enabled so page scripts can run and keep state between
        // loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);  
        webSettings.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", 0)  
                .getPath());  
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);  
       
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The activity is both context and view here, so the presenter's results come back through
        // isCollect, showLoad and hideLoad; onResume and the click handlers use this field.
        mHouseInfoPresenter = new HouseInfoPresenterImpl(this,this);
		progressbar = (ProgressBar)new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Full screen width and 3 dp tall: on a density of 2.0 the height is 3 * 2.0 = 6 px.
		progressbar.setLayoutParams(new ViewGroup.LayoutParams(DialogUtil.getScreenWidth(context), (int)(3*DensityUtil.getDensity(context))));
		Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states); 
		progressbar.setProgressDrawable(drawable);
        //这个在初始化view的时候调用，  
         //首先给view初始化了一个进度条，并设置了样式， 
       webView.addView(progressbar);  
		
        //设置http setWebChromeClient，帮助WebView处理Javascripts、JS弹窗事件导航条等  
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				 // At 100 the bar hides and any loading dialog is closed; a later load below 100
				 // makes the bar visible again before its progress is set.
				 if(newProgress==100){  
				    	progressbar.setVisibility(View.GONE);  
				    	dismissLoadingDialog();
				    }else{  
				        if(progressbar.getVisibility()==View.GONE){  
				            progressbar.setVisibility(View.VISIBLE);  
				        }  
				        progressbar.setProgress(newProgress);          
				    }  
				    super.onProgressChanged(view, newProgress);  
			
			}
		});
		
		//拦截页面中的自定义链接，这样html就能调用客户端  
		webView.setWebViewClient(new InsideWebViewClient());
		
		// The "judge" flag decides which model class the "data" extra is cast to, so the sender
		// must pair them.
		if(getIntent().getExtras().getBoolean("judge", false)){
			mNewHouseModel=(NewHouseModel) getIntent().getExtras().getSerializable("data");
		}else{
			mMyReleaseModel=(MyReleaseModel) getIntent().getExtras().getSerializable("data");
		}

		// A blank page is loaded first; the listing URL chosen below replaces it.
		webView.loadUrl("about:blank");
		// Whichever model is set supplies the class code that picks the detail endpoint.
		final String putClass=mNewHouseModel!=null?mNewHouseModel.PutClass:mMyReleaseModel.PutClass;
		// For every class, PutType "2" goes to RENT_HOUSE with PutClass added; otherwise the class
		// picks the endpoint (1 NEW_HOUSE, 2 SECOND_HOUSE, 3 RENT_HOUSE without PutClass, 4 and 6
		// SHOP_HOUSE, 5 HOUSE_OFFICE). E.g. class "5", type "1", PutID "88", logged out gives
		// HOUSE_OFFICE + "?PutID=88&UserID=0&IsID=0". A class outside 1 to 6 leaves the blank
		// page.
		if("1".equals(putClass)){//新房
			if(mMyReleaseModel==null){
				if("2".equals(mNewHouseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mNewHouseModel.PutID+"&UserID="
							+getId(1)+"&IsID="+getId(2)
							+"&PutClass="+mNewHouseModel.PutClass);
				}else{
					webView.loadUrl(Ip.NEW_HOUSE+"?PutID="+mNewHouseModel.PutID+"&UserID="
							+getId(1)+"&IsID="+getId(2));
				}
			}else{
				if("2".equals(mMyReleaseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mMyReleaseModel.PutID+"&UserID="
							+getId(1)+"&IsID="+getId(2)+"&PutClass="+mMyReleaseModel.PutClass);
				}else{
					webView.loadUrl(Ip.NEW_HOUSE+"?PutID="+mMyReleaseModel.PutID+"&UserID="+getId(1)+"&IsID="+getId(2));
				}
			}
		}else if("2".equals(putClass)){//二手房
			if(mMyReleaseModel==null){
				if("2".equals(mNewHouseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mNewHouseModel.PutID+"&UserID="+getId(1)
							+"&IsID="+getId(2)+"&PutClass="+mNewHouseModel.PutClass);
				}else{
					webView.loadUrl(Ip.SECOND_HOUSE+"?PutID="+mNewHouseModel.PutID+"&UserID="+getId(1)+"&IsID="+getId(2));
				}
			}else{
				if("2".equals(mMyReleaseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mMyReleaseModel.PutID+"&UserID="+getId(1)
							+"&IsID="+getId(2)+"&PutClass="+mMyReleaseModel.PutClass);
				}else{
					webView.loadUrl(Ip.SECOND_HOUSE+"?PutID="+mMyReleaseModel.PutID+"&UserID="+getId(1)+"&IsID="+getId(2));
				}
				
			}
		}else if("3".equals(putClass)){//出租
			if(mMyReleaseModel==null){
				if("2".equals(mNewHouseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mNewHouseModel.PutID+"&UserID="+getId(1)
							+"&IsID="+getId(2)+"&PutClass="+mNewHouseModel.PutClass);
				}else{
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mNewHouseModel.PutID+"&UserID="+getId(1)+"&IsID="+getId(2));
					System.out.println(webView.getUrl());
				}
			}else{
				if("2".equals(mMyReleaseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mMyReleaseModel.PutID+"&UserID="+getId(1)
							+"&IsID="+getId(2)+"&PutClass="+mMyReleaseModel.PutClass);
				}else{
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mMyReleaseModel.PutID+"&UserID="+getId(1)+"&IsID="+getId(2));
				}
			}
		}else if("4".equals(putClass)){//商铺
			if(mMyReleaseModel==null){
				if("2".equals(mNewHouseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mNewHouseModel.PutID+"&UserID="+getId(1)
							+"&IsID="+getId(2)+"&PutClass="+mNewHouseModel.PutClass);
				}else{
					webView.loadUrl(Ip.SHOP_HOUSE+"?PutID="+mNewHouseModel.PutID+"&UserID="+getId(1)+"&IsID="+getId(2));
				}
			}else{
				if("2".equals(mMyReleaseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mMyReleaseModel.PutID+"&UserID="+getId(1)
							+"&IsID="+getId(2)+"&PutClass="+mMyReleaseModel.PutClass);
				}else{
					webView.loadUrl(Ip.SHOP_HOUSE+"?PutID="+mMyReleaseModel.PutID+"&UserID="+getId(1)+"&IsID="+getId(2));
				}
				
			}
		}else if("5".equals(putClass)){//写字楼
			if(mMyReleaseModel==null){
				if("2".equals(mNewHouseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mNewHouseModel.PutID+"&UserID="
							+getId(1)+"&IsID="+getId(2)+"&PutClass="+mNewHouseModel.PutClass);
				}else{
					webView.loadUrl(Ip.HOUSE_OFFICE+"?PutID="+mNewHouseModel.PutID+"&UserID="+getId(1)+"&IsID="+getId(2));
				}
			}else{
				if("2".equals(mMyReleaseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mMyReleaseModel.PutID+"&UserID="+getId(1)
							+"&IsID="+getId(2)+"&PutClass="+mMyReleaseModel.PutClass);
				}else{
					webView.loadUrl(Ip.HOUSE_OFFICE+"?PutID="+mMyReleaseModel.PutID+"&UserID="+getId(1)+"&IsID="+getId(2));
				}
			}
		}else if("6".equals(putClass)){//厂房
			if(mMyReleaseModel==null){
				if("2".equals(mNewHouseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mNewHouseModel.PutID+"&UserID="
							+getId(1)+"&IsID="+getId(2)+"&PutClass="+mNewHouseModel.PutClass);
				}else{
					webView.loadUrl(Ip.SHOP_HOUSE+"?PutID="+mNewHouseModel.PutID+"&UserID="+getId(1)+"&IsID="+getId(2));
				}
			}else{
				if("2".equals(mMyReleaseModel.PutType)){//出租房
					webView.loadUrl(Ip.RENT_HOUSE+"?PutID="+mMyReleaseModel.PutID+"&UserID="
							+getId(1)+"&IsID="+getId(2)+"&PutClass="+mMyReleaseModel.PutClass);
				}else{
					webView.loadUrl(Ip.SHOP_HOUSE+"?PutID="+mMyReleaseModel.PutID+"&UserID="+getId(1)+"&IsID="+getId(2));
				}
			}
		}
	}
	
	/**
	 * Flag 1 gives userID(), any other flag gives isID(); a null or empty value becomes "0" so the
	 * query parameter is never blank.
	 */
	String getId(int flag){
		if(flag==1){
			return userID()!=null&&!TextUtils.isEmpty(userID()) ?userID() : "0";
		}else{
			return isID()!=null&&!TextUtils.isEmpty(isID()) ?isID() : "0";
		}
	}
	

	
	@Event(R.id.house_info_back)
	private void onBackClick(View v){
		finish();
	}
	
	/**
	 * Shares the URL the WebView currently shows, which can differ from the one loaded in initView
	 * after in-page navigation.
	 */
	@Event(R.id.house_info_share)
	private void onShareClick(View v){
		if(mMyReleaseModel==null){
			ShareUtil.initOnekeyShare(context,mNewHouseModel.ImgUrl,"",mNewHouseModel.Title,mNewHouseModel.CommunityName,webView.getUrl());
		}else{
			
			ShareUtil.initOnekeyShare(context, mMyReleaseModel.ImgUrl, "", mMyReleaseModel.Title, mMyReleaseModel.CommunityName, webView.getUrl());
		}
	}
	
	/**
	 * Logged-out users get the login dialog; otherwise the call toggles the saved state, and the
	 * isCollect field only changes when the presenter reports back.
	 */
	@Event(R.id.house_info_collect)
	private void onCollectClick(View v){
		if (isLogin()) {
			if(!isCollect){
				if(mMyReleaseModel==null){
					mHouseInfoPresenter.collect(userID(), mNewHouseModel.PutID);
				}else{
					mHouseInfoPresenter.collect(userID(), mMyReleaseModel.PutID);
				}
			}else{
				if(mMyReleaseModel==null){
					mHouseInfoPresenter.cancelCollect(userID(), mNewHouseModel.PutID);
				}else{
					mHouseInfoPresenter.cancelCollect(userID(), mMyReleaseModel.PutID);
				}
			}
		}else{
			Constant.showLoginDialog(context);
		}
		
	}
	
	
    @Override
    public void isCollect(boolean judge, int number) {
        // 31 is the query result and only ever sets the collected state; 32 is the collect result
        // and 33 the cancel result, each with a success or failure toast. E.g. isCollect(true, 33)
        // clears the flag and restores the empty icon.
        switch (number) {
        case 31:
            if(judge){
                isCollect=true;
                house_info_collect.setImageResource(R.drawable.shoucang1);
            }
            break;
        case 32:
            if(judge){
                isCollect=true;
                house_info_collect.setImageResource(R.drawable.shoucang1);
                showShortToast("收藏成功");
            }else{
                showShortToast("收藏失败");
            }
            break;
        case 33:
            if(judge){
                isCollect=false;
                house_info_collect.setImageResource(R.drawable.shoucang);
                showShortToast("取消收藏成功");
            }else{
                showShortToast("取消收藏失败");
            }
            break;
        }
    }
    
	@Override
	public void showLoad() {
		showLoadingDialog("", "请求中...");
	}

	@Override
	public void hideLoad() {
		dismissLoadingDialog();
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// The collect state is queried again each time the screen resumes, so the icon follows
		// changes made while away, such as logging in.
		if(isLogin()){
			if(mMyReleaseModel==null){
				mHouseInfoPresenter.queryCollect(userID(), mNewHouseModel.PutID);
			}else{
				mHouseInfoPresenter.queryCollect(userID(), mMyReleaseModel.PutID);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 2000 matches the request sent by the "isvisible" link; a result carrying comment=true
		// reloads the current page to show the new comment.
		if(requestCode==2000&&resultCode==RESULT_OK){
			if(data!=null){
				if(data.getBooleanExtra("comment", false)){
					if(!TextUtils.isEmpty(webView.getUrl())){
						webView.loadUrl(webView.getUrl());
					}
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Blanking, removing the child progress bar and destroying the WebView before super
		// releases its page and views; the field is nulled so nothing reuses it.
		if (webView != null) {
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.destroy(); 
            webView = null;
        }
		super.onDestroy();
	}
	

	 HouseInfoPresenterImpl mHouseInfoPresenter;
	 /**
	  * 拨打电话
	  */
	 public int MY_PERMISSIONS_REQUEST_CALL_PHONE=1;
	 /**
	  * Kept in a field so both the dialog's confirm button and the permission callback can dial
	  * the same number.
	  */
	 String mPhone="";
	    /**
	     * Shows a confirm dialog with the number; confirming closes the dialog, asks for
	     * CALL_PHONE if needed, or dials directly with ACTION_CALL.
	     */
	    public void showCallPhoneDialog(String Phone) {
	    	 mPhone=Phone;
	        View lView=View.inflate(context, R.layout.dialog_hint_layout, null);
	        ((TextView)lView.findViewById(R.id.hint_confirm)).setText("呼叫");
	        ((TextView)lView.findViewById(R.id.hint_context)).setText(Phone);

	        lView.findViewById(R.id.hint_cancel).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                cancelDialog();
	            }
	        });

	        lView.findViewById(R.id.hint_confirm).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                cancelDialog();
	                // The text "空号码" (empty number) is treated as having no number, like an empty
	                // string.
	                if(!mPhone.equals("空号码")) {
	                    if (ContextCompat.checkSelfPermission(HouseInfoActivity.this,
	                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
	                        // When permission is missing the call is not placed here;
	                        // onRequestPermissionsResult dials mPhone once it is granted.
	                        ActivityCompat.requestPermissions(HouseInfoActivity.this,
	                                new String[]{Manifest.permission.CALL_PHONE},
	                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
	                    } else {
	                        if(!TextUtils.isEmpty(mPhone)) {
	                            Intent intent = new Intent(Intent.ACTION_CALL);
	                            Uri data = Uri.parse("tel:" + mPhone);
	                            intent.setData(data);
	                            startActivity(intent);
	                        }else{
	                            showShortToast("手机号码为空");
	                        }
	                    }
	                }else{
	                    showShortToast("手机号码为空");
	                }
	            }
	        });
	       
	        // Each call replaces the stored dialog, so cancelDialog only closes the latest one.
	        hineDialog = DialogUtil.ShowDialog(context, lView, null);
	        hineDialog.show();
	    }
	
	 void cancelDialog(){
	     if (hineDialog != null) {
	         hineDialog.cancel();
	     }
	 }
    
	 private Dialog hineDialog;
	 
	 @Override
	    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    	// Dials only for this request code with the first result granted, checking the
	    	// permission once more before ACTION_CALL; other codes go to the base class.
	    	if(requestCode==MY_PERMISSIONS_REQUEST_CALL_PHONE){
	    		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    			if (ContextCompat.checkSelfPermission(HouseInfoActivity.this,
                            Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
	    				if(!TextUtils.isEmpty(mPhone)) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + mPhone);
                            intent.setData(data);
                            startActivity(intent);
                        }
	                } 
	    		} else { Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();  
	    		}  
	    	}else{
	    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    	}
	    }
	    
	    /**
	     * Routes every navigation from the page through shouldOverrideUrlLoading; the three page
	     * callbacks only call super.
	     */
	    private  class InsideWebViewClient extends WebViewClient{

			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		
			
			/**
			 * Always returns true, so the WebView never navigates on its own: ordinary URLs are
			 * reloaded explicitly through view.loadUrl and custom links open native screens
			 * instead.
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.d(url);
				
				// On every navigation a non-empty AreaID is saved under "areaId", and an empty one
				// is filled from that saved value.
				if(mNewHouseModel!=null){
					if(!TextUtils.isEmpty(mNewHouseModel.AreaID)){
						PreferencesUtils.putString(context, "areaId", mNewHouseModel.AreaID);
					}else{
						mNewHouseModel.AreaID=PreferencesUtils.getString(context,"areaId");
					}
				}
				if(!TextUtils.isEmpty(url)){
					String[] flag=url.split(":");
					if(flag!=null&&flag.length>0){
						// 页面通过 "动作:参数:..." 形式的链接调用客户端功能，其他链接照常加载
						if(flag[0].equals("calculate")){
							Intent lIntent = new Intent(context, BuyHouseToolsActivity.class);
							lIntent.putExtra("title", "我的购房工具");
							startActivity(lIntent);
						}else if(flag[0].equals("houseexpert")){
							Intent lIntent = new Intent(context, HouseExpertsActivity.class);
							if(flag.length>=3){
								lIntent.putExtra("PutID",flag[2]);
							}
							startActivity(lIntent);
						}else if(flag[0].equals("otherresale")){
							// With nine or more parts, flag[8] is a count and flag[6] the PutType;
							// e.g. flag[6]="2", flag[8]="5" opens MoreHouseActivity with flag 0,
							// while a count of 0 only shows a toast. Shorter links open it with
							// just the community title.
							if(flag.length>=9){
								if(Integer.valueOf(flag[8])>0){
									Intent lIntent = new Intent(context, MoreHouseActivity.class);
									if(mNewHouseModel!=null){
										lIntent.putExtra("title", mNewHouseModel.CommunityName);
										lIntent.putExtra("areaId", mNewHouseModel.AreaID);
										lIntent.putExtra("putClass", mNewHouseModel.PutClass);//房源类型
										lIntent.putExtra("PutID", mNewHouseModel.PutID);
									}else{
										lIntent.putExtra("title", mMyReleaseModel.CommunityName);
										lIntent.putExtra("areaId", mMyReleaseModel.AreaID);
										lIntent.putExtra("putClass", mMyReleaseModel.PutClass);
										lIntent.putExtra("PutID", mMyReleaseModel.PutID);
									}
									lIntent.putExtra("flag", 0);
									lIntent.putExtra("PutType", flag[6]);
									startActivity(lIntent);
								}else{
									showShortToast("该小区没有其他房源了");
								}
							}else{
								Intent lIntent = new Intent(context, MoreHouseActivity.class);
								if(mNewHouseModel!=null){
									lIntent.putExtra("title", mNewHouseModel.CommunityName);
								}else{
									lIntent.putExtra("title", mMyReleaseModel.CommunityName);
								}
								startActivity(lIntent);
							}
						}else if(flag[0].equals("otherrent")){
							
							// Same as otherresale but with flag 1; the short form uses the area
							// name and id, plus flag[4] as putClass when present.
							if(flag.length>=9){
								if(Integer.valueOf(flag[8])>0){
									Intent lIntent = new Intent(context, MoreHouseActivity.class);
									if(mNewHouseModel!=null){
										lIntent.putExtra("title", mNewHouseModel.CommunityName);
										lIntent.putExtra("areaId", mNewHouseModel.AreaID);
										lIntent.putExtra("putClass", mNewHouseModel.PutClass);
										lIntent.putExtra("PutID", mNewHouseModel.PutID);
									}else{
										lIntent.putExtra("title", mMyReleaseModel.CommunityName);
										lIntent.putExtra("areaId", mMyReleaseModel.AreaID);
										lIntent.putExtra("putClass", mMyReleaseModel.PutClass);
										lIntent.putExtra("PutID", mMyReleaseModel.PutID);
									}
									lIntent.putExtra("flag", 1);
									lIntent.putExtra("PutType", flag[6]);
									startActivity(lIntent);
								}else{
									showShortToast("该区域没有其他房源了");
								}
							}else{
								Intent lIntent = new Intent(context, MoreHouseActivity.class);
								if(mNewHouseModel!=null){
									
									lIntent.putExtra("title", mNewHouseModel.AreaName);
									lIntent.putExtra("areaId",mNewHouseModel.AreaID);
								}else{
									lIntent.putExtra("title", mMyReleaseModel.AreaName);
									lIntent.putExtra("areaId", mMyReleaseModel.AreaID);
								}
								lIntent.putExtra("flag", 1);
								if(flag.length>=5){
									lIntent.putExtra("putClass", flag[4]);
								}
								startActivity(lIntent);
							}
						}else if(flag[0].equals("communication")){
							// Login is judged here by the stored "userinfo_result" preference, and
							// flag[2] is passed as the chat target id.
							if (!TextUtils.isEmpty(PreferencesUtils.getString(context, "userinfo_result"))) {
								Intent lIntent = new Intent(context, CommunicationActivity.class);
								lIntent.putExtra("name", "即时通讯");
								lIntent.putExtra("id", flag[2]);
								startActivity(lIntent);
							} else {
								Constant.showLoginDialog(context);
							}
						}else if(flag[0].equals("opentraffic")){
							Intent lIntent = new Intent(context, BuyHouseToolsActivity.class);
							lIntent.putExtra("title","交通路线");
							// Relative page paths are passed to BuyHouseToolsActivity, with
							// flag[2] as the CName query value.
							lIntent.putExtra("url","/traffic_line.aspx?CName="+flag[2]);
							startActivity(lIntent);
							
						}else if(flag[0].equals("openlifeset")){
							Intent lIntent = new Intent(context, BuyHouseToolsActivity.class);
							lIntent.putExtra("title","生活配套");
							lIntent.putExtra("url","/traffic.aspx?CName="+flag[2]);
							startActivity(lIntent);
						}else if(flag[0].equals("isvisible")){
							Intent lIntent = new Intent(context, CommentActivity.class);
							if(mNewHouseModel!=null){
								lIntent.putExtra("putId", mNewHouseModel.PutID);
							}else{
								lIntent.putExtra("putId", mMyReleaseModel.PutID);
							}
							// The comment screen's result returns to onActivityResult under code
							// 2000.
							startActivityForResult(lIntent, 2000);
						}else if(flag[0].equals("lookimg")){
							Intent lIntent = new Intent(context, ViewPagerActivity.class);
							// flag[4] overrides the listing's image URL and flag[2] is passed as
							// "number" when present.
							if(flag.length>=5){
								lIntent.putExtra("imgUrl",flag[4]);
							}else{
								if(mNewHouseModel!=null){
									lIntent.putExtra("imgUrl", mNewHouseModel.ImgUrl);
								}else{
									lIntent.putExtra("imgUrl", mMyReleaseModel.ImgUrl);
								}
							}
							if(flag.length>=3){
								lIntent.putExtra("number",flag[2]);
							}
							startActivity(lIntent);
						}else if(flag[0].equals("lookhximg")){
							Intent lIntent = new Intent(context, ViewPagerActivity.class);
							// Same as lookimg but falls back to the floor-plan image URL.
							if(flag.length>=5){
								lIntent.putExtra("imgUrl", flag[4]);
							}else{
								if(mNewHouseModel!=null){
									lIntent.putExtra("imgUrl", mNewHouseModel.ApartmentImgUrl);
								}else{
									lIntent.putExtra("imgUrl", mMyReleaseModel.ApartmentImgUrl);
								}
							}
							if(flag.length>=3){
								lIntent.putExtra("number",flag[2]);
							}
							startActivity(lIntent);
						}else if(flag[0].equals("openhousemsg")){
							// Builds a new listing from the link and opens another copy of this
							// activity with judge=true.
							try {
								NewHouseModel lNewHouseModel=new NewHouseModel();
								String PutClass="";
								if(flag.length>=7){
									PutClass=URLDecoder.decode(flag[6], "UTF-8");
								}else{
									PutClass="新房";
								}
								// Decoded flag[6] class names map to codes 1, 2, 4, 5 and 6, and
								// any other or missing name falls back to "1".
								if(PutClass.equals("新房")){
									lNewHouseModel.PutClass="1";
								}else if(PutClass.equals("二手房")){
									lNewHouseModel.PutClass="2";
								}else if(PutClass.equals("商铺")){
									lNewHouseModel.PutClass="4";
								}else if(PutClass.equals("写字楼")){
									lNewHouseModel.PutClass="5";
								}else if(PutClass.equals("厂房")){
									lNewHouseModel.PutClass="6";
								}else{
									lNewHouseModel.PutClass = "1";
								}
								
								if(flag.length>=3){
									lNewHouseModel.PutID = flag[2];
								}else{
									lNewHouseModel.PutID = "0";
								}
								
								if(flag.length>=9){
									lNewHouseModel.CommunityName = URLDecoder.decode(flag[8], "UTF-8");
								}else{
									lNewHouseModel.CommunityName = "";
								}
								
								if(flag.length>=11){
									lNewHouseModel.ImgUrl = flag[10];
								}else{
									lNewHouseModel.ImgUrl = "";
								}
								
								// A missing flag[4] counts as rental, and a rental link sets
								// PutType "2" and HOUSE_INTENT_NUMBER 3. E.g. a five-part link
								// with flag[2]="77" and flag[4] decoding to "出租" gives class "1"
								// and PutType "2", so the new screen loads RENT_HOUSE with
								// PutID=77 and PutClass=1.
								String type="出租";
								if(flag.length>=5){
									type=URLDecoder.decode(flag[4], "UTF-8");
								}else{
									type="出租";
								}
								lNewHouseModel.PutType = type.equals("出租") ? "2" : "1";
								
								Intent intent=new Intent(context, HouseInfoActivity.class);
								Bundle bundle=new Bundle();
								bundle.putSerializable("data", lNewHouseModel);
								if(type.equals("出租")){
									bundle.putInt(Constant.HOUSE_INTENT_NUMBER,3);
								}else{
									bundle.putInt(Constant.HOUSE_INTENT_NUMBER, Integer.valueOf(lNewHouseModel.PutClass));
								}
								bundle.putBoolean("judge", true);
								intent.putExtras(bundle);
								startActivity(intent);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}else if(flag[0].equals("tel")){
							// "tel:number" hands flag[1] to the call dialog; a bare "tel" does
							// nothing.
							if(flag.length>=2){
								showCallPhoneDialog(flag[1]);
							}
							
						}else{
							// Links with an action not listed above are loaded in the WebView as
							// normal pages.
							view.loadUrl(url);
						}
					}else{
						view.loadUrl(url);
					}
				}else{
					view.loadUrl(url);
				}
				return true;
			}
		}
		
}
