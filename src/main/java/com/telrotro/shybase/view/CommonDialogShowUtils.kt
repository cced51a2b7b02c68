/*
 * Shows three CustomDialog popups, a confirm prompt, a nickname editor and a gender picker, each
 * inflated from its own layout and wired up inside an OnBindView. Each is then given a cancelable
 * flag and the same mask color before show. Every entry point does nothing when context is null.
 * Callbacks reach the caller only from clicks handled inside onBind. The gender picker keeps its
 * current choice in a local variable that the bound click handlers share and reports it on
 * confirm, while the nickname dialog hands all binding to EditNicknameOnBindView.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.view.ShapeTextView
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import com.telrotro.shybase.R
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible

/**
 * 通用弹窗显示工具类（对外接口）
 * 用于显示各种自定义弹窗
 */
object CommonDialogShowUtils {
    
    /**
     * 显示确认弹窗
     * @param context 上下文
     * @param title 标题
     * @param content 内容
     * @param clickSureListener 确认点击监听回调
     * @param clickCancelListener 取消点击监听回调（可选）
     * @param cancelable 是否可取消（默认为 true）
     * @param showClose 是否显示关闭按钮（默认为 true）
     * @param dismissOnConfirm 点击确认时是否关闭弹窗（默认为 true）
     * @param confirmText 确认按钮文案（默认为null，使用layout中的默认值）
     */
    fun showConfirmDialog(
        context: Context?,
        title: String = "",
        content: String = "",
        clickSureListener: (() -> Unit)?,
        clickCancelListener: (() -> Unit)? = null,
        cancelable: Boolean = true,
        showClose: Boolean = true,
        dismissOnConfirm: Boolean = true,
        confirmText: String? = null,
    ): Unit {
        context?.let {
            // The anonymous binder for layout_confirm_dialog captures every parameter of this
            // call, so the values are read when onBind runs, not when the dialog is built.
            CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_confirm_dialog) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    // With a null root view nothing is bound, so the layout's default texts show
                    // and no click handlers are attached.
                    v?.let {
                        val tvTitle: TextView = it.findViewById(R.id.tvTitle)
                        val tvContent: TextView = it.findViewById(R.id.tvContent)
                        val ivClose: AppCompatImageView = it.findViewById(R.id.ivClose)
                        val tvConfirm: ShapeTextView = it.findViewById(R.id.tvConfirm)
                        
                        // 设置标题
                        tvTitle.text = title
                        
                        // 设置内容
                        tvContent.text = content
                        
                        // 设置关闭按钮显示/隐藏
                        if (showClose) {
                            ivClose.visible()
                        } else {
                            ivClose.gone()
                        }
                        
                        // 关闭按钮点击事件
                        ivClose.click {
                            // Only the close button calls clickCancelListener, and it runs before
                            // dismiss; the handler is attached whatever showClose is, and
                            // dismissing by other means does not call it here.
                            clickCancelListener?.invoke()
                            dialog?.dismiss()
                        }
                        
                        // 设置确认按钮文案（如果提供了）
                        if (!confirmText.isNullOrBlank()) {
                            // A null or blank value such as "  " keeps the text defined in the
                            // layout.
                            tvConfirm.text = confirmText
                        }
                        
                        // 确认按钮点击事件
                        tvConfirm.click {
                            // The sure listener runs first, then dismiss happens only when
                            // dismissOnConfirm is true; with false the dialog stays open after the
                            // callback.
                            clickSureListener?.invoke()
                            if (dismissOnConfirm) {
                                dialog?.dismiss()
                            }
                        }
                    }
                }
            })
                .setCancelable(cancelable)
                .setMaskColor(context.getColor(io.openim.android.ouicore.R.color.color_50000000))
                .show()
        }
    }
    
    /**
     * 显示修改昵称弹窗
     * @param context 上下文
     * @param currentNickname 当前昵称（默认为空字符串）
     * @param onConfirm 确认回调，返回输入的昵称
     */
    fun showEditNicknameDialog(
        context: Context?,
        currentNickname: String = "",
        onConfirm: ((String) -> Unit)?
    ): Unit {
        context?.let {
            // Binding, input handling and the moment onConfirm fires are all inside
            // EditNicknameOnBindView; this call only supplies the current name, the callback and
            // the layout, and this dialog is always cancelable.
            CustomDialog.show(
                EditNicknameOnBindView(
                    currentNickname = currentNickname,
                    onConfirm = onConfirm,
                    layoutResId = R.layout.layout_edit_nickname_dialog
                )
            )
                .setCancelable(true)
                .setMaskColor(context.getColor(io.openim.android.ouicore.R.color.color_50000000))
                .show()
        }
    }
    
    /**
     * 显示选择性别弹窗
     * @param context 上下文
     * @param currentGender 当前性别（0-未知，1-男，2-女，默认为0）
     * @param onConfirm 确认回调，返回选择的性别（1-男，2-女）
     */
    fun showSelectGenderDialog(
        context: Context?,
        currentGender: Int = 0,
        onConfirm: ((Int) -> Unit)?
    ): Unit {
        context?.let {
            // selectedGender lives outside onBind and is captured by the click lambdas, so it
            // holds the latest choice between taps; it starts at currentGender, so a gender that
            // is already set can be confirmed unchanged.
            var selectedGender = currentGender
            
            // The anonymous binder for layout_select_gender_dialog creates all views and listeners
            // inside onBind.
            CustomDialog.show(object : OnBindView<CustomDialog>(R.layout.layout_select_gender_dialog) {
                override fun onBind(dialog: CustomDialog?, v: View?) {
                    v?.let {
                        val layoutMale: ShapeLinearLayout = it.findViewById(R.id.layoutMale)
                        val layoutFemale: ShapeLinearLayout = it.findViewById(R.id.layoutFemale)
                        val ivMaleCheck: AppCompatImageView = it.findViewById(R.id.ivMaleCheck)
                        val ivFemaleCheck: AppCompatImageView = it.findViewById(R.id.ivFemaleCheck)
                        val ivClose: AppCompatImageView = it.findViewById(R.id.ivClose)
                        val tvCancel: ShapeTextView = it.findViewById(R.id.tvCancel)
                        val tvConfirm: ShapeTextView = it.findViewById(R.id.tvConfirm)
                        
                        // 更新选中状态的函数
                        fun updateSelection(gender: Int) {
                            selectedGender = gender
                            when (gender) {
                                1 -> { // 男
                                    layoutMale.shapeDrawableBuilder
                                        .setSolidColor(context.getColor(io.openim.android.ouicore.R.color.brand_primary))
                                        .intoBackground()
                                    layoutFemale.shapeDrawableBuilder
                                        .setSolidColor(context.getColor(io.openim.android.ouicore.R.color.color_FFFFFF))
                                        .intoBackground()
                                    ivMaleCheck.visible()
                                    ivFemaleCheck.gone()
                                }
                                2 -> { // 女
                                    layoutMale.shapeDrawableBuilder
                                        .setSolidColor(context.getColor(io.openim.android.ouicore.R.color.color_FFFFFF))
                                        .intoBackground()
                                    layoutFemale.shapeDrawableBuilder
                                        .setSolidColor(context.getColor(io.openim.android.ouicore.R.color.brand_primary))
                                        .intoBackground()
                                    ivMaleCheck.gone()
                                    ivFemaleCheck.visible()
                                }
                                else -> { // 未选择
                                    layoutMale.shapeDrawableBuilder
                                        .setSolidColor(context.getColor(io.openim.android.ouicore.R.color.color_00000000))
                                        .intoBackground()
                                    layoutFemale.shapeDrawableBuilder
                                        .setSolidColor(context.getColor(io.openim.android.ouicore.R.color.color_00000000))
                                        .intoBackground()
                                    ivMaleCheck.gone()
                                    ivFemaleCheck.gone()
                                }
                            }
                        }
                        
                        // 初始化选中状态
                        updateSelection(currentGender)
                        
                        // 男选项点击事件
                        layoutMale.click {
                            updateSelection(1)
                        }
                        
                        // 女选项点击事件
                        layoutFemale.click {
                            updateSelection(2)
                        }
                        
                        // 关闭按钮点击事件
                        ivClose.click {
                            // Close and cancel both dismiss without calling onConfirm, so a choice
                            // tapped but not confirmed is dropped.
                            dialog?.dismiss()
                        }
                        
                        // 取消按钮点击事件
                        tvCancel.click {
                            dialog?.dismiss()
                        }
                        
                        // 确认按钮点击事件
                        tvConfirm.click {
                            // With selectedGender 0 or negative, confirm still dismisses but skips
                            // onConfirm; taps only set 1 or 2, so an untouched positive
                            // currentGender such as 3 is passed to onConfirm as it is.
                            if (selectedGender > 0) { // 确保选择了性别
                                onConfirm?.invoke(selectedGender)
                            }
                            dialog?.dismiss()
                        }
                    }
                }
            })
                .setCancelable(true)
                .setMaskColor(context.getColor(io.openim.android.ouicore.R.color.color_50000000))
                .show()
        }
    }
}
