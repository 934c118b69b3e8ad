/*
 * A ConstraintLayout that acts as a LayerView in which every layer is the view itself: getView and
 * getChildView both return this, whatever layer number is asked for.
 */
package com.valdevia.component.manager.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.LayerView;

public class SplashLayerManager extends ConstraintLayout implements LayerView {

    public SplashLayerManager(@NonNull Context context) {
        super(context);
        initLayout(context);
    }

    public SplashLayerManager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public SplashLayerManager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Each constructor calls this after the superclass has initialized; its body is empty, and
     * being final it cannot be overridden.
     */
    public final void initLayout(Context context){
    }

    @Override
    public ViewGroup getView() {
        return this;
    }

    @Override
    public ViewGroup getChildView(int layer) {
        return this;
    }

}
