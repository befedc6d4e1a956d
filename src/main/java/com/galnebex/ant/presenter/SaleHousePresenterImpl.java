/*
 * Presenter for a house-listing form that sends area, image-upload, listing-release and delete
 * requests to the server and turns each reply into toasts and calls on ISaleHouseView. Requests
 * sent through HttpAsyncTask carry an integer request code (5, 19, 20, 5000, 39), and replies come
 * back through onSuccessCallBack2 or onFailureCallBack2, which branch on that code. Batch image
 * uploads share the counters mSuccess and mFailure, and the batch ends when their sum reaches
 * mSize. getArea must finish before the area picker has any items, and saleHouse stores mStatus so
 * the later code-19 reply knows whether to report a publish or a save. The class also builds
 * wheel-picker and date dialogs whose chosen values go back to the view or to a DateListener.
 */
package com.galnebex.ant.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.ant2.view.wheelview.widget.DatePickerLayout;
import com.galnebex.ant.common.help.Bimp;
import com.galnebex.ant.common.help.BimpTwo;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.SaleHouseEnum;
import com.galnebex.ant.common.utils.DialogUtil;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.common.utils.ToastUtils;
import com.galnebex.ant.model.AreaModel;
import com.galnebex.ant.model.ResultModel;
import com.galnebex.ant.model.SaleHouseModel;
import com.galnebex.ant.ui.activity.house.view.WheelView;
import com.galnebex.ant.ui.activity.person.MyReleaseActivity;
import com.galnebex.ant.view.ISaleHouseView;
import com.galnebex.ant.common.help.Ip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Acts both as the network callback for its own requests and as the builder of the form's picker
 * dialogs, so dialog fields and request state live on one instance.
 */
public class SaleHousePresenterImpl extends MvpNetCallbackPresenter implements MvpPresenter {
    /**
     * The two counters are shared by every code-5 reply and every Volley upload reply. A batch
     * counts as finished when mSuccess + mFailure equals mSize.
     */
    public int mFailure = 0;
    public int mSuccess = 0;
    Context mContext;
    ISaleHouseView mISaleHouseView;
    /**
     * Position of the last area the wheel landed on. getSelectData builds area names in
     * mAreaModels order, so this index also points into mAreaModels.
     */
    public int Index;
    /**
     * Filled by the code-20 reply. It stays null until then, and the area picker shows no items
     * while it is null.
     */
    public List<AreaModel> mAreaModels;
    /**
     * Holds the dialog from showSelectDialog or showDateDialog, whichever was opened last, so one
     * cancelSelectDialog call closes either.
     */
    Dialog selectDialog;
    Dialog selectHouseTypeDialog;
    DateListener mDateListener;

    /**
     * mContext must be an Activity, because the code-19 success branch casts it to start and
     * finish activities.
     */
    public SaleHousePresenterImpl(Context pContext, ISaleHouseView pISaleHouseView) {
        this.mContext = pContext;
        mISaleHouseView = pISaleHouseView;
    }

    @Override
    public void onMvpCreate() {

    }

    @Override
    public void onMvpStop() {

    }


    /**
     * Shared handler for successful HTTP replies. It parses the body as a ResultModel, then picks
     * a branch by result (equal to Constant.OK or not) and by request code.
     */
    @Override
    public void onMvpNetWorkDataReceived(String result, int code) {
        System.out.println(result);
        ResultModel lResultModel = JSON.parseObject(result, ResultModel.class);
        if (lResultModel != null) {
            if (lResultModel.result.equals(Constant.OK)) {
                switch (code) {
                    // One image of a batch succeeded. For example, with mSize 3 and replies
                    // success, failure, success, the third reply brings the sum to 3, shows both
                    // counts and hides the loader.
                    case 5:
                        mSuccess++;
                        if (mSuccess + mFailure == mSize){
                            if (mFailure != 0) {
                                hint("成功上传" + mSuccess + "张,上传失败" + mFailure + "张");
                            }else{
                                hint("成功上传" + mSuccess + "张");
                            }
                            mISaleHouseView.hideLoad();
                        }
                        // Reports every successful image to the view at once, even before the
                        // batch ends. This reply path has no local file path, so it passes null.
                        mISaleHouseView.uploadFile(lResultModel.message, null);
                        break;
                    case 19:
                        mISaleHouseView.hideLoad();
                        // mStatus was set by saleHouse; 0 means publish and any other value means
                        // save, which selects the toast text.
                        if (mStatus == 0) {
                            ToastUtils.show(mContext, "放盘成功");
                        } else {
                            ToastUtils.show(mContext, "保存成功");
                        }
                        // After a publish or save, opens MyReleaseActivity with the same status
                        // and finishes this screen, so the form is not left on the back stack.
                        Intent lIntent = new Intent(mContext, MyReleaseActivity.class);
                        PreferencesUtils.putBoolean(mContext, "fangpang", true);
                        lIntent.putExtra("mStatus", mStatus);
                        ((Activity) mContext).startActivity(lIntent);
                        ((Activity) mContext).finish();
                        break;
                    case 20:
                        // The data field holds a JSON array of areas. An empty or unparseable list
                        // leaves the picker empty and shows a toast.
                        mAreaModels = JSON.parseArray(lResultModel.data, AreaModel.class);
                        if (ListUtils.getSize(mAreaModels) < 1) {
                            ToastUtils.show(mContext, "获取区域失败");
                        }
                        break;
                    // Single-image upload from the five-argument loadAvatar, so no batch counting
                    // is done.
                    case 5000:
                        hint("上传成功");
                        mISaleHouseView.hideLoad();
                        mISaleHouseView.uploadFile(lResultModel.message, null);
                        break;
                }
            } else {
                switch (code) {
                    // A failed code-5 reply still counts toward the batch total, so the loader is
                    // hidden once every image has answered.
                    case 5:
                        mFailure++;
                        if (mSuccess + mFailure == mSize){
                            hint("成功上传" + mSuccess + "张,上传失败" + mFailure + "张");
                            mISaleHouseView.hideLoad();
                        }
                        break;
                    case 19:
                        mISaleHouseView.hideLoad();
                        if (mStatus == 0) {
                            ToastUtils.show(mContext, "放盘失败");
                        } else {
                            ToastUtils.show(mContext, "保存失败");
                        }
                        break;
                    case 20:
                        ToastUtils.show(mContext, "获取区域失败");
                        break;
                    case 5000:
                        hint("上传失败");
                        mISaleHouseView.hideLoad();
                        break;
                }
            }
        } else if (code == 19 || code == 5000) {
            mISaleHouseView.hideLoad();
        }
    }

    /**
     * Title of the house-type dialog, kept as a field so the three wheel listeners and the
     * complete button read the same view.
     */
    private TextView mTitle;
    /**
     * Number of images in the current batch. Only the Volley loadAvatar overload sets it.
     */
    private int mSize;

    /**
     * Single-wheel picker whose item list depends on flag. The dialog title mirrors the current
     * item, and that title text is what is returned to the view.
     */
    public void showSelectDialog(final SaleHouseEnum flag,  String data, String text) {
        View lView = View.inflate(mContext, R.layout.dialog_select, null);
        TextView title = (TextView) lView.findViewById(R.id.dialog_select_title);
        title.setText(text);
        WheelView lWheelView = (WheelView) lView.findViewById(R.id.dialog_select_wheel);
        lWheelView.setOffset(1);
        lWheelView.setItems(getSelectData(flag));
        // Preselects the value the form already holds. If data is not in the list, for example an
        // area name that is no longer returned, the wheel falls back to its first item while the
        // title still shows data.
        if (!TextUtils.isEmpty(data)){
            title.setText(data);
            if (getSelectData(flag).indexOf(data) != -1){
                lWheelView.setSeletion(getSelectData(flag).indexOf(data));
            }else{
                lWheelView.setSeletion(0);
            }
        }else{
            lWheelView.setSeletion(0);
        }
        lWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.d("WheelView", "selectedIndex: " + selectedIndex + ", item: " + item);
                // Only the area picker records an index, since the area's ID has to be looked up
                // later from mAreaModels.
                if (flag == SaleHouseEnum.SALE_AREA){
                    Index = selectedIndex;
                }
                title.setText(item);
            }
        });

        // Closes the dialog before reporting, so the view gets the title text: the last wheel
        // item, or data if the wheel was never moved.
        lView.findViewById(R.id.dialog_select_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelectDialog();
                mISaleHouseView.selectData(flag, title.getText().toString());
            }
        });
        selectDialog = DialogUtil.getDialog(mContext, lView, null);
        selectDialog.show();
    }

    public void cancelSelectDialog() {
        if (selectDialog != null) {
            selectDialog.cancel();
        }
    }

    /**
     * Holds the room, hall and bath parts of the house-type value. As a field it keeps its values
     * between calls, so an empty data argument reuses the parts from an earlier dialog.
     */
    String[] lStrings = null;

    /**
     * Three-wheel picker for a house layout whose title is the three parts joined together, for
     * example "3房" + "2厅" + "1卫".
     */
    public void showSelectHouseTypeDialog(final SaleHouseEnum flag, String data) {
        View lView = View.inflate(mContext, R.layout.dialog_select_house_type, null);
        mTitle = ((TextView) lView.findViewById(R.id.dialog_select_title));
        mTitle.setText("1房0厅0卫");
        WheelView lWheelView = (WheelView) lView.findViewById(R.id.dialog_select_wheel);
        lWheelView.setOffset(1);
        WheelView lWheelView1 = (WheelView) lView.findViewById(R.id.dialog_select_wheel1);
        lWheelView1.setOffset(1);
        WheelView lWheelView2 = (WheelView) lView.findViewById(R.id.dialog_select_wheel2);
        lWheelView2.setOffset(1);
        lWheelView.setItems(getSelectHouseTypeData(1));
        lWheelView1.setItems(getSelectHouseTypeData(2));
        lWheelView2.setItems(getSelectHouseTypeData(3));
        if (!TextUtils.isEmpty(data)){
            mTitle.setText(data);
            // Splits the stored value into the first two characters, the next two, and the rest.
            // For example, "3房2厅1卫" becomes "3房", "2厅" and "1卫". data must be at least four
            // characters long.
            lStrings = new String[]{data.substring(0, 2), data.substring(2, 4), data.substring(4)};
            // Always true, because the array literal above has three entries; each part is then
            // matched against its own wheel's list.
            if (lStrings.length == 3) {
                if (getSelectHouseTypeData(1).indexOf(lStrings[0]) != -1){
                    lWheelView.setSeletion(getSelectHouseTypeData(1).indexOf(lStrings[0]));
                }else{
                    lWheelView.setSeletion(0);
                }
                if (getSelectHouseTypeData(2).indexOf(lStrings[1]) != -1) {
                    lWheelView1.setSeletion(getSelectHouseTypeData(2).indexOf(lStrings[1]));
                }else {
                    lWheelView1.setSeletion(0);
                }
                if (getSelectHouseTypeData(3).indexOf(lStrings[2]) != -1){
                    lWheelView2.setSeletion(getSelectHouseTypeData(3).indexOf(lStrings[2]));
                }else{
                    lWheelView2.setSeletion(0);
                }
            }
        }else{
            lWheelView.setSeletion(0);
            lWheelView1.setSeletion(0);
            lWheelView2.setSeletion(0);
        }

        // On the first dialog with no stored value, the parts start as the same defaults as the
        // initial title.
        if (lStrings == null){
            lStrings = new String[]{"1房", "0厅", "0卫"};
        }

        lWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                lStrings[0] = item;
                // Fills empty neighbouring parts before joining, so the title never contains an
                // empty room count.
                if (TextUtils.isEmpty(lStrings[1]))
                    lStrings[1] = "0厅";
                if (TextUtils.isEmpty(lStrings[2]))
                    lStrings[2] = "0卫";
                mTitle.setText(item + lStrings[1] + lStrings[2]);
            }
        });
        lWheelView1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                lStrings[1] = item;
                mTitle.setText(lStrings[0] + item + lStrings[2]);
            }
        });
        lWheelView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                lStrings[2] = item;
                mTitle.setText(lStrings[0] + lStrings[1] + item);
            }
        });
        // The composite title is the result, so any wheel left untouched keeps its part from the
        // preset or the defaults.
        lView.findViewById(R.id.dialog_select_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelectHouseTypeDialog();
                mISaleHouseView.selectData(flag, mTitle.getText().toString());
            }
        });
        selectHouseTypeDialog = DialogUtil.getDialog(mContext, lView, null);
        selectHouseTypeDialog.show();
    }

    public void cancelSelectHouseTypeDialog() {
        if (selectHouseTypeDialog != null) {
            selectHouseTypeDialog.cancel();
        }
    }

    /**
     * Builds picker items: fixed Constant arrays for type, decoration and facing, and area names
     * from mAreaModels. The Arrays.asList results are fixed-size views over the Constant arrays,
     * so callers must not add to or remove from them.
     */
    public List<String> getSelectData(SaleHouseEnum flag) {
        List<String> m = new ArrayList<String>();
        switch (flag) {
            case SALE_TYPE:
                m = Arrays.asList(Constant.ARRAY_HOUSE_TYPE);
                break;
            case SALE_AREA:
                if (ListUtils.getSize(mAreaModels) > 0) {
                    for (int i = 0; i < mAreaModels.size(); i++) {
                        m.add(mAreaModels.get(i).AreaName);
                    }
                }
                break;
            case SALE_DECORATE:
                m = Arrays.asList(Constant.ARRAY_HOUSE_DECORATE);
                break;
            case SALE_TOWARD:
                m = Arrays.asList(Constant.ARRAY_HOUSE_TOWARD);
                break;
        }
        return m;
    }

    /**
     * Items for the three house-type wheels: 1 rooms, 2 halls, 3 baths. Any other value returns an
     * empty list.
     */
    public List<String> getSelectHouseTypeData(int flag) {
        List<String> m = new ArrayList<String>();
        switch (flag) {
            case 1:
                m = Arrays.asList(Constant.ARRAY_TYPE_ONE);
                break;
            case 2:
                m = Arrays.asList(Constant.ARRAY_TYPE_TWO);
                break;
            case 3:
                m = Arrays.asList(Constant.ARRAY_TYPE_THREE);
                break;
        }
        return m;
    }

    /**
     * Remembers the status of the last saleHouse call, so the code-19 reply can choose the publish
     * or save message.
     */
    int mStatus = 0;

    /**
     * Created lazily by the batch upload. It is volatile so the double-checked creation below
     * publishes a fully built queue.
     */
    private volatile RequestQueue queue;

    /**
     * Request code 20 makes the success handler fill mAreaModels.
     */
    public void getArea() {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/putdisk/Getarea");
        HttpAsyncTask.post(20, lRequestParams, true, this);
    }
    /**
     * Single upload through HttpAsyncTask under code 5000, with the same form fields as the batch
     * overload.
     */
    public void loadAvatar(final String context, final String fileName, final int type) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/putdisk/ProcessRequest");
        lRequestParams.addBodyParameter("FileName", fileName);
        lRequestParams.addBodyParameter("FileContext", context);
        lRequestParams.addBodyParameter("type", type + "");
        HttpAsyncTask.post(5000, lRequestParams, true, this);
    }

    /**
     * Batch upload of one image through Volley. Each call resets mSize to the batch size, and the
     * reply is handled here instead of in onMvpNetWorkDataReceived. The path argument is passed to
     * uploadFile so the view can tie the returned message to its local file.
     */
    public void loadAvatar(final String context, final String fileName, final int type, int size, final String path) {
        mSize = size;
        StringRequest request = new StringRequest(Request.Method.POST, Ip.ANT2_IP + "/putdisk/ProcessRequest", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ResultModel lResultModel = null;
                // A body that will not parse is treated like a rejected upload and counts toward
                // mFailure.
                try {
                    lResultModel = JSON.parseObject(s, ResultModel.class);
                } catch (RuntimeException e) {
                    lResultModel = null;
                }
                if (lResultModel == null || !Constant.OK.equals(lResultModel.result)) {
                    mFailure++;
                    if (mSuccess + mFailure == mSize) {
                        hint("成功上传" + mSuccess + "张");
                        mISaleHouseView.hideLoad();
                    }
                    return;
                }
                mSuccess++;
                if (mSuccess + mFailure == mSize) {
                    hint("成功上传" + mSuccess + "张");
                    mISaleHouseView.hideLoad();
                }
                mISaleHouseView.uploadFile(lResultModel.message, path);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mFailure++;
                if (mSuccess + mFailure == mSize) {
                    hint("成功上传" + mSuccess + "张");
                    mISaleHouseView.hideLoad();
                }
            }
        }) {
            @Override
            protected HashMap<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("FileName", fileName);
                hashMap.put("FileContext", context);
                hashMap.put("type", type + "");
                return hashMap;
            }
        };

        // Double-checked locking ensures that concurrent first calls create only one request
        // queue.
        if (queue == null) {
            synchronized (this) {
                if (queue == null) {
                    queue = Volley.newRequestQueue(mContext);
                }
            }
        }
        queue.add(request);
    }


    /**
     * Posts the whole listing under code 19. status 0 publishes and any other value saves, which
     * selects the loading text and the later toast.
     */
    public void saleHouse(int status, String userID, SaleHouseModel pSaleHouseModel, String describe, boolean elevator, String introduction, String label, String completeTime, String sellTime, String url) {
        mStatus = status;
        if (status == 0){
            mISaleHouseView.showLoad("发布中...");
        }else{
            mISaleHouseView.showLoad("保存中...");
        }
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/putdisk/ReleaseProperty");
        lRequestParams.addBodyParameter("PutType", pSaleHouseModel.getPutType() + "");
        lRequestParams.addBodyParameter("PutClass", pSaleHouseModel.getPutClass() + "");
        lRequestParams.addBodyParameter("CommunityName", pSaleHouseModel.getCommunityName());
        lRequestParams.addBodyParameter("Address", pSaleHouseModel.getAddress());
        lRequestParams.addBodyParameter("Price", pSaleHouseModel.getPrice());
        lRequestParams.addBodyParameter("AreaOf", pSaleHouseModel.getAreaOf());
        lRequestParams.addBodyParameter("Apartment", pSaleHouseModel.getApartment());
        lRequestParams.addBodyParameter("Floor", pSaleHouseModel.getFloor());
        lRequestParams.addBodyParameter("Decoration", pSaleHouseModel.getDecoration());
        lRequestParams.addBodyParameter("Face", pSaleHouseModel.getFace());
        lRequestParams.addBodyParameter("ContactsName", pSaleHouseModel.getContactsName());
        lRequestParams.addBodyParameter("Phone", pSaleHouseModel.getPhone());
        lRequestParams.addBodyParameter("PutInfo", describe);
        // Image lists are sent as comma-joined URL strings built by getImgUrl from the static Bimp
        // and BimpTwo lists.
        lRequestParams.addBodyParameter("ImgUrl", getImgUrl(1));
        lRequestParams.addBodyParameter("ApartmentImgUrl", getImgUrl(2));
        lRequestParams.addBodyParameter("Voice", url);
        lRequestParams.addBodyParameter("Tags", label);
        lRequestParams.addBodyParameter("CommunityIntro", introduction);
        lRequestParams.addBodyParameter("Sex", pSaleHouseModel.getSex());
        // The elevator flag goes to the server as "1" or "0".
        lRequestParams.addBodyParameter("Islift", elevator ? "1" : "0");
        lRequestParams.addBodyParameter("IsStatus", status + "");
        lRequestParams.addBodyParameter("BuildDate", completeTime);
        lRequestParams.addBodyParameter("StartDate", sellTime);
        lRequestParams.addBodyParameter("AreaID", pSaleHouseModel.getAreaID());
        lRequestParams.addBodyParameter("Title", pSaleHouseModel.getTitle());
        lRequestParams.addBodyParameter("UserID", userID);
        HttpAsyncTask.post(19, lRequestParams, true, this);
    }

    /**
     * Sends the listing ID under request code 39.
     */
    public void deleteHouse(String PutID) {
        RequestParams lRequestParams = new RequestParams(Ip.ANT2_IP + "/putdisk/DeleteStatus");
        lRequestParams.addBodyParameter("PutID", PutID);
        HttpAsyncTask.post(39, lRequestParams, true, this);
    }

    /**
     * Forwards each successful reply, with its request code, to the shared handler.
     */
    @Override
    public void onSuccessCallBack2(int reqCode, String result) {
        super.onSuccessCallBack2(reqCode, result);
        onMvpNetWorkDataReceived(result, reqCode);
    }

    @Override
    public void onFailureCallBack2(final int reqCode, Throwable ex, boolean isOnCallback) {
        super.onFailureCallBack2(reqCode, ex, isOnCallback);
        // Every failure shows the generic Constant.FAILURE toast first. The switch below then
        // updates batch counters or the loader for the codes that need it.
        hint(Constant.FAILURE);
        switch (reqCode) {
            case 5:
                mFailure++;
                if (mSuccess + mFailure == mSize) {
                    hint("成功上传" + mSuccess + "张,上传失败" + mFailure + "张");
                    mISaleHouseView.hideLoad();
                }
                break;
            case 19:
                mISaleHouseView.hideLoad();
                break;
            case 5000:
                mISaleHouseView.hideLoad();
                break;
        }
    }

    /**
     * Skips empty or null messages, so callers can pass text without checking it first.
     */
    void hint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            ToastUtils.show(mContext, hint);
        }
    }

    /**
     * Joins URLs with a comma after each one, so ["a","b"] becomes "a,b,". An empty list gives "".
     * Type 1 reads Bimp.url; any other type reads BimpTwo.urlTwo, but only when it has entries.
     */
    public String getImgUrl(int type) {
        String s = "";
        StringBuilder sb = new StringBuilder();
        if (type == 1) {
            for (String string : Bimp.url) {
                sb.append(string).append(",");
            }
            s = sb.toString();
        } else if (ListUtils.getSize(BimpTwo.urlTwo) > 0) {
            for (String string : BimpTwo.urlTwo) {
                sb.append(string).append(",");
            }
            s = sb.toString();
        }
        return s;
    }

    /**
     * Stores the dialog in selectDialog, so the complete button closes it through
     * cancelSelectDialog. The year, month and day strings from DatePickerLayout go to the listener
     * with type, so one listener can handle several date fields.
     */
    public void showDateDialog(final int type) {
        View lView = View.inflate(mContext, R.layout.dialog_select_date, null);
        TextView title = (TextView) lView.findViewById(R.id.dialog_select_title);
        final DatePickerLayout datePickerLayout = (DatePickerLayout) lView.findViewById(R.id.date);

        lView.findViewById(R.id.dialog_select_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelectDialog();
                // Without a registered listener the chosen date is dropped, but the dialog still
                // closes.
                if (mDateListener != null) {
                    mDateListener.selectDate(datePickerLayout.getYear(), datePickerLayout.getMonth(), datePickerLayout.getDay(), type);
                }
            }
        });
        selectDialog = DialogUtil.getDialog(mContext, lView, null);
        selectDialog.show();
    }

    /**
     * Receives the picked date as strings, together with the type given to showDateDialog.
     */
    public interface DateListener {
        public void selectDate(String year, String month, String day, int type);
    }


    public void setDateListener(DateListener pDateListener) {
        mDateListener = pDateListener;
    }

}
