/*
 * Labeled selector row that shows the chosen text, an optional icon and an arrow, with an error
 * line beneath. It sets no click handling itself. Every constructor ends in init, which clears the
 * children, inflates the layout from getLayoutId, binds the fields through initViews and then
 * applies the XML attributes through the public setters. Subclasses can override getLayoutId and
 * initViews to use another layout that supplies the same ids.
 */
package io.openim.android.ouicore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import io.openim.android.ouicore.R;

public class FormSelectItemView extends LinearLayout {

    private View selectLayout;
    private TextView labelTextView;
    private TextView tvSelectText;
    private ImageView ivSelectIcon;
    private ImageView ivArrow;
    private TextView errorTextView;

    public FormSelectItemView(Context context) {
        this(context, null);
    }

    public FormSelectItemView(Context context, AttributeSet attrs) {
        // Both shorter constructors chain to the three-argument one, so init runs once per
        // instance, with a defStyleAttr of 0 by default.
        this(context, attrs, 0);
    }

    public FormSelectItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs during construction, before a subclass's own field initializers, so an
        // overridden getLayoutId or initViews must not depend on those fields.
        init(context, attrs);
    }
    protected int getLayoutId(){
        return R.layout.view_form_select_item;
    }
    protected void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(VERTICAL);
        // Clears any existing children so the inflated layout is the only content.
        removeAllViews();

        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initViews();

        // Apply attributes
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormSelectItemView);

            // Label
            String labelText = typedArray.getString(R.styleable.FormSelectItemView_labelText);
            if (!TextUtils.isEmpty(labelText)) {
                labelTextView.setText(labelText);
            }
            int labelTextColor = typedArray.getColor(R.styleable.FormSelectItemView_labelTextColor, getResources().getColor(R.color.color_FF000000));
            labelTextView.setTextColor(labelTextColor);

            float labelTextSize = typedArray.getDimension(R.styleable.FormSelectItemView_labelTextSize, 14);
            labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

            // Select text
            String selectText = typedArray.getString(R.styleable.FormSelectItemView_selectText);
            // Only null is skipped here; an empty string still reaches setSelectText, which
            // ignores it.
            if (selectText != null) {
                setSelectText(selectText);
            }

            // Select icon
            int selectIconResId = typedArray.getResourceId(R.styleable.FormSelectItemView_selectIcon, 0);
            if (selectIconResId != 0) {
                setSelectIcon(selectIconResId);
            }
            // Show select icon
            boolean showSelectIcon = typedArray.getBoolean(R.styleable.FormSelectItemView_showSelectIcon, true);
            showSelectIcon(showSelectIcon);

            // Show arrow
            boolean showArrow = typedArray.getBoolean(R.styleable.FormSelectItemView_showArrow, true);
            showArrow(showArrow);

            // Select text color
            int selectTextColor = typedArray.getColor(R.styleable.FormSelectItemView_selectTextColor, ContextCompat.getColor(context, R.color.color_8E9AB0));
            setSelectTextColor(selectTextColor);

            // Select layout background
            Drawable selectLayoutBackground = typedArray.getDrawable(R.styleable.FormSelectItemView_selectLayoutBackground);
            if (selectLayoutBackground != null) {
                selectLayout.setBackground(selectLayoutBackground);
            }

            // Show label
            boolean isShowLabel = typedArray.getBoolean(R.styleable.FormSelectItemView_isShowLabel, true);
            // Defaults to true; false uses GONE, so the label takes no space.
            labelTextView.setVisibility(isShowLabel ? VISIBLE : GONE);

            typedArray.recycle();
        }
    }

    protected void initViews() {
        // Any id missing from the inflated layout leaves its field null. Most setters check for
        // that, but setLabelText, showError and hideError assume their views exist.
        selectLayout = findViewById(R.id.selectLayout);
        labelTextView = findViewById(R.id.labelTextView);
        tvSelectText = findViewById(R.id.tvSelectText);
        ivSelectIcon = findViewById(R.id.ivSelectIcon);
        ivArrow = findViewById(R.id.ivArrow);
        errorTextView = findViewById(R.id.errorTextView);
    }

    /**
     * Set label text
     */
    public void setLabelText(CharSequence text) {
        labelTextView.setText(text);
    }

    /**
     * Set select text
     */
    public void setSelectText(String text) {
        // Null or empty text is ignored, so this cannot clear or hide a previous selection. A
        // non-empty value also makes the text visible.
        if (tvSelectText != null && text != null && !text.isEmpty()) {
            tvSelectText.setText(text);
            tvSelectText.setVisibility(VISIBLE);
        }
    }

    /**
     * Get select text
     */
    public String getSelectText() {
        // Returns an empty string when the layout has no select text view.
        return tvSelectText != null ? tvSelectText.getText().toString() : "";
    }

    /**
     * Set select text color
     */
    public void setSelectTextColor(int color) {
        if (tvSelectText != null) {
            tvSelectText.setTextColor(color);
        }
    }

    /**
     * Set select icon
     */
    public void setSelectIcon(int resId) {
        if (ivSelectIcon != null) {
            // A resource id of 0 hides the icon instead of loading an image.
            if (resId != 0) {
                ivSelectIcon.setImageResource(resId);
                ivSelectIcon.setVisibility(VISIBLE);
            } else {
                ivSelectIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * Show select icon
     */
    public void showSelectIcon(boolean show) {
        if (ivSelectIcon != null) {
            ivSelectIcon.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Show arrow
     */
    public void showArrow(boolean show) {
        if (ivArrow != null) {
            ivArrow.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Show error
     */
    public void showError(String errorText) {
        // An empty message keeps the previous error text and only makes the line visible.
        if (!TextUtils.isEmpty(errorText)) {
            errorTextView.setText(errorText);
        }
        errorTextView.setVisibility(VISIBLE);
    }

    /**
     * Hide error
     */
    public void hideError() {
        errorTextView.setVisibility(GONE);
    }
    /**
     * These getters hand out the inner views so callers can attach listeners or adjust them
     * directly.
     */
    public TextView getSelectTextView() {
        return tvSelectText;
    }

    public ImageView getSelectIconView() {
        return ivSelectIcon;
    }
    public ImageView getArrowView() {
        return ivArrow;
    }
}
