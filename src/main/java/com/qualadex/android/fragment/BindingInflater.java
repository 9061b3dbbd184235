/*
 * Adapts a view-binding inflate call to a three-argument Kotlin function, so a caller can build a
 * widget's binding from an inflater, a parent and an attach flag.
 */
package com.qualadex.android.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.qualadex.android.databinding.FragmentWidgetChecklistBinding;
import com.qualadex.android.databinding.FragmentWidgetTodoListBinding;

import kotlin.jvm.functions.Function3;

public final class BindingInflater implements Function3 {

    public final int kind;

    public BindingInflater(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object inflater, Object parent, Object attachToParent) {
        LayoutInflater layoutInflater = (LayoutInflater) inflater;
        ViewGroup viewGroup = (ViewGroup) parent;
        Boolean attach = (Boolean) attachToParent;
        switch (this.kind) {
            case 0:
                return FragmentWidgetChecklistBinding.inflate(layoutInflater, viewGroup, attach.booleanValue());
            default:
                return FragmentWidgetTodoListBinding.inflate(layoutInflater, viewGroup, attach.booleanValue());
        }
    }
}
