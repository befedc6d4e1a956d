/*
 * Shows a full-screen, focusable popup with two tabbed option lists and reports a tapped entry to
 * a registered listener. One list holds size ranges picked by flag and type, and the other holds
 * fixed finish choices. The constructor inflates the layout, fills both lists from the static
 * getData with side 0 and side 1, and wires tab clicks that swap which list is visible. Tapping an
 * entry dismisses the popup before calling ConditionsMoreListener.onItem with the side index and
 * the entry's label, and a lift above the content's top view also dismisses it. The listener is
 * read at tap time, so setConditionsMoreListener may be called after construction.
 */
package com.galnebex.ant.ui.activity.house.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnebex.ant.R;
import com.galnebex.ant.ui.adapter.HousePopAdapter;

import java.util.ArrayList;
import java.util.List;

public class HouseMorePop extends PopupWindow {
    private Activity mActivity;
    private View mView;
    private TextView leftTv;
    private TextView rightTv;
    private LinearLayout pop_more_layout;
    private ListView mLeftListView;
    private HousePopAdapter mLeftHousePopAdapter;
    private ListView mRightListView;
    private HousePopAdapter mRightHousePopAdapter;
    /**
     * Package-private and null until setConditionsMoreListener is called; both item handlers check
     * for null, so taps made without a listener only dismiss.
     */
    ConditionsMoreListener mMoreListener;

    /**
     * item is 0 for the left list or 1 for the right list, and name is the tapped label exactly as
     * that list shows it.
     */
    public interface ConditionsMoreListener {
        void onItem(int item, String name);
    }


    /**
     * flag and type go only to getData for the left list; the right list never depends on them.
     * The constructor does not show the popup, so the caller must display it.
     */
    public HouseMorePop(Activity pActivity, int flag, int type) {
        mActivity = pActivity;
        mView = View.inflate(mActivity, R.layout.pop_more_layout, null);

        leftTv = (TextView) mView.findViewById(R.id.pop_more_left_tv);
        rightTv = (TextView) mView.findViewById(R.id.pop_more_right_tv);
        pop_more_layout = (LinearLayout) mView.findViewById(R.id.pop_more_layout);

        mLeftListView = (ListView) mView.findViewById(R.id.pop_more_left_list);
        // An unmatched flag, or flag 3 with a type outside 0 to 6, gives an empty list, and the
        // left tab then shows no rows.
        mLeftHousePopAdapter = new HousePopAdapter(mActivity, getData(0, flag, type), R.layout.pop_house_item);
        mLeftListView.setAdapter(mLeftHousePopAdapter);

        mRightListView = (ListView) mView.findViewById(R.id.pop_more_right_list);
        mRightHousePopAdapter = new HousePopAdapter(mActivity, getData(1, flag, type), R.layout.pop_house_item);
        mRightListView.setAdapter(mRightHousePopAdapter);

        // Selecting a tab changes three things together: the container background, both label
        // colors and which list is visible. The right tab handler mirrors this, so edits to one
        // handler should be matched in the other.
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_more_layout.setBackgroundResource(R.drawable.pop_more_one);
                leftTv.setTextColor(mActivity.getResources().getColor(R.color.ant_title));
                rightTv.setTextColor(mActivity.getResources().getColor(R.color.ant_font_black));

                // GONE takes the hidden list out of layout rather than only hiding its drawing.
                mRightListView.setVisibility(View.GONE);
                mLeftListView.setVisibility(View.VISIBLE);
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_more_layout.setBackgroundResource(R.drawable.pop_more_two);
                leftTv.setTextColor(mActivity.getResources().getColor(R.color.ant_font_black));
                rightTv.setTextColor(mActivity.getResources().getColor(R.color.ant_title));

                mRightListView.setVisibility(View.VISIBLE);
                mLeftListView.setVisibility(View.GONE);
            }
        });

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

        //mView注册一个触摸的监听，点击内容区域上方时关闭
        mView.setOnTouchListener(new View.OnTouchListener() {

            // Every touch that reaches mView is consumed by returning true. Only an ACTION_UP
            // whose y is less than the top offset of pop_house_more_top dismisses: with that top
            // at 300, a lift at y 120 closes the popup and a lift at 350 does not.
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // The top is read on each event rather than cached, so it reflects the position
                // after layout.
                int height = mView.findViewById(R.id.pop_house_more_top).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

        mLeftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before the callback means the listener runs with this popup already
                // closed, even if it opens another popup or changes the screen.
                dismiss();
                if (null != mMoreListener) {
                    // The label comes from the adapter's mList at the clicked position, so it
                    // matches the string getData produced for that row; for example, position 2
                    // with flag 1 yields the third size label.
                    mMoreListener.onItem(0, mLeftHousePopAdapter.mList.get(position));
                }
            }
        });

        mRightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (null != mMoreListener) {
                    // Right-list taps report side 1 with the chosen finish label; position 0
                    // reports the first, catch-all entry.
                    mMoreListener.onItem(1, mRightHousePopAdapter.mList.get(position));
                }
            }
        });
    }

    /**
     * Builds a new list on every call, so callers may change the result freely. Side 0 picks
     * size-range labels by flag, and for flag 3 also by type. Side 1 returns the six finish labels
     * whatever flag and type are, and any other side returns an empty list.
     */
    public static List<String> getData(int side, int flag, int type) {
        List<String> list = new ArrayList<String>();

        if (side == 0) {
            switch (flag) {
                // Flags 1 and 2 produce the same eight labels as flag 3 with type 0.
                case 1:
                    list.add("不限");
                    list.add("60平方以下");
                    list.add("60-90平方");
                    list.add("90-120平方");
                    list.add("120-150平方");
                    list.add("150-190平方");
                    list.add("190-250平方");
                    list.add("250平方以上");
                    break;
                case 2:
                    list.add("不限");
                    list.add("60平方以下");
                    list.add("60-90平方");
                    list.add("90-120平方");
                    list.add("120-150平方");
                    list.add("150-190平方");
                    list.add("190-250平方");
                    list.add("250平方以上");
                    break;
                case 3:
                    // Within flag 3, types 1, 2 and 6 share one eight-label set, type 3 matches
                    // flag 4, type 4 matches flag 5, and type 5 matches flag 6. Types 4 and 5 give
                    // nine labels and the others give eight.
                    if (type == 0) {
                        list.add("不限");
                        list.add("60平方以下");
                        list.add("60-90平方");
                        list.add("90-120平方");
                        list.add("120-150平方");
                        list.add("150-190平方");
                        list.add("190-250平方");
                        list.add("250平方以上");
                    } else if (type == 1) {
                        list.add("不限");
                        list.add("60平方以下");
                        list.add("60-80平方");
                        list.add("80-100平方");
                        list.add("100-140平方");
                        list.add("140-200平方");
                        list.add("200-250平方");
                        list.add("250平方以上");
                    } else if (type == 2) {
                        list.add("不限");
                        list.add("60平方以下");
                        list.add("60-80平方");
                        list.add("80-100平方");
                        list.add("100-140平方");
                        list.add("140-200平方");
                        list.add("200-250平方");
                        list.add("250平方以上");
                    } else if (type == 3) {
                        list.add("不限");
                        list.add("40平方以下");
                        list.add("40-70平方");
                        list.add("70-100平方");
                        list.add("100-150平方");
                        list.add("150-200平方");
                        list.add("200-300平方");
                        list.add("300平方以上");
                    } else if (type == 4) {
                        list.add("不限");
                        list.add("100平方以下");
                        list.add("100-150平方");
                        list.add("150-200平方");
                        list.add("200-400平方");
                        list.add("400-600平方");
                        list.add("600-1000平方");
                        list.add("1000-2000平方");
                        list.add("2000平方以上");
                    } else if (type == 5) {
                        list.add("不限");
                        list.add("200平方以下");
                        list.add("200-400平方");
                        list.add("400-600平方");
                        list.add("600-800平方");
                        list.add("800-1000平方");
                        list.add("1000-2000平方");
                        list.add("2000-4000平方");
                        list.add("4000平方以上");
                    } else if (type == 6) {
                        list.add("不限");
                        list.add("60平方以下");
                        list.add("60-80平方");
                        list.add("80-100平方");
                        list.add("100-140平方");
                        list.add("140-200平方");
                        list.add("200-250平方");
                        list.add("250平方以上");
                    }
                    // A type outside 0 to 6 adds nothing here, so the list stays empty.
                    break;
                case 4:
                    list.add("不限");
                    list.add("40平方以下");
                    list.add("40-70平方");
                    list.add("70-100平方");
                    list.add("100-150平方");
                    list.add("150-200平方");
                    list.add("200-300平方");
                    list.add("300平方以上");
                    break;
                case 5:
                    list.add("不限");
                    list.add("100平方以下");
                    list.add("100-150平方");
                    list.add("150-200平方");
                    list.add("200-400平方");
                    list.add("400-600平方");
                    list.add("600-1000平方");
                    list.add("1000-2000平方");
                    list.add("2000平方以上");
                    break;
                case 6:
                    list.add("不限");
                    list.add("200平方以下");
                    list.add("200-400平方");
                    list.add("400-600平方");
                    list.add("600-800平方");
                    list.add("800-1000平方");
                    list.add("1000-2000平方");
                    list.add("2000-4000平方");
                    list.add("4000平方以上");
                    break;
            }
        } else if (side == 1) {
            list.add("全部");
            list.add("毛坯");
            list.add("简装");
            list.add("精装");
            list.add("公司装修");
            list.add("中等装修");
        }
        return list;
    }

    /**
     * Replaces any earlier listener; passing null makes taps only dismiss.
     */
    public void setConditionsMoreListener(ConditionsMoreListener pConditionsListener) {
        this.mMoreListener = pConditionsListener;
    }
}
