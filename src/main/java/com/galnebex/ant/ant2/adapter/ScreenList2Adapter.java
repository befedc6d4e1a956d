/*
 * Shows a list of ScreenModel entries as single-text rows inflated from item_screen_lv. The base
 * adapter inflates each row, wraps it in a ViewHolder, and calls displayData to write that entry's
 * ClassName and selection flag. A caller can also attach an AddCartListener, which this class
 * stores.
 */
package com.galnebex.ant.ant2.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.galnebex.ant.R;
import com.galnebex.ant.ant2.base.BaseHolder;
import com.galnebex.ant.ant2.base.SuperBaseAdapter2;
import com.galnebex.ant.ant2.model.ScreenModel;

import java.util.List;

public class ScreenList2Adapter extends SuperBaseAdapter2<ScreenModel> {

  /**
   * Holds the callback passed to setAddCartListener and stays null until that method is called.
   */
  AddCartListener mAddCartListener;

  public ScreenList2Adapter(Context context, List<ScreenModel> datas) {
    super(context, datas);
  }

  @Override
  protected View getItemView(int position) {
    return View.inflate(mContext, R.layout.item_screen_lv, null);
  }

  @Override
  protected BaseHolder getViewHolder(View view, int position) {
    return new ViewHolder(view);
  }

  @Override
  protected void displayData(int position, BaseHolder viewHolder) {
    final ScreenModel data = getItem(position);
    final ViewHolder holder = (ViewHolder) viewHolder;

    holder.mScreenTv.setText(data.ClassName);
    // Mirrors isSelected into the view's selected state, so drawables or colors keyed on that
    // state mark the chosen entry. A changed flag only appears once the row is bound again.
    holder.mScreenTv.setSelected(data.isSelected);

  }

  public void setAddCartListener(AddCartListener pAddCartListener) {
    mAddCartListener = pAddCartListener;
  }

  public interface AddCartListener {
    void addCart(String productId);
  }

  static class ViewHolder extends BaseHolder {

    @InjectView(R.id.screen_tv)
    TextView mScreenTv;

    ViewHolder(View view) {
      super(view);
    }
  }


}
