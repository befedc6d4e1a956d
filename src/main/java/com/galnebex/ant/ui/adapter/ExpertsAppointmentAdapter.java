/*
 * Binds appointment records into list rows and forwards taps on a row's accept control to a
 * listener supplied from outside. The click handler captures the bound item and position, so the
 * listener learns which row was tapped. The listener field is read at tap time, so it may be set
 * after rows are bound.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.view.View;

import com.galnebex.ant.R;
import com.galnebex.ant.common.adapter.list.BaseViewHolder;
import com.galnebex.ant.common.adapter.list.SuperAdapter;
import com.galnebex.ant.model.ExpertsAppointmentModel;

import java.util.List;

public class ExpertsAppointmentAdapter extends SuperAdapter<ExpertsAppointmentModel> {

    /**
     * Null until setAcceptAppointmentListener is called; taps are ignored meanwhile.
     */
    AcceptAppointmentListener mAcceptAppointmentListener;

    public ExpertsAppointmentAdapter(Context context, List<ExpertsAppointmentModel> data, int layoutResId) {
        super(context, data, layoutResId);
    }

    @Override
    protected void onBind(int viewType, BaseViewHolder holder, int position, final ExpertsAppointmentModel item) {
        holder.setText(R.id.experts_appointment_community_name, item.CommunityName);
        // IsStatus is compared directly and must not be null; any value other than "1" hides the
        // control, so a recycled row keeps nothing from its previous item.
        if (item.IsStatus.equals("1")) {
            holder.getView(R.id.experts_appointment_type).setVisibility(View.VISIBLE);
        } else
            holder.getView(R.id.experts_appointment_type).setVisibility(View.GONE);

        holder.setText(R.id.experts_appointment_time, "预约时间：" + item.PostDate);
        holder.setText(R.id.experts_appointment_name, "预约人：" + item.CustomName);
        holder.setText(R.id.experts_appointment_phone, "电话：" + item.Phone);

        // A fresh handler replaces the previous one on every bind.
        holder.getView(R.id.experts_appointment_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAcceptAppointmentListener != null)
                    mAcceptAppointmentListener.acceptAppointment(item, position);
            }
        });

    }

    public void setAcceptAppointmentListener(AcceptAppointmentListener pAcceptAppointmentListener) {
        mAcceptAppointmentListener = pAcceptAppointmentListener;
    }

    public interface AcceptAppointmentListener {
        void acceptAppointment(ExpertsAppointmentModel item, int position);
    }

}
