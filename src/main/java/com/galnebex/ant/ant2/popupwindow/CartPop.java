/*
 * Shows a cart list in a full-width popup of caller-given height over a dimmed backdrop, backed by
 * a CartPopAdapter built from the given list. The constructor inflates the layout and wires the
 * adapter. It then installs three handlers: a clear button that forwards to ClearCartListener, a
 * root touch handler that dismisses on release below the top edge of pop_cart_top, and a row click
 * that forwards the row's model and index to ConditionsListener. Both listeners are optional and
 * may be set after construction, since each handler reads its field only at click time.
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
import com.galnebex.ant.ant2.adapter.CartPopAdapter;
import com.galnebex.ant.ant2.model.CartModel;

import java.util.List;

public class CartPop extends PopupWindow {
    private View mView;
    public List<CartModel> mDatas;
    private Activity mActivity;
    private ListView mListView;
    public CartPopAdapter mCartPopAdapter;

    public CartPop(Context context, List<CartModel> datas, int height) {
        mView = View.inflate(context, R.layout.pop_cart, null);
        mListView = (ListView) mView.findViewById(R.id.pop_cart_lv);
        mCartPopAdapter = new CartPopAdapter(context, datas);
        mListView.setAdapter(mCartPopAdapter);

        this.setContentView(mView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(height);
        this.setFocusable(true);

        // ColorDrawable takes ARGB, so this is black with alpha 0x90, and content behind the popup
        // shows through darkened.
        ColorDrawable dw = new ColorDrawable(0x90000000);

        this.setBackgroundDrawable(dw);


        mView.findViewById(R.id.cart_clear_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClearCartListener != null) {
                    mClearCartListener.clearCart();
                }
            }
        });

        mView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {

                // This local shadows the constructor's height parameter. getTop is relative to
                // mView, the same frame as event.getY, so a release at y 500 with the top at 300
                // dismisses, while one at y 200 keeps the popup open.
                int height = mView.findViewById(R.id.pop_cart_top).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches the root, down and move
                // included, but only ACTION_UP can dismiss.
                return true;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mConditionsListener != null) {
                    // The row comes from the adapter's own mDatas, so the callback sees whatever
                    // that list holds at click time.
                    mConditionsListener.onItem(mCartPopAdapter.mDatas.get(position), position);
                }
            }
        });

    }

    ClearCartListener mClearCartListener;

    public interface ClearCartListener {
        public void clearCart();
    }

    public void setClearCartListener(ClearCartListener pClearCartListener) {
        this.mClearCartListener = pClearCartListener;
    }

    ConditionsListener mConditionsListener;

    public interface ConditionsListener {
        public void onItem(CartModel t, int pos);
    }

    public void setConditionsListener(ConditionsListener pConditionsListener) {
        this.mConditionsListener = pConditionsListener;
    }

}
