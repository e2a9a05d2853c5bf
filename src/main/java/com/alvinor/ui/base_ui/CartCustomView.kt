/*
 * A compound view that inflates a cart-count layout into itself and takes optional text and an
 * icon from XML attributes. Its count container starts hidden and is shown only when setCount gets
 * a nonzero value.
 */
package com.alvinor.ui.base_ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.alvinor.R

class CartCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    LinearLayout(context,attrs,defStyleAttr) {

    lateinit var imgView :ImageView
    lateinit var linear :LinearLayout
    lateinit var textView :TextView

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The layout is inflated unattached and then added as a child of this LinearLayout, and
        // the findViewById lookups below only find its views after this addView.
        addView(inflater.inflate(R.layout.layout_cart_count, this, false))
        imgView = findViewById(R.id.layout_cart_imgView)
        linear = findViewById(R.id.layout_cart_linear)
        textView = findViewById(R.id.layout_cart_textView)

        val array  = context.obtainStyledAttributes(attrs, com.alvinor.R.styleable.CartCustomView)
        array.apply {
            try {
                val text = getString(0)
                // Index 0 of the styleable is read as the label text and index 1 as a drawable
                // reference; an absent icon yields 0, which leaves the layout's own image in
                // place.
                val resId = getResourceId(1, 0)

                if(resId != 0) {
                    val icon = AppCompatResources.getDrawable(context, resId)
                    imgView.setImageDrawable(icon)
                }

                textView.text = text
            } finally {
                recycle()
            }
        }

        // Because the container is hidden here, it stays hidden until setCount receives a nonzero
        // count.
        hideCircle()
    }

    fun hideCircle() {
        linear.visibility = View.GONE
    }

    fun setCount(count : Int) {
        // Zero hides the container and leaves the text unchanged; negative counts pass this check
        // and are shown as their number, so -2 prints "-2".
        if(count == 0) {
            linear.visibility = View.GONE
            return
        }

        linear.visibility = View.VISIBLE

        // Counts above 70 are displayed as 70
        when {
            count > 70 -> {
                textView.text = "70"
            }
            else -> {
                textView.text = count.toString()
            }
        }

    }
}
