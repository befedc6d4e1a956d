/*
 * Shows one ordered product for evaluation, in either submit mode or read-only view mode, chosen
 * by the Comment value of the OrderEvaluateListModel extra. In view mode the presenter loads the
 * stored evaluation, and returnGetEvaluateData fills in the stars, the remark, the anonymity
 * checkbox and the image count, then locks the inputs. In submit mode the user rates quality,
 * attitude and speed from 1 to 5 and may pick up to four images, after storage permission is
 * granted. On submit, each image is encoded on a pool thread and passed through mHandler to
 * presenter.loadAvatar; uploadFile collects the returned URLs in mUrl, and
 * returnFileUploadData(int) then sends the ratings with those URLs. A success callback shows a
 * toast, stores 1 under "evaluate" in preferences and closes the screen.
 */
package com.galnebex.ant.ant2.activity.order;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.image.GlideLoader;
import com.galnebex.ant.ant2.model.OrderDetailModel;
import com.galnebex.ant.ant2.model.OrderEvaluateListModel;
import com.galnebex.ant.ant2.model.OrderEvaluateModel;
import com.galnebex.ant.ant2.model.OrderModel;
import com.galnebex.ant.ant2.model.OrderStatusModel;
import com.galnebex.ant.ant2.pay.weixinpay.PrePay;
import com.galnebex.ant.ant2.presenter2.OrderEvaluateCommitPresenter;
import com.galnebex.ant.ant2.utils.ThreadPoolFactory;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.ant2.utils.UIUtils;
import com.galnebex.ant.ant2.view.IOrderView;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.utils.ImageUtils;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.common.help.Ip;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.util.ArrayList;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 订单评价提交
 */
public class OrderEvaluateCommitActivity extends BaseFragmentActivity implements IOrderView{
    @InjectView(R.id.title_back_iv)
    ImageView mTitleBackIv;
    @InjectView(R.id.title_name_tv)
    TextView mTitleNameTv;
    @InjectView(R.id.title_search_iv)
    ImageView mTitleSearchIv;
    @InjectView(R.id.title_name_et)
    EditText mTitleNameEt;
    @InjectView(R.id.title_right_tv)
    TextView mTitleRightTv;
    @InjectView(R.id.title)
    RelativeLayout mTitle;
    @InjectView(R.id.commit_icon_iv)
    ImageView mCommitIconIv;
    @InjectView(R.id.commit_icon_layout)
    LinearLayout mCommitIconLayout;
    @InjectView(R.id.commit_evaluate_et)
    EditText mCommitEvaluateEt;
    @InjectView(R.id.commit_add_iv)
    ImageView mCommitAddIv;
    @InjectView(R.id.commint_add_tv)
    TextView mCommintAddTv;
    @InjectView(R.id.star_quality1_iv)
    ImageView mStarQuality1Iv;
    @InjectView(R.id.star_quality2_iv)
    ImageView mStarQuality2Iv;
    @InjectView(R.id.star_quality3_iv)
    ImageView mStarQuality3Iv;
    @InjectView(R.id.star_quality4_iv)
    ImageView mStarQuality4Iv;
    @InjectView(R.id.star_quality5_iv)
    ImageView mStarQuality5Iv;
    @InjectView(R.id.commit_quality_layout)
    RelativeLayout mCommitQualityLayout;
    @InjectView(R.id.star_attitude1_iv)
    ImageView mStarAttitude1Iv;
    @InjectView(R.id.star_attitude2_iv)
    ImageView mStarAttitude2Iv;
    @InjectView(R.id.star_attitude3_iv)
    ImageView mStarAttitude3Iv;
    @InjectView(R.id.star_attitude4_iv)
    ImageView mStarAttitude4Iv;
    @InjectView(R.id.star_attitude5_iv)
    ImageView mStarAttitude5Iv;
    @InjectView(R.id.star_speed1_iv)
    ImageView mStarSpeed1Iv;
    @InjectView(R.id.star_speed2_iv)
    ImageView mStarSpeed2Iv;
    @InjectView(R.id.star_speed3_iv)
    ImageView mStarSpeed3Iv;
    @InjectView(R.id.star_speed4_iv)
    ImageView mStarSpeed4Iv;
    @InjectView(R.id.star_speed5_iv)
    ImageView mStarSpeed5Iv;
    @InjectView(R.id.market_settle_line)
    TextView mMarketSettleLine;
    @InjectView(R.id.commint_cb)
    CheckBox mCommintCb;
    @InjectView(R.id.commit_btn)
    Button mCommitBtn;
    @InjectView(R.id.market_settle_layout)
    RelativeLayout mMarketSettleLayout;
    @InjectView(R.id.commit_add_layout)
    LinearLayout mCommitAddLayout;
    @InjectView(R.id.commit_name_tv)
    TextView mCommitNameTv;
    @InjectView(R.id.commit_attitude_layout)
    RelativeLayout mCommitAttitudeLayout;
    @InjectView(R.id.commit_speed_layout)
    RelativeLayout mCommitSpeedLayout;
    @InjectView(R.id.commit_gv_layout)
    LinearLayout mCommitGvLayout;

    /**
     * Request code for the storage permission request made in addPicture;
     * onRequestPermissionsResult matches on it.
     */
    private static final int MY_PERMISSIONS_REQUEST_STORAGE = 1;

    /**
     * Read from the "OrderEvaluateListModel" extra. When it is null, initView skips all data setup
     * and the mode choice.
     */
    private OrderEvaluateListModel mOrderEvaluateListModel;
    private OrderEvaluateCommitPresenter mOrderEvaluateCommitPresenter;

    /**
     * A rating of 0 means no star has been chosen. OrderEvaluate and returnGetEvaluateData both
     * turn 0 into 5.
     */
    private int mQuality = 0;
    private int mSpeed = 0;
    private int mAttitude = 0;
    private int mSynth = 0;

    /**
     * Request code passed to the image selector, checked in onActivityResult to recognise its
     * result.
     */
    public static final int REQUEST_CODE = 1000;

    /**
     * Built in addPicture and kept in this field so that onRequestPermissionsResult can open the
     * selector with it once permission is granted.
     */
    private ImageConfig mImageConfig;

    /**
     * Submission guard. commitEvaluate proceeds only while this is true and sets it to false at
     * the start of the first submission.
     */
    private Boolean flag = true;
    /**
     * Shared by the product image and the picked-image thumbnails. It shows the same drawable
     * while loading and on failure.
     */
    ImageOptions imageOptions;

    @Override
    protected void initTool(Bundle savedInstanceState) {
        // getSerializableExtra returns null when the extra is absent, and initView checks for that
        // case.
        mOrderEvaluateListModel = (OrderEvaluateListModel) getIntent().getSerializableExtra("OrderEvaluateListModel");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_evaluate_commit);
        // Must follow setContentView, because the views are looked up in the content that call
        // installs.
        ButterKnife.inject(this);
        mTitleSearchIv.setVisibility(View.GONE);
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)//设置占位图片的缩放类型
                .setLoadingDrawableId(R.drawable.default_main_lunbo)//设置加载中的图片
                .setFailureDrawableId(R.drawable.default_main_lunbo) //设置加载失败的图片
                .build();

        // The presenter receives this activity as its IOrderView, so its results come back through
        // the callback methods below.
        mOrderEvaluateCommitPresenter = new OrderEvaluateCommitPresenter(context, this);

        if (mOrderEvaluateListModel != null) {
            initData3();
            // A Comment value of 0 keeps submit mode. Any other value relabels the title and
            // requests the stored evaluation by CommentID; the result arrives in
            // returnGetEvaluateData.
            if (mOrderEvaluateListModel.Comment == 0) {
                mTitleNameTv.setText("提交");
            } else {
                mTitleNameTv.setText("查看评论");
                mOrderEvaluateCommitPresenter.getOrderEvaluate("" + mOrderEvaluateListModel.CommentID);
            }
        }
    }

    /**
     * Loads the product image and name from the list model. A relative ImageUrl such as "/a.png"
     * is loaded from Ip.ANT2_IP + "/a.png". An empty ImageUrl or ProductName leaves the layout's
     * defaults in place.
     */
    private void initData3() {
        if (!TextUtils.isEmpty(mOrderEvaluateListModel.ImageUrl)) {
            // The "http" prefix check also matches "https" addresses, so both are used unchanged.
            if (mOrderEvaluateListModel.ImageUrl.startsWith("http")) {
                x.image().bind(mCommitIconIv, mOrderEvaluateListModel.ImageUrl, imageOptions);
            } else {
                x.image().bind(mCommitIconIv, Ip.ANT2_IP + mOrderEvaluateListModel.ImageUrl, imageOptions);
            }
        }
        if (!TextUtils.isEmpty(mOrderEvaluateListModel.ProductName)) {
            mCommitNameTv.setText(mOrderEvaluateListModel.ProductName);
            mCommitEvaluateEt.setHint("写一下你对" + mOrderEvaluateListModel.ProductName + "的感受吧!");
        }
    }

    @OnClick({R.id.star_quality1_iv, R.id.title_back_iv, R.id.star_quality2_iv, R.id.star_quality3_iv,
            R.id.star_quality4_iv, R.id.star_quality5_iv, R.id.star_attitude1_iv, R.id.star_attitude2_iv,
            R.id.star_attitude3_iv, R.id.star_attitude4_iv, R.id.star_attitude5_iv, R.id.star_speed1_iv,
            R.id.star_speed2_iv, R.id.star_speed3_iv, R.id.star_speed4_iv, R.id.star_speed5_iv, R.id.commit_btn,
            R.id.commit_add_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit_add_iv:
                addPicture();
                break;
            case R.id.star_quality1_iv:
                selectQuality(1);
                break;
            case R.id.star_quality2_iv:
                selectQuality(2);
                break;
            case R.id.star_quality3_iv:
                selectQuality(3);
                break;
            case R.id.star_quality4_iv:
                selectQuality(4);
                break;
            case R.id.star_quality5_iv:
                selectQuality(5);
                break;
            case R.id.star_attitude1_iv:
                selectAttitude(1);
                break;
            case R.id.star_attitude2_iv:
                selectAttitude(2);
                break;
            case R.id.star_attitude3_iv:
                selectAttitude(3);
                break;
            case R.id.star_attitude4_iv:
                selectAttitude(4);
                break;
            case R.id.star_attitude5_iv:
                selectAttitude(5);
                break;
            case R.id.star_speed1_iv:
                selectSpeed(1);
                break;
            case R.id.star_speed2_iv:
                selectSpeed(2);
                break;
            case R.id.star_speed3_iv:
                selectSpeed(3);
                break;
            case R.id.star_speed4_iv:
                selectSpeed(4);
                break;
            case R.id.star_speed5_iv:
                selectSpeed(5);
                break;
            case R.id.commit_btn:
                commitEvaluate();
                break;
            case R.id.title_back_iv:
                finish();
                break;
        }
    }

    /**
     * Configures a multi-select, crop and camera picker limited to four images and preselects the
     * current path list. If either storage permission is missing, it requests both and leaves the
     * opening of the picker to onRequestPermissionsResult; otherwise it opens the picker at once.
     */
    private void addPicture() {
        mImageConfig = new ImageConfig.Builder(
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.ant_title))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.ant_title))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                // 开启多选
                .mutiSelect()
                // 裁剪，多选时的最大数量
                .crop().mutiSelectMaxSize(4)
                // 已选择的图片路径
                .pathList(path)
                // 保存文件的路径
                .filePath("/ImageSelector/Pictures")
                // 开启拍照功能
                .showCamera().requestCode(REQUEST_CODE)
                .build();
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat
                .checkSelfPermission(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_STORAGE);
        } else {
            ImageSelector.open(OrderEvaluateCommitActivity.this, mImageConfig);   // 开启图片选择器
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    ImageSelector.open(OrderEvaluateCommitActivity.this, mImageConfig);   // 开启图片选择器
                } else {
                    ToastUtils.showShort(UIUtils.getContext(), "Permission Denied");
                }
                break;

            default:
                // Other request codes are left to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * In submit mode this holds the local paths of the picked images; after returnGetEvaluateData
     * it holds the stored image URLs. Its size is the expected upload count that the completion
     * callbacks compare against.
     */
    private ArrayList<String> path = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the image selector's request code when the result is RESULT_OK; a
        // cancelled pick keeps the previous selection.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");

                for (String path : pathList) {
                    Log.i("ImagePathList", path);
                }
                // The list is replaced rather than appended, so path holds exactly the selection
                // that was returned.
                path.clear();
                path.addAll(pathList);
                // The thumbnail row is rebuilt from scratch. Each image gets 10 pixels of right
                // padding as spacing.
                mCommitGvLayout.removeAllViews();
                for(int i = 0 ; i<path.size() ; i++){
                    ImageView imageView = new ImageView(context);
                    imageView.setPadding(0, 0, 10, 0);
                    x.image().bind(imageView, path.get(i), imageOptions);
                    mCommitGvLayout.addView(imageView);

                }
                setAddText();
            }
        }
    }

    /**
     * Shows how many images remain out of four. For example, with 1 path the text says 3 more can
     * be uploaded, and with 4 it shows the limit message. A size above 4 matches no case and
     * leaves the text unchanged.
     */
    private void setAddText() {
        switch (path.size()){
            case 0:
            case 1:
            case 2:
            case 3:
                mCommintAddTv.setText("还可以上传"+(4-path.size())+"张图片哟!");
                break;
            case 4:
                mCommintAddTv.setText("图片已经达到最大限度了哟!");
                break;
        }
    }

    /**
     * Clearing all five stars first lets a lower rating switch off the higher stars. For example,
     * going from 4 to 2 leaves only stars 1 and 2 selected. An index outside 1 to 5 leaves every
     * star cleared, but the index is still stored in mQuality.
     */
    private void selectQuality(int index) {
        clearQuality();
        mQuality = index;
        switch (index) {
            case 1:
                mStarQuality1Iv.setSelected(true);
                break;
            case 2:
                mStarQuality1Iv.setSelected(true);
                mStarQuality2Iv.setSelected(true);
                break;
            case 3:
                mStarQuality1Iv.setSelected(true);
                mStarQuality2Iv.setSelected(true);
                mStarQuality3Iv.setSelected(true);
                break;
            case 4:
                mStarQuality1Iv.setSelected(true);
                mStarQuality2Iv.setSelected(true);
                mStarQuality3Iv.setSelected(true);
                mStarQuality4Iv.setSelected(true);
                break;
            case 5:
                mStarQuality1Iv.setSelected(true);
                mStarQuality2Iv.setSelected(true);
                mStarQuality3Iv.setSelected(true);
                mStarQuality4Iv.setSelected(true);
                mStarQuality5Iv.setSelected(true);
                break;
        }
    }

    private void clearQuality() {
        mStarQuality1Iv.setSelected(false);
        mStarQuality2Iv.setSelected(false);
        mStarQuality3Iv.setSelected(false);
        mStarQuality4Iv.setSelected(false);
        mStarQuality5Iv.setSelected(false);
    }

    private void clearAttitude() {
        mStarAttitude1Iv.setSelected(false);
        mStarAttitude2Iv.setSelected(false);
        mStarAttitude3Iv.setSelected(false);
        mStarAttitude4Iv.setSelected(false);
        mStarAttitude5Iv.setSelected(false);
    }

    /**
     * Same clear-then-fill scheme as selectQuality, applied to the attitude row and stored in
     * mAttitude.
     */
    private void selectAttitude(int index) {
        clearAttitude();
        mAttitude = index;
        switch (index) {
            case 1:
                mStarAttitude1Iv.setSelected(true);
                break;
            case 2:
                mStarAttitude1Iv.setSelected(true);
                mStarAttitude2Iv.setSelected(true);
                break;
            case 3:
                mStarAttitude1Iv.setSelected(true);
                mStarAttitude2Iv.setSelected(true);
                mStarAttitude3Iv.setSelected(true);
                break;
            case 4:
                mStarAttitude1Iv.setSelected(true);
                mStarAttitude2Iv.setSelected(true);
                mStarAttitude3Iv.setSelected(true);
                mStarAttitude4Iv.setSelected(true);
                break;
            case 5:
                mStarAttitude1Iv.setSelected(true);
                mStarAttitude2Iv.setSelected(true);
                mStarAttitude3Iv.setSelected(true);
                mStarAttitude4Iv.setSelected(true);
                mStarAttitude5Iv.setSelected(true);
                break;
        }
    }

    private void clearSpeed() {
        mStarSpeed1Iv.setSelected(false);
        mStarSpeed2Iv.setSelected(false);
        mStarSpeed3Iv.setSelected(false);
        mStarSpeed4Iv.setSelected(false);
        mStarSpeed5Iv.setSelected(false);
    }

    /**
     * Same clear-then-fill scheme as selectQuality, applied to the speed row and stored in mSpeed.
     */
    private void selectSpeed(int index) {
        clearSpeed();
        mSpeed = index;
        switch (index) {
            case 1:
                mStarSpeed1Iv.setSelected(true);
                break;
            case 2:
                mStarSpeed1Iv.setSelected(true);
                mStarSpeed2Iv.setSelected(true);
                break;
            case 3:
                mStarSpeed1Iv.setSelected(true);
                mStarSpeed2Iv.setSelected(true);
                mStarSpeed3Iv.setSelected(true);
                break;
            case 4:
                mStarSpeed1Iv.setSelected(true);
                mStarSpeed2Iv.setSelected(true);
                mStarSpeed3Iv.setSelected(true);
                mStarSpeed4Iv.setSelected(true);
                break;
            case 5:
                mStarSpeed1Iv.setSelected(true);
                mStarSpeed2Iv.setSelected(true);
                mStarSpeed3Iv.setSelected(true);
                mStarSpeed4Iv.setSelected(true);
                mStarSpeed5Iv.setSelected(true);
                break;
        }
    }

    /**
     * Acts only while the button reads "提交评价". returnGetEvaluateData changes the label to "已评价",
     * so taps in view mode do nothing.
     */
    private void commitEvaluate() {
        String text = mCommitBtn.getText().toString().trim();
        if ("提交评价".equals(text)) {
            if(flag) {
                // Cleared before any work starts, so further taps while the submission runs are
                // ignored.
                flag = false;
                showLoadingDialog("", "提交评价中...");
                // Each image starts an asynchronous upload; once uploads finish, the evaluation is
                // sent from returnFileUploadData(int). With no images, the evaluation is sent
                // straight away.
                for (int i = 0; i < path.size(); i++) {
                    initLoadFile(path.get(i));
                }
                if(path.size() == 0){
                    OrderEvaluate();
                }
            }
        }
    }

    /**
     * Unset ratings count as 5, and the overall score is their sum. For example, quality 4,
     * attitude 5 and speed 3 give 12, and no stars at all give 15. The URLs are joined with a
     * trailing comma, so ["a","b"] becomes "a,b,". path.size() is passed on so that the callback
     * can compare its own count.
     */
    private void OrderEvaluate() {
        String remark = mCommitEvaluateEt.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }
        // A checked box is sent as "Y" and an unchecked one as "N"; returnGetEvaluateData reads
        // the same values back.
        boolean checked = mCommintCb.isChecked();
        if (mQuality == 0) {
            mQuality = 5;
        }
        if (mAttitude == 0) {
            mAttitude = 5;
        }
        if (mSpeed == 0) {
            mSpeed = 5;
        }
        int overView = mAttitude + mSpeed + mQuality;

        StringBuilder sb = new StringBuilder();
        mUrl.size();
        for(String str : mUrl){
            sb.append(str).append(",");
        }
        mOrderEvaluateCommitPresenter.commitOrderEvaluate(userID(), "" + mOrderEvaluateListModel.ProID, "" + mQuality, "" + mAttitude, "" + mSpeed, "" + overView, checked ? "Y" : "N", "", remark, "" + mOrderEvaluateListModel.OrderID,sb.toString(),path.size());
    }

    @Override
    public void showLoad() {

    }

    @Override
    public void hideLoad() {

    }

    @Override
    public void returnData(Boolean isMore, List<OrderModel> pOrderModels) {

    }

    @Override
    public void returnEvaluateData(String message,int sizes) {
        // With no images, the exact message "操作成功." decides success or failure. With images, the
        // method reacts only when sizes equals path.size(), so responses with any other count are
        // ignored.
        if(path.size()== 0){
            if("操作成功.".equals(message)){
                showToast("评价成功");
                PreferencesUtils.putInt(context,"evaluate",1);
                finish();
            }else{
                showToast("评价失败");
            }
        }else{
            if(path.size() == sizes){
                if("操作成功.".equals(message)){
                    showToast("评价成功");
                    PreferencesUtils.putInt(context,"evaluate",1);
                    finish();
                }else{
                    showToast("评价失败");
                }
            }
        }
    }

    @Override
    public void returnGetEvaluateData(List<OrderEvaluateModel> lOrderEvaluateModels) {
        // A null list means the load failed. Otherwise only the first evaluation in the list is
        // shown.
        if (lOrderEvaluateModels == null) {
            showToast(Constant.FAILURE);
        } else {
            // Locks the stars, the checkbox and the add icon so that the stored evaluation cannot
            // be edited.
            setImageClickable(false);
            OrderEvaluateModel orderEvaluateModel = lOrderEvaluateModels.get(0);
            // The stored ratings are narrowed to int. A 0 is shown as five stars, matching the
            // default that OrderEvaluate applies when submitting.
            mAttitude = (int) orderEvaluateModel.Attitude;
            mSpeed = (int) orderEvaluateModel.Speed;
            mQuality = (int) orderEvaluateModel.Quality;
            if (mAttitude == 0) {
                mAttitude = 5;
            }
            if (mSpeed == 0) {
                mSpeed = 5;
            }
            if (mQuality == 0) {
                mQuality = 5;
            }
            selectAttitude(mAttitude);
            selectSpeed(mSpeed);
            selectQuality(mQuality);
            mCommitBtn.setText("已评价");
            mCommitEvaluateEt.setText(orderEvaluateModel.Remark);
            // Making the remark field unfocusable keeps it read-only while its text stays visible.
            mCommitEvaluateEt.setFocusable(false);
            if ("Y".equals(orderEvaluateModel.IsIncognito)) {
                mCommintCb.setChecked(true);
            } else {
                mCommintCb.setChecked(false);
            }
            path.clear();
            if (!TextUtils.isEmpty(orderEvaluateModel.ImageUrl)){
                // The stored URLs are comma-separated. String.split drops trailing empty strings,
                // so "a,b," yields two entries and setAddText counts 2.
                String[] imageArr = orderEvaluateModel.ImageUrl.split(",");
                for(int i = 0 ; i<imageArr.length ; i++){
                    path.add(imageArr[i]);
                }
            }
            setAddText();
        }
    }

    /**
     * Only the false case is handled; passing true changes nothing.
     */
    private void setImageClickable(boolean flag) {
        if (!flag) {
            mStarQuality1Iv.setClickable(flag);
            mStarQuality2Iv.setClickable(flag);
            mStarQuality3Iv.setClickable(flag);
            mStarQuality4Iv.setClickable(flag);
            mStarQuality5Iv.setClickable(flag);
            mStarAttitude1Iv.setClickable(flag);
            mStarAttitude2Iv.setClickable(flag);
            mStarAttitude3Iv.setClickable(flag);
            mStarAttitude4Iv.setClickable(flag);
            mStarAttitude5Iv.setClickable(flag);
            mStarSpeed1Iv.setClickable(flag);
            mStarSpeed2Iv.setClickable(flag);
            mStarSpeed3Iv.setClickable(flag);
            mStarSpeed4Iv.setClickable(flag);
            mStarSpeed5Iv.setClickable(flag);
            mCommintCb.setClickable(flag);
            mCommitAddIv.setClickable(flag);
        }
    }

    @Override
    public void returnOrderOperation(String message) {

    }

    @Override
    public void showDialog() {
        // Presenter hook shown while it loads data; hideDialog dismisses the same dialog.
        showLoadingDialog("", "加载中");
    }

    @Override
    public void hideDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void returnDetailData(List<OrderDetailModel> pOrderDetailModels) {

    }

    @Override
    public void returnEvaluateListData(List<OrderEvaluateListModel> lOrderEvaluateListModels) {

    }

    /**
     * Reacts only when sizes equals path.size(). A non-empty message counts as success, and an
     * empty one reports that the image upload failed.
     */
    @Override
    public void returnFileUploadData(String message,int sizes) {
        if(path.size() == sizes){
            if(!TextUtils.isEmpty(message)){
                showToast("评价成功");
                PreferencesUtils.putInt(context,"evaluate",1);
                finish();
            }else{
                showToast("上传图片失败");
            }
        }
    }

    @Override
    public void returnWeixinPay(PrePay prePay) {

    }

    @Override
    public void uploadFile(String message) {
        // Collects the uploaded image URLs in arrival order. OrderEvaluate joins them into the
        // comma-separated list it sends.
        mUrl.add(message);
    }

    @Override
    public void returnFileUploadData(int sizes) {
        // Starts the evaluation request. The sizes argument is not used here.
        OrderEvaluate();
    }

    @Override
    public void returnOrderStatus(List<OrderStatusModel> orderStatusModels) {

    }

    @Override
    public void returnOrderAliPay(String message) {

    }

    ArrayList<String> mUrl = new ArrayList<>();

    /**
     * Builds the upload file name from the text between the last "/" and the last "." with ".png"
     * appended. For example, "/sdcard/DCIM/a.b.jpg" gives "a.b.png". The image is encoded on a
     * pool thread, and a message is still posted when encoding throws, with obj left null.
     */
    void initLoadFile(String path) {
        final String fileName =path.substring(path.lastIndexOf("/")+1,path.lastIndexOf(".")) +".png";
        ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
            @Override
            public void run() {
                // This local String shadows the activity's context field inside run.
                String context = null;
                try {
                    context = ImageUtils.bitmapToString(path);
                } catch (Exception e){
                    e.printStackTrace();
                }

                // The result goes back through mHandler with what = 1, with its file name.
                Message lMessage = mHandler.obtainMessage();
                lMessage.obj = context;
                lMessage.what =1;
                // The file name travels in the message's Bundle because obj already carries the
                // encoded image.
                lMessage.getData().putString("fileName", fileName);
                mHandler.sendMessage(lMessage);
            }
        });
    }
    /**
     * A Handler built without arguments uses the Looper of the thread that creates it. For an
     * activity field that is the main thread, so handleMessage calls the presenter on the UI
     * thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                // path.size() is passed as the expected total so the upload callbacks can tell
                // when the last image has been handled.
                mOrderEvaluateCommitPresenter.loadAvatar(msg.getData().getString("fileName"), (String) msg.obj, "1",path.size());
            }
        }
    };
}
