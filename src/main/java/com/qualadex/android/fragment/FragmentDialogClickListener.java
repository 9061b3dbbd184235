/*
 * Routes a dialog click to one of two static fragment handlers chosen by kind. It passes the three
 * stored objects along with the dialog and the clicked index.
 */
package com.qualadex.android.fragment;

import android.content.DialogInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public final class FragmentDialogClickListener implements DialogInterface.OnClickListener {

    public final Object obj1;
    public final Object obj2;
    public final Serializable serializable;
    public final int kind;


    public FragmentDialogClickListener(
            final Object object,
            final Object grade,
            final Serializable container,
            final int id) {
        this.kind = id;
        this.obj1 = object;
        this.obj2 = grade;
        this.serializable = container;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int editText) {
        switch (kind) {
            case 0:
                ProfileFragment.onAbTestingVariantSelected(
                        (ArrayList) obj1, (ProfileFragment) obj2,
                        (CharSequence[]) serializable, dialog, editText);
                return;
            // Every kind other than 0 goes to the date handler. Here obj1 holds the fragment and
            // obj2 the Calendar, the reverse of case 0, where obj2 is the fragment.
            default:
                QuestionnaireDatePickerFragment.onDateSet((QuestionnaireDatePickerFragment) this.obj1,
                        (Calendar) this.obj2, (String) this.serializable, dialog, editText);
        }
    }
}
