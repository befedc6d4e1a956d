/*
 * Backs a swipeable list of saved addresses in which each row shows a name, the joined address
 * text, a phone number and a check box, and a right-side back view holds edit and delete buttons.
 * Rows are read from the list given to the constructor, which the adapter never changes. getView
 * fills new or reused row views through a ViewHolder kept in the view's tag. Both buttons report
 * to the single listener set with setDeleteAddressItemListener, and until it is set their taps do
 * nothing.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.roamer.slidelistview.SlideBaseAdapter;
import com.roamer.slidelistview.SlideListView;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.model.AddressModel;

import java.util.List;

public class AddressAdapter extends SlideBaseAdapter {

    private List<AddressModel> mDatas;

    /**
     * Keeps the row's child views so a reused row is rebound without repeating the lookups; the
     * edit and delete buttons are found in the same view tree as the front row.
     */
    static class ViewHolder {
        CheckBox mAddressCb;
        TextView mAddressNameTv;
        TextView mAddressDefaultTv;
        TextView mAddressAreaTv;
        TextView mAddressPhoneTv;

        TextView tvDelete;
        TextView tvEdit;

        public ViewHolder(View view) {
            tvDelete = (TextView) view.findViewById(R.id.item_delete);
            tvEdit = (TextView) view.findViewById(R.id.item_edit);

            mAddressCb = (CheckBox) view.findViewById(R.id.address_cb);
            mAddressNameTv = (TextView) view.findViewById(R.id.address_name_tv);
            mAddressDefaultTv = (TextView) view.findViewById(R.id.address_default_tv);
            mAddressAreaTv = (TextView) view.findViewById(R.id.address_area_tv);
            mAddressPhoneTv = (TextView) view.findViewById(R.id.address_phone_tv);


            // getView's reuse branch reads this tag back and casts it, so the holder must be
            // stored here.
            view.setTag(this);
        }
    }

    public AddressAdapter(Context context, List<AddressModel> datas) {
        super(context);
        this.mDatas = datas;
    }


    @Override
    public int getFrontViewId(int position) {
        return R.layout.item_address;
    }

    @Override
    public int getLeftBackViewId(int position) {
        // Only the right side names a back layout, which matches the RIGHT slide mode returned for
        // every position.
        return 0;
    }

    @Override
    public SlideListView.SlideMode getSlideModeInPosition(int position) {
        return SlideListView.SlideMode.RIGHT;
    }

    @Override
    public int getRightBackViewId(int position) {
        return R.layout.item_cart_delete_view;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id shifts when earlier items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView gets a new row from createConvertView and a new holder; otherwise the
        // holder stored in the tag is reused.
        if (convertView == null) {
            convertView = createConvertView(position);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AddressModel address = mDatas.get(position);
        holder.mAddressNameTv.setText(address.UserName);
        // StreetName is placed between County and Address only when it is non-empty, and the parts
        // are joined with no separators.
        if (!TextUtils.isEmpty(address.StreetName)) {
            holder.mAddressAreaTv.setText(address.Province + address.City + address.County + address.StreetName + address.Address);
        } else {
            holder.mAddressAreaTv.setText(address.Province + address.City + address.County + address.Address);
        }
        holder.mAddressPhoneTv.setText(address.Phone);

        // A selectPosition of -1 makes the check box follow IsDefault, checked for "Y"; any other
        // value checks it only when it equals 1.
        if (address.selectPosition == -1) {
            holder.mAddressCb.setChecked("Y".equals(address.IsDefault));
        } else {

            holder.mAddressCb.setChecked(1==address.selectPosition);
        }
        // Both branches set the visibility, so a reused row never keeps the previous item's
        // default label.
        if ("Y".equals(address.IsDefault)) {
            holder.mAddressDefaultTv.setVisibility(View.VISIBLE);
        } else {
            holder.mAddressDefaultTv.setVisibility(View.GONE);
        }
        holder.tvEdit.setVisibility(View.VISIBLE);
        // Listeners are replaced on each bind, so each one holds the position and item from the
        // latest bind.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDeleteAddressItemListener != null) {
                    mDeleteAddressItemListener.editAdressItem(position);
                }
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mDeleteAddressItemListener != null) {
                    // AddressID is turned into a string by concatenation and passed with the row
                    // position.
                    mDeleteAddressItemListener.deleteAddressItem(address.AddressID + "", position);
                }
            }
        });


        return convertView;
    }

    /**
     * The one receiver for both edit and delete taps; it is null until set.
     */
    DeleteAddressItemListener mDeleteAddressItemListener;

    public void setDeleteAddressItemListener(DeleteAddressItemListener pDeleteAddressItemListener) {
        this.mDeleteAddressItemListener = pDeleteAddressItemListener;
    }

    public interface DeleteAddressItemListener {
        void deleteAddressItem(String aid, int dataposition);

        void editAdressItem(int dataposition);
    }
}
