/*
 * Binds a DialogX custom dialog. onBind gets the inflated layout, which must contain etNickname,
 * ivClose and tvConfirm, and wires them to the prefill, the close button and the confirm button.
 */
package com.telrotro.shybase.view

import android.view.View
import android.widget.EditText
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.telrotro.shybase.R
import com.telrotro.shybase.utils.click

/** The nickname dialog's content: the current nickname to edit; confirm hands on a non-blank one. */
class EditNicknameOnBindView(
    private val currentNickname: String,
    private val onConfirm: ((String) -> Unit)?,
    layoutResId: Int,
) : OnBindView<CustomDialog>(layoutResId) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        // Nothing is bound when no view is passed.
        val view = v ?: return
        val etNickname: EditText = view.findViewById(R.id.etNickname)
        etNickname.setText(currentNickname)
        view.findViewById<View>(R.id.ivClose).click { dialog?.dismiss() }
        view.findViewById<View>(R.id.tvConfirm).click {
            val name = etNickname.text.toString().trim()
            // A blank entry such as "  " leaves the dialog open and calls nothing.
            if (name.isNotEmpty()) {
                onConfirm?.invoke(name)
                dialog?.dismiss()
            }
        }
    }
}
