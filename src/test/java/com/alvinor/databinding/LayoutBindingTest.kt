/*
 * Inflates the normal dialog's binding in the Robolectric application context. It checks that the
 * binding's view fields are the very views found by id, including one nested in lyButton, and that
 * binding a NormalDialog puts its message into dlgMessage.
 */
package com.alvinor.databinding

import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import com.alvinor.R
import com.alvinor.custom.dialog.NormalDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayoutBindingTest {

    @Test
    fun inflatesLayoutByItsIdAndBindsItsViews() {
        val context = RuntimeEnvironment.getApplication()
        val binding = DialogNormalBinding.inflate(LayoutInflater.from(context))

        assertSame(binding.lyButton, binding.root.findViewById(R.id.lyButton))
        assertSame(binding.btConfirm, binding.lyButton.findViewById(R.id.btConfirm))

        val dialog = NormalDialog(context).apply { setMessage("message") }
        binding.norDialogVm = dialog
        // Data binding defers view updates; this applies them now, so the text is already set when
        // it is asserted.
        binding.executePendingBindings()
        assertEquals("message", binding.dlgMessage.text.toString())
    }
}
