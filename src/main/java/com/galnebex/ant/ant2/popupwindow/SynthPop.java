/*
 * Full-screen popup listing the given strings through a SysthPopAdapter over a dimmed backdrop.
 * Tapping a row dismisses and, when a ConditionsListener is set, reports that row's string and
 * index; pop_synth_list_tv only dismisses. Unlike the other popups here, the root touch handler
 * closes on a release above the top of pop_synth_top rather than below it.
 */
package com.galnebex.ant.ant2.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.adapter.SysthPopAdapter;

import java.util.List;

public class SynthPop extends PopupWindow {
    private View mView;
    public List<String> mDatas;
    private Activity mActivity;
    private ListView mListView;
    private SysthPopAdapter mSynthPopAdapter;

    public SynthPop(Context context, List<String> datas) {
        mView = View.inflate(context, R.layout.pop_synth, null);
        mListView = (ListView) mView.findViewById(R.id.pop_synth_list);
        mSynthPopAdapter = new SysthPopAdapter(context, datas);
        mListView.setAdapter(mSynthPopAdapter);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);

        // ARGB value: black with alpha 0x90, dimming whatever lies behind the full-screen window.
        ColorDrawable dw = new ColorDrawable(0x90000000);

        this.setBackgroundDrawable(dw);


        mView.findViewById(R.id.pop_synth_list_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // Only touches that no child view consumed reach this root handler; getTop and
                // getY share mView's frame.
                int height = mView.findViewById(R.id.pop_synth_top).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release at y 100 with the top at 400 dismisses; one at y 500 does not.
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
                dismiss();
                // Checks the position against the adapter's current mDatas: with 3 entries,
                // position 3 or higher is dropped, after the popup has already closed.
                if (mConditionsListener != null && mSynthPopAdapter.mDatas.size() > position) {
                    mConditionsListener.onItem(mSynthPopAdapter.mDatas.get(position), position);
                }
            }
        });
    }


    ConditionsListener mConditionsListener;

    public interface ConditionsListener {
        public void onItem(String t, int pos);
    }

    public void setConditionsListener(ConditionsListener pConditionsListener) {
        this.mConditionsListener = pConditionsListener;
    }
}
