/*
 * Binds the user's own listings into rows with title, price, address, first picture, up to three
 * tag labels, and either a region-and-distance pair or an area-and-layout pair depending on
 * PutClass. An edit mode, switched by setEditor, shows an edit icon on each row whose tap reports
 * the row position to an EditorListener set from outside. setEditor calls notifyDataSetChanged so
 * every visible row rebinds with the new icon visibility. PutType and PutClass are dereferenced
 * directly and must not be null.
 */
package com.galnebex.ant.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galnebex.ant.R;
import com.galnebex.ant.common.adapter.list.BaseViewHolder;
import com.galnebex.ant.common.adapter.list.SuperAdapter;
import com.galnebex.ant.model.MyReleaseModel;
import com.galnebex.ant.common.help.Ip;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MyReleaseAdapter extends SuperAdapter<MyReleaseModel> {

    /**
     * Read by onBind for the edit icon; change it through setEditor so rows rebind.
     */
    private boolean isEditor = false;

    EditorListener mEditorListener;
    DecimalFormat df = new DecimalFormat("#.##");
    /**
     * One decimal, trailing zero dropped: 2.46 prints "2.5" and 3.0 prints "3".
     */
    DecimalFormat dfOne = new DecimalFormat("#.#");

    /**
     * Center-crops and uses the default house drawable while loading and on failure.
     */
    ImageOptions imageOptions = new ImageOptions.
            Builder().setCrop(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP).
            setLoadingDrawableId(R.drawable.default_house_item).
            setFailureDrawableId(R.drawable.default_house_item).
            build();

    public MyReleaseAdapter(Context context, List<MyReleaseModel> data, int layoutResId) {
        super(context, data, layoutResId);

    }

    @Override
    protected void onBind(int viewType, BaseViewHolder holder, int position, final MyReleaseModel item) {
        holder.setText(R.id.my_release_item_title, item.Title);

        if (item.PutType.equals("2")) {
            // Rent is truncated to whole yuan: "2500.8" shows "2500元/月".
            holder.setText(R.id.my_release_item_price_tv, TextUtils.isEmpty(item.Price) ? "" : (int) Double.valueOf(item.Price).doubleValue() + "元/月");
        } else if (!TextUtils.isEmpty(item.Price) && !TextUtils.isEmpty(item.AreaOf)) {

            // Price is given in units of 10,000 yuan
            double price = Double.valueOf(item.Price) * 10000;
            double areaOf = Double.valueOf(item.AreaOf);

            // Truncated to whole yuan rather than formatted with decimals: Price "150" and AreaOf
            // "90" give 1,500,000 / 90 = 16666.67, shown as "16666元/m²".
            holder.setText(R.id.my_release_item_price_tv, (int) (price / areaOf) + "元/m²");
        } else {
            holder.setText(R.id.my_release_item_price_tv, "");
        }

        holder.setText(R.id.my_release_item_address_tv, item.Address);

        if (!TextUtils.isEmpty(item.ImgUrl)) {
            String[] mUrl = item.ImgUrl.split(",");
            // Only the first comma-separated entry is used, and it is always joined to Ip.ANT2_IP.
            x.image().bind((ImageView) holder.getView(R.id.my_release_item_iv), Ip.ANT2_IP + mUrl[0], imageOptions);

        } else {
            x.image().bind((ImageView) holder.getView(R.id.my_release_item_iv), Ip.ANT2_IP + "aa", imageOptions);
        }

        // All three labels are hidden first so a row recycled from an item with more tags keeps no
        // stale labels; the checks below re-show only as many labels as there are tags, and tags
        // past the third are not shown.
        holder.getView(R.id.my_release_item_label_tv1).setVisibility(View.GONE);
        holder.getView(R.id.my_release_item_label_tv2).setVisibility(View.GONE);
        holder.getView(R.id.my_release_item_label_tv3).setVisibility(View.GONE);
        // Tags are separated by tabs or by commas
        if (!TextUtils.isEmpty(item.Tags)) {
            String[] Tags;
            // A tab anywhere selects tab splitting, so "a\tb,c" yields "a" and "b,c".
            if (item.Tags.indexOf("\t") != -1) {
                Tags = item.Tags.split("\t");
            } else {
                Tags = item.Tags.split(",");
            }
            if (Tags.length > 0) {
                System.out.println(Tags[0]);
                holder.getView(R.id.my_release_item_label_tv1).setVisibility(View.VISIBLE);
                holder.setText(R.id.my_release_item_label_tv1, Tags[0]);
            }
            if (Tags.length > 1) {
                System.out.println(Tags[1]);
                holder.getView(R.id.my_release_item_label_tv2).setVisibility(View.VISIBLE);
                holder.setText(R.id.my_release_item_label_tv2, Tags[1]);
            }
            if (Tags.length > 2) {
                System.out.println(Tags[2]);
                holder.getView(R.id.my_release_item_label_tv3).setVisibility(View.VISIBLE);
                holder.setText(R.id.my_release_item_label_tv3, Tags[2]);
            }
        }

        // Refreshed on each bind so rows follow the current edit mode.
        if (isEditor)
            holder.getView(R.id.my_release_item_editor_iv).setVisibility(View.VISIBLE);
        else
            holder.getView(R.id.my_release_item_editor_iv).setVisibility(View.GONE);

        // Reports the position captured at bind time; the handler is attached even while the icon
        // is hidden.
        holder.getView(R.id.my_release_item_editor_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEditorListener != null)
                    mEditorListener.editor(position);
            }
        });

        // Class "1" shows region name and distance; other classes reuse the region text for floor
        // area and the distance text for room layout.
        if (item.PutClass.equals("1")) {
            holder.getView(R.id.my_release_item_region_iv).setVisibility(View.VISIBLE);
            holder.getView(R.id.my_release_item_distance).setVisibility(View.VISIBLE);
            holder.setText(R.id.my_release_item_region_tv, item.AreaName);


            if (!TextUtils.isEmpty(item.distance)) {
                // Distance "12.0" shows "12km"; an empty distance shows "0km" rather than hiding
                // the view.
                holder.setText(R.id.my_release_item_distance, dfOne.format(Double.valueOf(item.distance).doubleValue()) + "km");
            } else
                holder.setText(R.id.my_release_item_distance, "0km");
        } else {
            // Truncated: AreaOf "89.7" shows "89m²".
            holder.setText(R.id.my_release_item_region_tv, TextUtils.isEmpty(item.AreaOf) ? "" : (int) Double.valueOf(item.AreaOf).doubleValue() + "m²");

            if (!TextUtils.isEmpty(item.Apartment)) {
                String[] type = item.Apartment.split(",");
                // Layout "2,1,1" shows "2房1厅1卫"; fewer than three parts hides the text.
                if (type.length >= 3) {
                    holder.getView(R.id.my_release_item_distance).setVisibility(View.VISIBLE);
                    holder.setText(R.id.my_release_item_distance,
                            type[0] + "房" + type[1] + "厅" + type[2] + "卫");
                } else
                    holder.getView(R.id.my_release_item_distance).setVisibility(View.GONE);
            } else
                holder.getView(R.id.my_release_item_distance).setVisibility(View.GONE);

            holder.getView(R.id.my_release_item_region_iv).setVisibility(View.GONE);
        }

    }

    /**
     * notifyDataSetChanged rebinds every visible row so the edit icon appears or disappears at
     * once.
     */
    public void setEditor(boolean pEditor) {
        isEditor = pEditor;
        notifyDataSetChanged();
    }

    public void setEditorListener(EditorListener pEditorListener) {
        mEditorListener = pEditorListener;
    }

    public interface EditorListener {
        void editor(int position);
    }


}
