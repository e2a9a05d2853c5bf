/*
 * Shows three values from the SDK cache storage in text views and lets the user reset them.
 * onCreateView inflates the layout and keeps it in rootView, and onViewCreated fills the texts and
 * wires the reset button. setText is the single place that reads the cache keys, and it runs both
 * at start and after each reset.
 */
package com.minevel.aideal.console

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minevel.AiDeal
import com.minevel.aideal.AiDealCacheStorage
import com.minevel.aideal.R

class SessionFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(): SessionFragment {
            return SessionFragment()
        }
    }

    /**
     * Null until onCreateView runs, so setText reads nothing if it is called before then.
     */
    private var rootView: View? = null

    private val aiDeal = AiDeal.getInstance()

    private val cacheStorage: AiDealCacheStorage by lazy { aiDeal.cacheStorage }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_session, container, false)
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setText()
        rootView?.findViewById<View>(R.id.btnReset)
            ?.setOnClickListener {
                // Redrawing right after clearing makes each field show the placeholder string for
                // any key the storage no longer returns.
                cacheStorage.clear()
                setText()
            }
    }

    private fun setText() {
        rootView?.findViewById<TextView>(R.id.txtUuid)
            ?.apply { this.text = cacheStorage.getString("aiDealUuid") ?: activity.getString(R.string.console_session_null) }
        rootView?.findViewById<TextView>(R.id.txtUsid)
            ?.apply { this.text = cacheStorage.getString("aiDealUsid") ?: activity.getString(R.string.console_session_null) }
        rootView?.findViewById<TextView>(R.id.txtSid)
            ?.apply { this.text = cacheStorage.getString("aiDealSid") ?: activity.getString(R.string.console_session_null) }
    }

}
