/*
 * Binds and unbinds the two image views of a PictureAdapter.ViewHolder: inject looks each one up
 * by id in the source and casts it into the holder's field, and reset clears both fields to null.
 */
package com.galnebex.ant.ant2.image;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.galnebex.ant.R;

public class PictureAdapter$ViewHolder$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final PictureAdapter.ViewHolder target, Object source) {
		View view;
		// The description string names the field in the error raised when the id is missing from
		// the source.
		view = finder.findRequiredView(source, R.id.item_image, "field 'mItemImage'");
		target.mItemImage = (ImageView) view;
		view = finder.findRequiredView(source, R.id.item_delete, "field 'mItemDelete'");
		target.mItemDelete = (ImageView) view;
	}

	public static void reset(PictureAdapter.ViewHolder target) {
		target.mItemImage = null;
		target.mItemDelete = null;
	}
}
