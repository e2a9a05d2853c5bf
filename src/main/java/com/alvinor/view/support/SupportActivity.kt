/*
 * Shows one fragment, chosen from the launching intent, in the activity's fragment container,
 * after setting up a toolbar that suits it. onCreate makes the choice and stores it in fragment,
 * and onResume forwards every resume to that same fragment. The lifecycle runs onCreate before
 * onResume, so the lateinit field is always set by the time it is read.
 */
package com.alvinor.view.support

import android.content.Intent
import android.os.Bundle
import com.alvinor.R
import com.alvinor.databinding.ActivitySupportBinding
import com.alvinor.util.PermitUtil
import com.alvinor.view.base.BaseFragment
import com.alvinor.view.support.fragment.MediaPickFragment
import com.alvinor.view.support.fragment.MediaViewFragment
import com.alvinor.view.support.fragment.PushListFragment
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts one support screen, picked by the extra fragmentKind: 0 push list, 1 media picker
 * (extra selectCount), 2 media viewer (extra selectPosition).
 */
@AndroidEntryPoint
class SupportActivity : Hilt_SupportActivity<ActivitySupportBinding>(R.layout.activity_support) {

    lateinit var permitUtil: PermitUtil

    private lateinit var fragment: BaseFragment<*, *>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // permitUtil is assigned here, so reading it before onCreate throws
        // UninitializedPropertyAccessException.
        permitUtil = PermitUtil(this)

        // Any value other than 1 or 2 falls to the push list, including a missing extra, which
        // defaults to 0.
        fragment = when (intent.getIntExtra("fragmentKind", 0)) {
            1 -> {
                initMediaToolbar()
                MediaPickFragment.instance(intent.getIntExtra("selectCount", 1))
            }
            2 -> {
                initSubToolbar(getString(R.string.media_toolbar_view_image))
                MediaViewFragment.instance(intent.getIntExtra("selectPosition", -1))
            }
            else -> {
                initSubToolbar(getString(R.string.push_title))
                PushListFragment.instance()
            }
        }
        // The fragment's simple class name, such as "MediaPickFragment", is passed as its tag.
        setFragment(binding.fragContainer.id, fragment, fragment.javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        fragment.resume()
    }

    /**
     * Overloads Activity.setResult and always reports RESULT_OK with one string extra; for
     * example, setResult("path", "x") returns an intent whose extra path is x.
     */
    fun setResult(key: String, value: String) {
        setResult(RESULT_OK, Intent().putExtra(key, value))
    }
}
