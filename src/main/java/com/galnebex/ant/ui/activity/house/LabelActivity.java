/*
 * Lets the user pick labels from a tag list, add new labels, and delete labels in edit mode.
 * Pressing back returns the selected labels as the "result" string list. The list is built from
 * labels saved in preferences under LABEL_HISTORY, followed by six built-in labels. Adding a label
 * puts it at the front of the saved history. Deleting a label removes it from both the list and
 * the saved history. The flag field switches the adapter between plain tags and tags with a delete
 * icon.
 */
package com.galnebex.ant.ui.activity.house;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.common.utils.PreferencesUtils;
import com.galnebex.ant.ant2.view.FlowLayout;
import com.galnebex.ant.lable.TagAdapter;
import com.galnebex.ant.lable.TagFlowLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_label)
public class LabelActivity extends BaseFragmentActivity {

    /**
     * The stored value is each label followed by a comma, e.g. "a,b,", in most-recent-first order.
     */
    public static final String LABEL_HISTORY = "label_history";

    @ViewInject(R.id.title_right_tv)
    private TextView right;

    @ViewInject(R.id.title_name)
    private TextView title;

    @ViewInject(R.id.label_tv)
    private EditText label_tv;

    @ViewInject(R.id.label_flow)
    private TagFlowLayout mTagFlowLayout;

    private List<String> mVals;

    /**
     * false renders plain tags; true renders tags with a delete icon. It is toggled by rightClick,
     * and the adapter reads it on every redraw.
     */
    public boolean flag = false;

    TagAdapter mTagAdapter;

    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        title.setText("标签");
        right.setText("编辑");
        right.setVisibility(View.VISIBLE);
        initSearchHistory();
        final LayoutInflater mInflater = LayoutInflater.from(this);
        mTagAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, final int position, String o) {
                View view;
                if (!flag) {
                    TextView tv = (TextView) mInflater.inflate(R.layout.label_tv,
                            mTagFlowLayout, false);
                    view = tv;
                    tv.setText(o);
                    AutoUtils.autoSize(tv);
                } else {
                    view = mInflater.inflate(R.layout.label_tv2,
                            mTagFlowLayout, false);
                    TextView tv = (TextView) view.findViewById(R.id.tv);
                    ImageView iv = (ImageView) view.findViewById(R.id.iv);
                    tv.setText(o);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes by the position captured when the view was built;
                            // notifyDataChanged rebuilds every view, so later positions are
                            // correct again. A built-in label that is deleted is missing from the
                            // store, but addString adds it back on the next start.
                            String removeStr = mVals.remove(position);
                            notifyDataChanged();
                            removeHistory(removeStr);
                        }
                    });
                    AutoUtils.autoSize(view);
                }
                return view;
            }
        };
        mTagFlowLayout.setAdapter(mTagAdapter);
    }


    @Event(R.id.btn_left)
    private void backClick(View view) {
        // Selected positions are indexes into mVals, so they are mapped to label strings; the
        // activity finishes whether or not a result was set.
        if (mTagFlowLayout.getSelectedList() != null) {
            ArrayList<String> result = new ArrayList<>();
            for (Integer integer : mTagFlowLayout.getSelectedList()) {
                result.add(mVals.get(integer));
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("result", result);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Event(R.id.label_save)
    private void saveClick(View view) {
        // Checks run in order: non-empty, not already in the list (exact, untrimmed match), then
        // at most 10 characters. An 11-character label is rejected, and " a" is treated as
        // different from "a".
        if (TextUtils.isEmpty(getLabel())) {
            showShortToast("请输入标签");
        } else {
            if (mVals.contains(getLabel())) {
                showToast("该标签已存在");
            } else {
                if (getLabel().length() > 10) {
                    showToast("标签字数过长");
                } else {
                    mVals.add(getLabel());
                    mTagAdapter.notifyDataChanged();
                    saveSearchHistory(getLabel());
                }

            }
        }

    }

    @Event(R.id.title_right_tv)
    private void rightClick(View view) {
        // The button text is itself the mode state: "编辑" means view mode, so this tap enters edit
        // mode.
        if ("编辑".equals(getRight())) {
            right.setText("保存");
            flag = true;
        } else {
            right.setText("编辑");
            flag = false;
        }
        mTagAdapter.notifyDataChanged();
    }

    String getRight() {
        return right.getText().toString().trim();
    }

    String getLabel() {
        return label_tv.getText().toString();
    }

    /**
     * String.split drops trailing empty strings, so "a,b," gives [a, b], while an empty store
     * gives [""] and takes the isEmpty branch. Every branch ends in addString, so the built-in
     * labels are always present.
     */
    public void initSearchHistory() {
        String longhistory = PreferencesUtils.getString(context, LABEL_HISTORY, "");
        String[] hisArrays = longhistory.split(",");
        if (hisArrays.length == 0) {
            mVals = new ArrayList<>();
            addString();
        } else if (hisArrays.length == 1) {
            if (TextUtils.isEmpty(hisArrays[0])) {
                mVals = new ArrayList<>();
                addString();
            } else {
                mVals = new ArrayList<>(Arrays.asList(hisArrays));
                addString();
            }
        } else {
            mVals = new ArrayList<>(Arrays.asList(hisArrays));
            addString();
        }
    }

    /**
     * Appends only the labels that are missing, after the history, so saved labels appear first
     * and the built-ins are never duplicated.
     */
    void addString() {
        if (!mVals.contains("全款91折")) mVals.add("全款91折");
        if (!mVals.contains("小户型")) mVals.add("小户型");
        if (!mVals.contains("品牌地产")) mVals.add("品牌地产");
        if (!mVals.contains("板楼")) mVals.add("板楼");
        if (!mVals.contains("毛坯")) mVals.add("毛坯");
        if (!mVals.contains("精装修")) mVals.add("精装修");
    }

    protected void saveSearchHistory(String text) {
        if (text.length() >= 1) {
            String longhistory = PreferencesUtils.getString(context, LABEL_HISTORY, "");
            String[] tmpHistory = longhistory.split(",");
            // The first equal entry is removed before the label is inserted at index 0. For
            // example, store "a,b," with text "b" becomes "b,a,".
            ArrayList<String> history = new ArrayList<>(Arrays.asList(tmpHistory));
            if (history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    if (text.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
                history.add(0, text);
            }
            if (history.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    stringBuilder.append(history.get(i) + ",");
                }
                PreferencesUtils.putString(context, LABEL_HISTORY, stringBuilder.toString());
            } else {
                PreferencesUtils.putString(context, LABEL_HISTORY, text + ",");
            }
        }
    }

    /**
     * Removes only the first matching entry and writes the rest back. For example, "b,a," minus
     * "a" becomes "b,", and removing the last label stores an empty string.
     */
    public void removeHistory(String text) {
        if (text.length() >= 1) {
            String longhistory = PreferencesUtils.getString(context, LABEL_HISTORY, "");
            String[] tmpHistory = longhistory.split(",");
            ArrayList<String> history = new ArrayList<>(Arrays.asList(tmpHistory));
            if (history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    if (text.equals(history.get(i))) {
                        history.remove(i);
                        break;
                    }
                }
            }
            if (history.size() > 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < history.size(); i++) {
                    stringBuilder.append(history.get(i) + ",");
                }
                PreferencesUtils.putString(context, LABEL_HISTORY, stringBuilder.toString());
            } else {
                PreferencesUtils.putString(context, LABEL_HISTORY, "");
            }
        }
    }
}
