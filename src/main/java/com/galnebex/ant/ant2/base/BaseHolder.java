/*
 * Binds a subclass's ButterKnife-annotated fields to views found inside the given view.
 */
package com.galnebex.ant.ant2.base;

import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseHolder {

    public BaseHolder(View view) {
        ButterKnife.inject(this, view);
    }

}
