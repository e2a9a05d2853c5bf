/*
 * A tag strip whose layout is inflated into a binding and attached as a full-width, wrap-height
 * child. setLabelData passes the category id, flash-sale value and morning-delivery flag to their
 * sub-views and shows or hides three optional tags. It hides the whole tag layout when nothing in
 * it would be visible. The binding field is the state every method shares: each constructor sets
 * it, and each read re-checks it and throws Kotlin's uninitialized-property exception when it is
 * null. The click callback is held and exposed through its accessors, but nothing here invokes it.
 */
package com.alvinor.ui.slotstore.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvinor.data.response.EspotResponse;

import app.core.databinding.ViewSlotTagLabelBinding;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SlotTagLabelView extends ConstraintLayout {

    /**
     * Starts as the shared do-nothing listener, so it is non-null from construction on.
     */
    public Function1<? super EspotResponse.EspotExpendedData.EspotTitleContent, Unit> clickListener = SlotTagLabelViewDefaultClickListener.INSTANCE;

    public final ViewSlotTagLabelBinding getBinding() {
        ViewSlotTagLabelBinding binding = this.binding;
        if (binding != null) {
            return binding;
        }
        // The Kotlin helper always throws, so throw null is never reached; it only closes the
        // method under Java's return rules.
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Casts the wildcard-typed field to the exact function type; the same instance is returned.
     */
    public final Function1<EspotResponse.EspotExpendedData.EspotTitleContent, Unit> getClickListener() {
        return (Function1<EspotResponse.EspotExpendedData.EspotTitleContent, Unit>) this.clickListener;
    }

    public final void setBinding(ViewSlotTagLabelBinding binding) {
        // Kotlin's non-null check throws on null before the field is assigned.
        Intrinsics.checkParameterIsNotNull(binding, "<set-?>");
        this.binding = binding;
    }

    public final void setClickListener(Function1<? super EspotResponse.EspotExpendedData.EspotTitleContent, Unit> clickListener) {
        // As with setBinding, null is rejected before assignment.
        Intrinsics.checkParameterIsNotNull(clickListener, "<set-?>");
        this.clickListener = clickListener;
    }

    public SlotTagLabelView(Context context) {
        super(context);
        initBinding();
    }

    public SlotTagLabelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initBinding();
    }

    public SlotTagLabelView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initBinding();
    }

    // Kotlin default-argument constructors
    public SlotTagLabelView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
        // Mask bit 2 defaults attributeSet to null and bit 4 defaults defStyleAttr to 0, then
        // delegates so that initBinding runs once.
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Only bit 2 applies here, and the call delegates to the two-argument constructor.
     */
    public SlotTagLabelView(Context context, AttributeSet attributeSet, int defaultsMask, DefaultConstructorMarker marker) {
        this(context, (defaultsMask & 2) != 0 ? null : attributeSet);
    }

    /**
     * Called from each constructor that does not delegate. Afterwards binding is non-null, which
     * getBinding and setLabelData depend on.
     */
    public final void initBinding() {
        // Inflated without a parent, so the root's XML layout params are not used.
        ViewSlotTagLabelBinding inflated = ViewSlotTagLabelBinding.inflate(LayoutInflater.from(getContext()));
        Intrinsics.checkExpressionValueIsNotNull(inflated, "ViewSlotTagLabelBinding.…utInflater.from(context))");
        this.binding = inflated;
        ViewSlotTagLabelBinding binding = this.binding;
        if (binding != null) {
            // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height, replacing the params lost by
            // parentless inflation.
            addView(binding.getRoot(), -1, -2);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * busChnId and isFlashSale must be non-null or the parameter checks throw. The binding is
     * re-read before each step, and a null at any step throws at that point, leaving the earlier
     * sub-views already updated.
     */
    public final void setLabelData(String busChnId, String isFlashSale, boolean showDelivery, boolean showIfi, boolean showPoint, boolean isMorningDelivery) {
        // Stays true unless the all-empty check below clears it.
        boolean showTags = true;
        Intrinsics.checkParameterIsNotNull(busChnId, "busChnId");
        Intrinsics.checkParameterIsNotNull(isFlashSale, "isFlashSale");
        ViewSlotTagLabelBinding categoryBinding = this.binding;
        if (categoryBinding != null) {
            categoryBinding.slotCategory.setBusChnIdType(busChnId);
            ViewSlotTagLabelBinding flashSaleBinding = this.binding;
            if (flashSaleBinding != null) {
                flashSaleBinding.slotFlashSale.setIsHappyDeal(isFlashSale);
                ViewSlotTagLabelBinding morningBinding = this.binding;
                if (morningBinding != null) {
                    morningBinding.slotMorningDelivery.setIsMorningDelivery(isMorningDelivery);
                    ViewSlotTagLabelBinding deliveryBinding = this.binding;
                    if (deliveryBinding != null) {
                        View deliveryView = deliveryBinding.slotDelivery;
                        Intrinsics.checkExpressionValueIsNotNull(deliveryView, "binding.slotDelivery");
                        // 0 is View.VISIBLE and 8 is View.GONE.
                        deliveryView.setVisibility(showDelivery ? 0 : 8);
                        ViewSlotTagLabelBinding ifiBinding = this.binding;
                        if (ifiBinding != null) {
                            View ifiView = ifiBinding.slotIfi;
                            Intrinsics.checkExpressionValueIsNotNull(ifiView, "binding.slotIfi");
                            ifiView.setVisibility(showIfi ? 0 : 8);
                            ViewSlotTagLabelBinding pointBinding = this.binding;
                            if (pointBinding != null) {
                                View pointView = pointBinding.slotPoint;
                                Intrinsics.checkExpressionValueIsNotNull(pointView, "binding.slotPoint");
                                pointView.setVisibility(showPoint ? 0 : 8);
                                ViewSlotTagLabelBinding tagBinding = this.binding;
                                if (tagBinding != null) {
                                    View tagLayout = tagBinding.tagLayout;
                                    Intrinsics.checkExpressionValueIsNotNull(tagLayout, "binding.tagLayout");
                                    // Hides the tag layout only when all four flags are false and
                                    // neither the flash-sale nor the category view is visible.
                                    // Their visibility is read after setIsHappyDeal and
                                    // setBusChnIdType ran above, so it reflects what those calls
                                    // set. Example: every flag false and a visible category view
                                    // keeps the layout shown, while any flag true skips the check
                                    // and shows it.
                                    if (!showDelivery && !showIfi && !showPoint && !isMorningDelivery) {
                                        ViewSlotTagLabelBinding flashSaleCheckBinding = this.binding;
                                        if (flashSaleCheckBinding != null) {
                                            View flashSaleView = flashSaleCheckBinding.slotFlashSale;
                                            Intrinsics.checkExpressionValueIsNotNull(flashSaleView, "binding.slotFlashSale");
                                            if (!(flashSaleView.getVisibility() == 0)) {
                                                ViewSlotTagLabelBinding categoryCheckBinding = this.binding;
                                                if (categoryCheckBinding != null) {
                                                    View categoryView = categoryCheckBinding.slotCategory;
                                                    Intrinsics.checkExpressionValueIsNotNull(categoryView, "binding.slotCategory");
                                                    if (!(categoryView.getVisibility() == 0)) {
                                                        showTags = false;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                    }
                                    tagLayout.setVisibility(!showTags ? 8 : 0);
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Lazily created id-to-view map; a failed lookup stores null, so that id is searched again
     * each time.
     */
    public HashMap _$_findViewCache;

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Public, so it can also be assigned directly; within this class, initBinding and setBinding
     * are the paths that write it.
     */
    public ViewSlotTagLabelBinding binding;

}
