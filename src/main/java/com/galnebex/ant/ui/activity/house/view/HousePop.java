/*
 * Shows a full-screen, focusable popup with one list of filter options and reports the tapped
 * option to a registered listener. The action argument selects the list: 0 takes area names from
 * the supplied AreaModel list and falls back to fixed defaults when it is empty. Other values go
 * to the static getData along with flag, type and putType. Tapping a row dismisses the popup and
 * then calls ConditionsListener.onItem with the same action, the row's label and its position,
 * while a close control and a lift above the content's top view only dismiss it.
 */
package com.galnebex.ant.ui.activity.house.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.ListUtils;
import com.galnebex.ant.model.AreaModel;
import com.galnebex.ant.ui.adapter.HousePopAdapter;

import java.util.ArrayList;
import java.util.List;

public class HousePop extends PopupWindow {
    private Activity mActivity;
    private View mView;
    private ListView mListView;
    private HousePopAdapter mHousePopAdapter;
    /**
     * Null until setConditionsListener is called; taps made before that only dismiss.
     */
    ConditionsListener mConditionsListener;
    /**
     * Held so that getArea can read it; the constructor assigns it before building the adapter,
     * which getArea needs.
     */
    List<AreaModel> mAreaModels;

    public interface ConditionsListener {
        /**
         * action echoes the constructor's action, name is the row label, and atnum is the row
         * position; where a list opens with a catch-all row, that row is position 0.
         */
        void onItem(int action, String name, int atnum);
    }

    /**
     * Only action chooses between getArea and getData. flag, type and putType matter only when
     * action is not 0, and putType only for price lists with flag 4 to 6.
     */
    public HousePop(Activity pActivity, int action, List<AreaModel> pAreaModels, int flag, int type, int putType) {
        mActivity = pActivity;
        mAreaModels = pAreaModels;
        mView = View.inflate(mActivity, R.layout.pop_house, null);
        mListView = (ListView) mView.findViewById(R.id.pop_house_list);

        // action is passed to getData as kind, so action 1 gives room counts, 2 gives price
        // ranges, and any value other than 0, 1 or 2 gives the property-kind list.
        mHousePopAdapter = new HousePopAdapter(mActivity, action == 0 ? getArea() : getData(action, flag, type, putType), R.layout.pop_house_item);
        mListView.setAdapter(mHousePopAdapter);

        //设置弹出窗体的View
        this.setContentView(mView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x90000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // The pop_house_list_tv view dismisses without calling the listener, so no selection is
        // reported.
        mView.findViewById(R.id.pop_house_list_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //mView注册一个触摸的监听，点击内容区域上方时关闭
        mView.setOnTouchListener(new View.OnTouchListener() {

            // All touches on mView are consumed by returning true. An ACTION_UP whose y lies above
            // the top offset of pop_house_top dismisses; for example, with that top at 200, a lift
            // at y 80 closes the popup.
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                int height = mView.findViewById(R.id.pop_house_top).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissal comes first, so the listener runs with the popup already closed.
                dismiss();
                if (null != mConditionsListener) {
                    // With action 0 and a non-empty area list, position 0 is the catch-all row and
                    // position i + 1 is mAreaModels.get(i), so position 3 is the third area model.
                    mConditionsListener.onItem(action, mHousePopAdapter.mList.get(position), position);
                }
            }
        });
    }

    /**
     * Builds area labels from mAreaModels and puts one catch-all row in front, so the list has one
     * more entry than the models: two models give three rows. Entries keep the model order.
     */
    public List<String> getArea() {
        List<String> list;
        if (ListUtils.getSize(mAreaModels) > 0) {
            list = new ArrayList<>();
            list.add("全部");
            for (int i = 0; i < mAreaModels.size(); i++) {
                // Duplicate names stay as separate rows, so only the reported position tells them
                // apart.
                list.add(mAreaModels.get(i).AreaName);
            }
        } else {//如果数据是空的，使用默认区域
            // The fallback passes zeros for flag, type and putType because kind 0 uses none of
            // them.
            list = getData(0, 0, 0, 0);
        }
        return list;
    }

    /**
     * Returns a new list on each call. kind 0 is a fixed four-entry area list and 1 is either room
     * counts or a two-entry rent and sale choice. 2 is price ranges chosen by flag, type and
     * putType, and any other kind is the property-kind list.
     */
    public static List<String> getData(int kind, int flag, int type, int putType) {
        List<String> list = new ArrayList<String>();
        if (kind == 0) {
            list.add("全部");
            list.add("广益街道");
            list.add("澄华街道");
            list.add("凤翔街道");
        } else if (kind == 1) {
            // Flags 1 to 3 give room-count choices. Any other flag, including 0 and values above
            // 6, gives only the rent and sale entries, with no catch-all row.
            if (flag == 1 || flag == 2 || flag == 3) {
                list.add("全部");
                list.add("一房");
                list.add("二房");
                list.add("三房");
                list.add("四房");
                list.add("四房以上");
            } else {
                list.add("出租");
                list.add("出售");
            }

        } else if (kind == 2) {
            // A flag outside 1 to 6 matches no case and leaves the price list empty.
            switch (flag) {
                case 1:
                    list.add("不限");
                    list.add("5000元以下");
                    list.add("5000-6000元");
                    list.add("6000-7000元");
                    list.add("7000-8000元");
                    list.add("8000-10000元");
                    list.add("10000元以上");
                    break;
                case 2:
                    list.add("不限");
                    list.add("3000元以下");
                    list.add("3000-4000元");
                    list.add("4000-5000元");
                    list.add("5000-6000元");
                    list.add("6000-7000元");
                    list.add("7000-8000元");
                    list.add("8000-10000元");
                    list.add("10000元以上");
                    break;
                case 3:
                    // For flag 3, type picks the price scale; types 2 and 6 share one list, and a
                    // type outside 0 to 6 adds nothing.
                    if (type == 0) {
                        list.add("不限");
                        list.add("2000元/月以下");
                        list.add("2000-4000元/月");
                        list.add("4000-6000元/月");
                        list.add("6000-10000元/月");
                        list.add("10000-15000元/月");
                        list.add("15000-20000元/月");
                        list.add("20000-30000元/月");
                        list.add("30000-40000元/月");
                        list.add("40000元/月以上");
                    } else if (type == 1) {
                        list.add("不限");
                        list.add("1500元/月以下");
                        list.add("1500-2500元/月");
                        list.add("2500-3500元/月");
                        list.add("3500-5000元/月");
                        list.add("5000元/月以上");
                    } else if (type == 2) {
                        list.add("不限");
                        list.add("800元/月以下");
                        list.add("800-1200元/月");
                        list.add("1200-1800元/月");
                        list.add("1800-2500元/月");
                        list.add("2500-3500元/月");
                        list.add("3500-5000元/月");
                        list.add("5000元/月以上");
                    } else if (type == 3) {
                        list.add("不限");
                        list.add("2000元/月以下");
                        list.add("2000-4000元/月");
                        list.add("4000-6000元/月");
                        list.add("6000-10000元/月");
                        list.add("10000-15000元/月");
                        list.add("15000-20000元/月");
                        list.add("20000-30000元/月");
                        list.add("30000元/月以上");
                    } else if (type == 4) {
                        list.add("不限");
                        list.add("1000元/月以下");
                        list.add("1000-2000元/月");
                        list.add("2000-4000元/月");
                        list.add("4000-6000元/月");
                        list.add("6000-8000元/月");
                        list.add("8000-10000元/月");
                        list.add("10000-20000元/月");
                        list.add("20000元/月以上");
                    } else if (type == 5) {
                        list.add("不限");
                        list.add("2000元/月以下");
                        list.add("2000-4000元/月");
                        list.add("4000-6000元/月");
                        list.add("6000-8000元/月");
                        list.add("8000-10000元/月");
                        list.add("10000-20000元/月");
                        list.add("20000-40000元/月");
                        list.add("40000元/月以上");
                    } else if (type == 6) {
                        list.add("不限");
                        list.add("800元/月以下");
                        list.add("800-1200元/月");
                        list.add("1200-1800元/月");
                        list.add("1800-2500元/月");
                        list.add("2500-3500元/月");
                        list.add("3500-5000元/月");
                        list.add("5000元/月以上");
                    }
                    break;
                case 4:
                    // For flags 4 to 6, putType 1 gives labels without the per-month unit, while
                    // any other putType, including 0, gives monthly ranges.
                    if (putType == 1) {
                        list.add("不限");
                        list.add("10000元以下");
                        list.add("10000-20000元");
                        list.add("20000-30000元");
                        list.add("30000-40000元");
                        list.add("40000-60000元");
                        list.add("60000元以上");
                    } else {
                        // The monthly ranges for flags 4, 5 and 6 repeat those of flag 3 with
                        // types 3, 4 and 5 in that order.
                        list.add("不限");
                        list.add("2000元/月以下");
                        list.add("2000-4000元/月");
                        list.add("4000-6000元/月");
                        list.add("6000-10000元/月");
                        list.add("10000-15000元/月");
                        list.add("15000-20000元/月");
                        list.add("20000-30000元/月");
                        list.add("30000元/月以上");
                    }

                    break;
                case 5:
                    if (putType == 1) {
                        list.add("不限");
                        list.add("5000元以下");
                        list.add("5000-6000元");
                        list.add("6000-8000元");
                        list.add("8000-10000元");
                        list.add("10000-20000元");
                        list.add("20000元以上");
                    } else {
                        list.add("不限");
                        list.add("1000元/月以下");
                        list.add("1000-2000元/月");
                        list.add("2000-4000元/月");
                        list.add("4000-6000元/月");
                        list.add("6000-8000元/月");
                        list.add("8000-10000元/月");
                        list.add("10000-20000元/月");
                        list.add("20000元/月以上");
                    }

                    break;
                case 6:
                    if (putType == 1) {
                        list.add("不限");
                        list.add("3000元以下");
                        list.add("3000-4000元");
                        list.add("4000-6000元");
                        list.add("6000-8000元");
                        list.add("8000-10000元");
                        list.add("10000元以上");
                    } else {
                        list.add("不限");
                        list.add("2000元/月以下");
                        list.add("2000-4000元/月");
                        list.add("4000-6000元/月");
                        list.add("6000-8000元/月");
                        list.add("8000-10000元/月");
                        list.add("10000-20000元/月");
                        list.add("20000-40000元/月");
                        list.add("40000元/月以上");
                    }
                    break;
            }
        } else {
            // Reached for any kind other than 0, 1 and 2, including negative values.
            list.add("不限");
            list.add("新房");
            list.add("二手房");
            list.add("商铺");
            list.add("写字楼");
            list.add("厂房");
        }
        return list;
    }

    /**
     * Replaces any earlier listener; null makes row taps only dismiss.
     */
    public void setConditionsListener(ConditionsListener pConditionsListener) {
        this.mConditionsListener = pConditionsListener;
    }
}
