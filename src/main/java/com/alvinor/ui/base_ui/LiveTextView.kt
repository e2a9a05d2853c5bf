/*
 * A compound label that inflates a bordered text layout and restyles it by keyword, where each of
 * four styles pairs a border drawable with a matching text color. In init, XML attributes pick a
 * starting style and text. The set methods restyle the label at runtime. The domain setters
 * (morning delivery, channel id, flash sale) also switch the whole view between VISIBLE and GONE,
 * so calling them decides whether the label shows at all.
 */
package com.alvinor.ui.base_ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.alvinor.R

class LiveTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    LinearLayout(context,attrs,defStyleAttr){

    lateinit var border : ConstraintLayout
    lateinit var textView : TextView


    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout has to be added before the findViewById calls, which look up its border and
        // text children.
        addView(inflater.inflate(R.layout.layout_live_textview, this, false))
        border = findViewById(R.id.layout_live_text_border)
        textView = findViewById(R.id.layout_live_text_textView)

        val array  = context.obtainStyledAttributes(attrs, com.alvinor.R.styleable.LiveTextView)
        array.apply {
            try {

                // The styleable's second entry is the style keyword and its first is the text. A
                // null or unrecognised keyword skips styling and leaves the text unset, because
                // only the style setters assign text. A null text becomes an empty label.
                val type = getString(1)
                val text = getString(0)

                type?.let {
                    when(it) {
                        "blue" ->
                            setBlue(text ?: "")
                        "gray" ->
                            setGray(text ?: "")
                        "red" ->
                            setRed(text ?: "")
                        "orange" ->
                            setOrange(text ?: "")
                        else -> Unit
                    }
                }


            } finally {
                // Recycling in finally returns the TypedArray even if styling throws.
                recycle()
            }
        }
    }

    fun setText(text: String) {
        textView.text = text
    }

    /**
     * Changes only the border and color and keeps the current text; an unknown keyword returns
     * with the previous style still applied.
     */
    fun setType(type: String) {
        when(type) {
            "orange" -> {
                border.background = AppCompatResources.getDrawable(context, R.drawable.bg_border_live_orange_text)
                textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_f6830c))
            }
            "red" -> {
                border.background = AppCompatResources.getDrawable(context, R.drawable.bg_border_live_red_text)
                textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_dc0a0a))
            }
            "blue" -> {
                border.background = AppCompatResources.getDrawable(context, R.drawable.bg_border_live_blue_text)
                textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_53a8ea))
            }
            "gray" -> {
                border.background = AppCompatResources.getDrawable(context, R.drawable.bg_border_live_gray_text)
                textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_838383))
            }
            else -> return
        }
    }

    fun setOrange(str: String) {
        border.background = AppCompatResources.getDrawable(context, R.drawable.bg_border_live_orange_text)
        textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_f6830c))
        textView.text = str
    }

    fun setRed(str: String) {
        border.background = AppCompatResources.getDrawable(context, R.drawable.bg_border_live_red_text)
        textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_dc0a0a))
        textView.text = str
    }

    fun setBlue(str: String) {
        border.background = AppCompatResources.getDrawable(context, R.drawable.bg_border_live_blue_text)
        textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_53a8ea))
        textView.text = str
    }

    fun setGray(str: String) {
        border.background = AppCompatResources.getDrawable(context, R.drawable.bg_border_live_gray_text)
        textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_838383))
        textView.text = str
    }

    /**
     * True shows the view with the blue style and a fixed label. False hides the whole view, and a
     * later plain style call such as setBlue will not make it visible again.
     */
    fun setIsMorningDelivery(isMorningDelivery: Boolean) {
        if(isMorningDelivery) {
            this.visibility = VISIBLE
            border.background = AppCompatResources.getDrawable(context, R.drawable.bg_border_live_blue_text)
            textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_53a8ea))
            textView.text = "씽씽배송"
        } else {
            this.visibility = GONE
        }
    }

    /**
     * Only the exact ids "TV" and "CTCOM" show the view, with the red style and one fixed label.
     * Any other id, including "INT" or lowercase "tv", hides it.
     */
    fun setBusChnIdType(busChnId: String) {
        when(busChnId) {
            "TV", "CTCOM" -> {
                this.visibility = VISIBLE
                border.background = AppCompatResources.getDrawable(context, R.drawable.bg_border_live_red_text)
                textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_dc0a0a))
                textView.text = "TV쇼핑"
            }
            else -> this.visibility = GONE
        }
    }

    /**
     * A pure lookup with no effect on the view; "TV" and unknown ids both return an empty string,
     * so the result alone can't tell them apart.
     */
    fun getBusChnStringByID(busChnId: String) : String{
        return when (busChnId) {
            "INT" -> "해피딜"
            "TV" -> ""
            "CTCOM" -> "Shop+"
            else -> ""
        }
    }

    /**
     * Only the exact string "Y" matches; "y", "N" or an empty string all hide the view. A match
     * applies the orange style and a fixed label.
     */
    fun setIsHappyDeal(isFlashSale: String) {
        if(isFlashSale == "Y") {
            this.visibility = VISIBLE
            border.background = AppCompatResources.getDrawable(context, R.drawable.bg_border_live_orange_text)
            textView.setTextColor(AppCompatResources.getColorStateList(context, R.color.color_f6830c))
            textView.text = "해피딜"
        } else {
            this.visibility = GONE
        }
    }
}
