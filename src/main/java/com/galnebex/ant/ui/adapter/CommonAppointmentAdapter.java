/*
 * Binds one appointment record per row: the community name, an accepted or not-accepted label, the
 * booking time, the booker's name and phone, and an experts line that shows only for some record
 * types.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.view.View;

import com.galnebex.ant.R;
import com.galnebex.ant.common.adapter.list.BaseViewHolder;
import com.galnebex.ant.common.adapter.list.SuperAdapter;
import com.galnebex.ant.model.CommonAppointmentModel;

import java.util.List;

/**
 *@info: 常用预约记录列表 Adapter
 */
public class CommonAppointmentAdapter extends SuperAdapter<CommonAppointmentModel> {

    public CommonAppointmentAdapter(Context context, List<CommonAppointmentModel> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    protected void onBind(int viewType, BaseViewHolder holder, int position, CommonAppointmentModel item) {
        holder.setText(R.id.common_appointment_community_name, item.CommunityName); //小区名
        // Only the exact string "false" gives 未受理; "true", null or any other value shows 已受理.
        holder.setText(R.id.common_appointment_type, "false".equals(item.IsStatus) ? "未受理" : "已受理");
        holder.setText(R.id.common_appointment_time, "预约时间：" + item.PostDate);
        holder.setText(R.id.common_appointment_name, "预约人：" + item.CustomName);
        holder.setText(R.id.common_appointment_phone, "电话：" + item.Phone);

        // Type "1" hides the experts block. Any other Type, null included, shows it filled with
        // CustomName and Phone, the same values as the booker fields.
        if ("1".equals(item.Type)) {
            holder.getView(R.id.common_appointment_experts_layout).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.common_appointment_experts_layout).setVisibility(View.VISIBLE);
            holder.setText(R.id.common_appointment_experts_name, item.CustomName + "：" + item.Phone);
        }
    }
}
