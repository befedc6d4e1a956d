/*
 * Runs the first step of a property listing form, for either a sale or a rental. When an existing
 * listing arrives as the "data" extra, initData copies its fields into the form. The type, area,
 * decoration, orientation and layout pickers are opened through SaleHousePresenterImpl, which
 * reports each choice back through selectData. The chosen text stays in the labels, and the
 * getters read it back from there. On "下一步", rightClick checks the fields in order, builds a
 * SaleHouseModel and starts SaleHouseTwoActivity with it. The presenter's area list must have
 * loaded before this step can succeed.
 */
package com.galnebex.ant.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.help.Bimp;
import com.galnebex.ant.common.help.BimpTwo;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.HelpUtils;
import com.galnebex.ant.common.help.SaleHouseEnum;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.model.SaleHouseModel;
import com.galnebex.ant.presenter.SaleHousePresenterImpl;
import com.galnebex.ant.view.ISaleHouseView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的放盘 卖盘/租盘
 */
@ContentView(R.layout.activity_sale_house)
public class SaleHouseActivity extends BaseFragmentActivity implements ISaleHouseView {


    /**
     * Unit label beside the price; sellRentStatus switches it between 万元/套 (sale) and 元/月 (rent).
     */
    @ViewInject(R.id.sale_house_price_tv1)
    private TextView sale_house_price_tv1;//价格单位
    @ViewInject(R.id.title_name)
    private TextView title;
    @ViewInject(R.id.title_right_tv)
    private TextView right;

    @ViewInject(R.id.sale_house_sell_status)
    private TextView sale_house_sell_status;//卖盘
    @ViewInject(R.id.sale_house_rent_status)
    private TextView sale_house_rent_status;//租盘

    @ViewInject(R.id.sale_house_title_et)
    private EditText title_et;//标题
    @ViewInject(R.id.sale_house_community_et)
    private EditText community_et;//小区
    @ViewInject(R.id.sale_house_area_data)
    private TextView sale_house_area_data;//区域
    @ViewInject(R.id.sale_house_address_et)
    private EditText address_et;//地址
    @ViewInject(R.id.sale_house_price_et)
    private EditText price_et;//价格
    @ViewInject(R.id.sale_house_acreage_et)
    private EditText acreage_et;//面积
    @ViewInject(R.id.sale_house_house_type_tv3)
    private TextView houseTypeTv;//户型
    @ViewInject(R.id.sale_house_floor_et)
    private EditText floor_et;//楼层
    @ViewInject(R.id.sale_house_decorate_data)
    private TextView sale_house_decorate_data;//装修
    @ViewInject(R.id.sale_house_toward_data)
    private TextView sale_house_toward_data;//朝向
    @ViewInject(R.id.sale_house_name_et)
    private EditText name_et;//联系人姓名
    @ViewInject(R.id.sale_house_phone_et)
    private EditText phone_et;//联系人电话
    @ViewInject(R.id.sale_house_sex_man_iv)
    private ImageView sale_house_sex_man_iv;//性别男
    @ViewInject(R.id.sale_house_sex_man_layout)
    private LinearLayout sale_house_sex_man_layout;//性别男
    @ViewInject(R.id.sale_house_sex_man_tv)
    private TextView sale_house_sex_man_tv;//性别男
    @ViewInject(R.id.sale_house_sex_woman_iv)
    private ImageView sale_house_sex_woman_iv;//性别女
    @ViewInject(R.id.sale_house_sex_woman_layout)
    private LinearLayout sale_house_sex_woman_layout;//性别女
    @ViewInject(R.id.sale_house_sex_woman_tv)
    private TextView sale_house_sex_woman_tv;//性别女
    @ViewInject(R.id.sale_house_type_data)
    private TextView sale_house_type_data;//物业类型（新房/二手房/商铺/写字楼/厂房）


    /**
     * Read by rightClick to set PutType: 1 when false, 2 when true. Only sellRentStatus changes
     * it.
     */
    private boolean isRent = false;//false-卖盘 true-租盘
    /**
     * Only the two sex layout clicks change it. rightClick turns it into "男" (false) or "女"
     * (true).
     */
    private boolean isSex = false;//false-男

    /**
     * Created in initView. rightClick reads its mAreaModels and getSelectData(SALE_AREA) to turn
     * the chosen area name into an AreaID.
     */
    SaleHousePresenterImpl mPresenter;
    /**
     * 编辑时传入的放盘数据
     */
    MyReleaseModel mMyReleaseModel;

    @Override
    protected void initTool(Bundle pBundle) {
    }

    /**
     * The extras are read before initData runs, because initData only fills the form when
     * mMyReleaseModel is set. getArea is requested here so the area list is usually ready before
     * submission.
     */
    @Override
    protected void initView() {
        title.setText("放盘");
        right.setText("下一步");
        right.setVisibility(View.VISIBLE);
        // With no "data" extra, mMyReleaseModel stays null and the form opens empty.
        if (getIntent().getExtras() != null) {
            mMyReleaseModel = (MyReleaseModel) getIntent().getExtras().getSerializable("data");
        }
        mPresenter = new SaleHousePresenterImpl(this, this);
        mPresenter.getArea();
        initData();
    }

    private void initData() {
        if (mMyReleaseModel != null) {
            // A PutType of "1" selects sale mode; any other value selects rent mode.
            if (mMyReleaseModel.PutType.equals("1"))
                sellRentStatus(false);
            else
                sellRentStatus(true);
            // The stored PutClass codes are 1, 2, 4, 5 and 6, the same codes rightClick writes.
            // Codes below 3 map to index code-1, and higher codes to code-2, so the index skips
            // the unused code 3. Example: "4" maps to index 2 and "6" to index 4.
            if (!TextUtils.isEmpty(mMyReleaseModel.PutClass))
                if (Integer.valueOf(mMyReleaseModel.PutClass) < 3)
                    setTypeData(Constant.ARRAY_HOUSE_TYPE[Integer.valueOf(mMyReleaseModel.PutClass) - 1]);
                else
                    setTypeData(Constant.ARRAY_HOUSE_TYPE[Integer.valueOf(mMyReleaseModel.PutClass) - 2]);
            title_et.setText(mMyReleaseModel.Title);
            // Puts the cursor at the end of the prefilled title.
            title_et.setSelection(mMyReleaseModel.Title.length());
            community_et.setText(mMyReleaseModel.CommunityName);
            sale_house_area_data.setText(mMyReleaseModel.AreaName);
            if (!TextUtils.isEmpty(mMyReleaseModel.Address))
                address_et.setText(mMyReleaseModel.Address);
            price_et.setText(mMyReleaseModel.Price);
            acreage_et.setText(mMyReleaseModel.AreaOf);
            // Apartment is stored as "rooms,halls,baths". For example, "3,2,1" is shown as 3房2厅1卫,
            // which getApartment later turns back into "3,2,1". With fewer than three parts the
            // label is left as it is.
            if (!TextUtils.isEmpty(mMyReleaseModel.Apartment)) {
                String[] type = mMyReleaseModel.Apartment.split(",");
                if (type.length >= 3)
                    houseTypeTv.setText(type[0] + "房" + type[1] + "厅" + type[2] + "卫");
            }
            floor_et.setText(mMyReleaseModel.Floor);
            sale_house_decorate_data.setText(mMyReleaseModel.Decoration);
            sale_house_toward_data.setText(mMyReleaseModel.Face);
            name_et.setText(mMyReleaseModel.ContactsName);
            phone_et.setText(mMyReleaseModel.Phone);
        }
    }

    @Event(value = {R.id.title_back_iv})
    private void backClick(View pView) {
        this.finish();
    }

    /**
     * Each check stops at the first failure with a toast, so no partly filled model is passed on.
     * The fields are checked in screen order.
     */
    @Event(R.id.title_right_tv)
    private void rightClick(View pView) {
        SaleHouseModel lSaleHouseModel = new SaleHouseModel();
        // Fields this screen does not edit, including PutID, are copied from the existing listing
        // so that the second step keeps them.
        if (mMyReleaseModel != null) {
            lSaleHouseModel.setPutInfo(mMyReleaseModel.PutInfo);
            lSaleHouseModel.setImgUrl(mMyReleaseModel.ImgUrl);
            lSaleHouseModel.setApartmentImgUrl(mMyReleaseModel.ApartmentImgUrl);
            // Islift is only parsed to an int when it is non-empty.
            if (!TextUtils.isEmpty(mMyReleaseModel.Islift))
                lSaleHouseModel.setIslift(Integer.valueOf(mMyReleaseModel.Islift));
            lSaleHouseModel.setCommunityIntro(mMyReleaseModel.CommunityIntro);
            lSaleHouseModel.setTags(mMyReleaseModel.Tags);
            lSaleHouseModel.setTags(mMyReleaseModel.Tags);
            lSaleHouseModel.setBuildDate(mMyReleaseModel.BuildDate);
            lSaleHouseModel.setStartDate(mMyReleaseModel.StartDate);
            lSaleHouseModel.setVoice(mMyReleaseModel.Voice);
            lSaleHouseModel.setApartment(mMyReleaseModel.Apartment);
            lSaleHouseModel.PutID=mMyReleaseModel.PutID;
        }

        if (!isRent)//卖盘
            lSaleHouseModel.setPutType(1);
        else//租盘
            lSaleHouseModel.setPutType(2);
        // Maps the type label to a PutClass code. If the label matches none of the five names,
        // PutClass is left unset.
        if ("新房".equals(getTypeData()))
            lSaleHouseModel.setPutClass(1);
        else if ("二手房".equals(getTypeData()))
            lSaleHouseModel.setPutClass(2);
        else if ("商铺".equals(getTypeData()))
            lSaleHouseModel.setPutClass(4);
        else if ("写字楼".equals(getTypeData()))
            lSaleHouseModel.setPutClass(5);
        else if ("厂房".equals(getTypeData()))
            lSaleHouseModel.setPutClass(6);
        String title = title_et.getText().toString();
        if (TextUtils.isEmpty(title)) {
            showShortToast("请输入标题");
            return;
        }
        // Only the 2-character minimum is checked here.
        if (title.length() < 2) {
            showShortToast("请输入标题2-16个字");
            return;
        }
        lSaleHouseModel.setTitle(title);
        String CommunityName = community_et.getText().toString();
        if (TextUtils.isEmpty(CommunityName)) {
            showShortToast("请输入小区");
            return;
        }
        lSaleHouseModel.setCommunityName(CommunityName);
        // If the area list has not loaded, it is requested again and submission stops, so the user
        // has to tap again.
        if (ListUtils.getSize(mPresenter.mAreaModels) < 1) {
            showShortToast("区域位置获取失败");
            mPresenter.getArea();
            return;
        }
        if (TextUtils.isEmpty(getAreaData())) {
            showShortToast("请选择区域");
            return;
        }
        // The area name's position in the presenter's selection list is used as the index into
        // mAreaModels to get the AreaID. This works only while both lists keep the same order.
        lSaleHouseModel.Area=getAreaData();
        //获取所在区域id
        if (mPresenter.getSelectData(SaleHouseEnum.SALE_AREA).indexOf(getAreaData()) != -1)
            lSaleHouseModel.setAreaID(mPresenter.mAreaModels.get(mPresenter.getSelectData(SaleHouseEnum.SALE_AREA).indexOf(getAreaData())).AreaID);
        else {
            showShortToast("区域设置失败");
            return;
        }

        // An address that does not start with 汕头市 gets the city and area added in front. For
        // example, area 澄海区 with input "某路1号" becomes 汕头市澄海区某路1号. An empty address becomes the
        // city plus the area, and input already starting with the city is kept as typed.
        String Address = address_et.getText().toString();
        if (!TextUtils.isEmpty(Address)) {
            if (!Address.startsWith("汕头市"))
                Address = "汕头市" + lSaleHouseModel.Area + Address;
        } else
            Address = "汕头市" + getAreaData();
        lSaleHouseModel.setAddress(Address);
        String Price = price_et.getText().toString();
        if (TextUtils.isEmpty(Price)) {
            showShortToast("请输入价格");
            return;
        }
        lSaleHouseModel.setPrice(Price);
        String AreaOf = acreage_et.getText().toString();
        if (TextUtils.isEmpty(AreaOf)) {
            showShortToast("请输入面积");
            return;
        }
        lSaleHouseModel.setAreaOf(AreaOf);
        // Not validated: getApartment returns "" when no layout is chosen. When editing, this
        // replaces the Apartment copied from the existing listing.
        lSaleHouseModel.setApartment(getApartment());
        String Floor = floor_et.getText().toString();
        if (TextUtils.isEmpty(Floor)) {
            showShortToast("请输入楼层");
            return;
        }
        lSaleHouseModel.setFloor(Floor);
        if (TextUtils.isEmpty(getDecorateData())) {
            showShortToast("请选择装修");
            return;
        }
        lSaleHouseModel.setDecoration(getDecorateData());
        // Orientation is optional, so an empty value is passed on.
        lSaleHouseModel.setFace(getTowardData());
        String name = name_et.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入联系人姓名");
            return;
        }
        lSaleHouseModel.setContactsName(name);
        if (!isSex) {
            lSaleHouseModel.setSex("男");
        } else {
            lSaleHouseModel.setSex("女");
        }
        String phone = phone_et.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showShortToast("请输入手机号");
            return;
        }
        // HelpUtils.isMobileNO decides whether the phone format is accepted.
        if (!HelpUtils.isMobileNO(phone)) {
            showToast("手机号格式不正确");
            return;
        }
        lSaleHouseModel.setPhone(phone);

        // This activity is not finished, so going back from the second step returns to the
        // filled-in form.
        Intent intent = new Intent(context, SaleHouseTwoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constant.SALE_HOUSE_INTENT, lSaleHouseModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Event(R.id.sale_house_sell_status)
    private void sellStatusClick(View pView) {
        sellRentStatus(false);
    }

    @Event(R.id.sale_house_rent_status)
    private void rentStatusClick(View pView) {
        sellRentStatus(true);
    }

    /**
     * Sets the mode flag, switches the price unit and swaps the highlighted tab: sale uses
     * sale_house_rounded, rent uses sale_house_right_rounded.
     */
    void sellRentStatus(boolean rent) {
        isRent = rent;
        if (!rent) {//卖盘
            sale_house_price_tv1.setText("万元/套");
            sale_house_sell_status.setTextColor(getResources().getColor(R.color.white));
            sale_house_sell_status.setBackgroundResource(R.drawable.sale_house_rounded);
            sale_house_rent_status.setTextColor(getResources().getColor(R.color.ant_font_light_gray));
            sale_house_rent_status.setBackgroundResource(R.drawable.transparent);
        } else {//租盘
            sale_house_price_tv1.setText("元/月");
            sale_house_sell_status.setTextColor(getResources().getColor(R.color.ant_font_light_gray));
            sale_house_sell_status.setBackgroundResource(R.drawable.transparent);
            sale_house_rent_status.setTextColor(getResources().getColor(R.color.white));
            sale_house_rent_status.setBackgroundResource(R.drawable.sale_house_right_rounded);
        }
    }

    /**
     * Each picker passes its kind, the current label text and a default value. The choice comes
     * back through selectData.
     */
    @Event(R.id.sale_house_type)
    private void typeClick(View pView) {
        mPresenter.showSelectDialog(SaleHouseEnum.SALE_TYPE, getTypeData(), "新房");
    }

    @Event(R.id.sale_house_area)
    private void areaClick(View pView) {
        mPresenter.showSelectDialog(SaleHouseEnum.SALE_AREA, getAreaData(), "澄海区");
    }

    @Event(R.id.sale_house_decorate)
    private void decorateClick(View pView) {
        mPresenter.showSelectDialog(SaleHouseEnum.SALE_DECORATE, getDecorateData(), "毛坯");
    }

    @Event(R.id.sale_house_toward)
    private void towardClick(View pView) {
        mPresenter.showSelectDialog(SaleHouseEnum.SALE_TOWARD, getTowardData(), "东");
    }

    @Event(R.id.sale_house_house_type)
    private void houseTypeClick(View pView) {
        // The layout picker opens only for 新房 and 二手房. For any other type the tap does nothing.
        if ("新房".equals(getTypeData()) || "二手房".equals(getTypeData()))
            mPresenter.showSelectHouseTypeDialog(SaleHouseEnum.SALE_HOUSE_TYPE, getHouseTypeData());
    }

    @Event(R.id.sale_house_sex_man_layout)
    private void manTypeClick(View pView) {
        isSex = false;
        sexStatus();
    }

    @Event(R.id.sale_house_sex_woman_layout)
    private void womanTypeClick(View pView) {
        isSex = true;
        sexStatus();
    }

    /**
     * Highlights the selected sex option and greys out the other by swapping backgrounds, icons
     * and text colours.
     */
    void sexStatus() {
        if (!isSex) {
            sale_house_sex_man_layout.setBackgroundResource(R.drawable.shape_et_bg);
            sale_house_sex_man_iv.setImageResource(R.drawable.man);
            sale_house_sex_man_tv.setTextColor(getResources().getColor(R.color.ant_title));
            sale_house_sex_woman_layout.setBackgroundResource(R.drawable.shape_et_gray_bg);
            sale_house_sex_woman_iv.setImageResource(R.drawable.woman);
            sale_house_sex_woman_tv.setTextColor(getResources().getColor(R.color.ant_font_light_gray));
        } else {
            sale_house_sex_man_layout.setBackgroundResource(R.drawable.shape_et_gray_bg);
            sale_house_sex_man_iv.setImageResource(R.drawable.man1);
            sale_house_sex_man_tv.setTextColor(getResources().getColor(R.color.ant_font_light_gray));
            sale_house_sex_woman_layout.setBackgroundResource(R.drawable.shape_et_bg);
            sale_house_sex_woman_iv.setImageResource(R.drawable.woman1);
            sale_house_sex_woman_tv.setTextColor(getResources().getColor(R.color.ant_title));
        }
    }

    /**
     * Callback from the presenter that writes the chosen string into the matching label.
     * rightClick later reads these labels back through the getters.
     */
    @Override
    public void selectData(SaleHouseEnum flag, String data) {
        switch (flag) {
            case SALE_TYPE://类型
                setTypeData(data);
                break;
            case SALE_AREA://区域
                setAreaData(data);
                break;
            case SALE_DECORATE://装修
                setDecorateData(data);
                break;
            case SALE_TOWARD://朝向
                setTowardData(data);
                break;
            case SALE_HOUSE_TYPE:
                setHouseType(data);
                break;
        }
    }

    /**
     * Loading display, hiding and file upload do nothing on this screen.
     */
    @Override
    public void showLoad(String context) {

    }

    @Override
    public void hideLoad() {

    }

    @Override
    public void uploadFile(String url, String path) {

    }

    /**
     * The label text is the stored selection, so whatever is displayed is exactly what rightClick
     * submits.
     */
    public String getTypeData() {
        return sale_house_type_data.getText().toString();
    }

    public void setTypeData(String pSale_house_type_data) {
        sale_house_type_data.setText(pSale_house_type_data);
    }

    public String getAreaData() {
        return sale_house_area_data.getText().toString();
    }

    public void setAreaData(String pSale_house_type_data) {
        sale_house_area_data.setText(pSale_house_type_data);
    }

    public String getDecorateData() {
        return sale_house_decorate_data.getText().toString();
    }

    public void setDecorateData(String pSale_house_type_data) {
        sale_house_decorate_data.setText(pSale_house_type_data);
    }

    public String getTowardData() {
        return sale_house_toward_data.getText().toString();
    }

    public void setTowardData(String pSale_house_type_data) {
        sale_house_toward_data.setText(pSale_house_type_data);
    }

    public String getHouseTypeData() {
        return houseTypeTv.getText().toString();
    }

    public void setHouseType(String pSale_house_type_data) {
        houseTypeTv.setText(pSale_house_type_data);
    }

    /**
     * Expects exactly six characters, such as 3房2厅1卫, and takes the characters at positions 0, 2
     * and 4 to give "3,2,1". A count with two digits makes the length differ from 6, and "" is
     * returned.
     */
    public String getApartment() {
        String apartment = "";
        if (!TextUtils.isEmpty(getHouseTypeData())) {
            if (getHouseTypeData().length() == 6) {
                String[] lStrings = new String[]{getHouseTypeData().substring(0, 1),
                        getHouseTypeData().substring(2, 3),
                        getHouseTypeData().substring(4, 5)};
                apartment = lStrings[0] + "," + lStrings[1] + "," + lStrings[2];
            }
        }
        return apartment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static collections in Bimp and BimpTwo when the screen is destroyed.
        Bimp.drr.clear();
        Bimp.url.clear();
        BimpTwo.drrTwo.clear();
        BimpTwo.urlTwo.clear();
    }
}
