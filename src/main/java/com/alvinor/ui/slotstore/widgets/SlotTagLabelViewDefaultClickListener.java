/*
 * A single shared one-argument function that ignores its input. The generic invoke casts the
 * argument and forwards it to the typed invoke, which only null-checks it, then returns Unit.
 */
package com.alvinor.ui.slotstore.widgets;

import com.alvinor.data.response.EspotResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Default click listener of SlotTagLabelView; does nothing.
public final class SlotTagLabelViewDefaultClickListener extends Lambda implements Function1 {
    public static final SlotTagLabelViewDefaultClickListener INSTANCE = new SlotTagLabelViewDefaultClickListener();

    public SlotTagLabelViewDefaultClickListener() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // An argument of another type makes this cast throw ClassCastException.
        invoke((EspotResponse.EspotExpendedData.EspotTitleContent) o);
        return Unit.INSTANCE;
    }

    public final void invoke(EspotResponse.EspotExpendedData.EspotTitleContent espotTitleContent) {
        Intrinsics.checkParameterIsNotNull(espotTitleContent, "it");
    }
}
