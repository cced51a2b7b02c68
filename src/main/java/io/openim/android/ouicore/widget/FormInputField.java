/*
 * Labeled text field with an optional right-side icon and an error line beneath, configured from
 * XML attributes or setters. init inflates the layout into this vertical container, binds the five
 * child views, hides the error and applies any XML attributes. Last, it attaches an internal
 * watcher that hides the error after each edit. When the XML inputType index is 4, the right icon
 * becomes a show/hide toggle: isPassword and isPasswordVisible track that state, and
 * togglePasswordVisibility swaps the input type and the icon together.
 */
package io.openim.android.ouicore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.openim.android.ouicore.R;

public class FormInputField extends LinearLayout {
    private TextView labelTextView;
    private EditText inputEditText;
    private ImageView rightIconImageView;
    private TextView errorTextView;
    private RelativeLayout inputLayout;

    /**
     * Set only from the XML inputType attribute. Calling setInputType(4) later masks the text but
     * leaves this false, so no toggle is installed.
     */
    private boolean isPassword = false;
    /**
     * False means the text is currently masked. It starts false because index 4 maps to the
     * password variation.
     */
    private boolean isPasswordVisible = false;

    public FormInputField(Context context) {
        super(context);
        init(context, null);
    }

    public FormInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FormInputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // findViewById lookups below resolve within it.
        LayoutInflater.from(context).inflate(R.layout.form_input_field, this, true);

        labelTextView = findViewById(R.id.labelTextView);
        inputEditText = findViewById(R.id.inputEditText);
        rightIconImageView = findViewById(R.id.rightIconImageView);
        errorTextView = findViewById(R.id.errorTextView);
        inputLayout = findViewById(R.id.inputLayout);


        // The error line starts hidden whatever the attributes say; only showError makes it
        // visible.
        errorTextView.setVisibility(GONE);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormInputField);

            String label = typedArray.getString(R.styleable.FormInputField_labelText);
            if (!TextUtils.isEmpty(label)) {
                labelTextView.setText(label);
            }

            int labelTextColor = typedArray.getColor(R.styleable.FormInputField_labelTextColor, getResources().getColor(R.color.color_FF000000));
            labelTextView.setTextColor(labelTextColor);

            // getDimension returns pixels, so the fallback 14 is also applied as 14 px, not 14 sp.
            float labelTextSize = typedArray.getDimension(R.styleable.FormInputField_labelTextSize, 14);
            labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

            // The raw int goes through setLabelTextStyle, which accepts only normal or bold.
            int textStyle = typedArray.getInt(R.styleable.FormInputField_labelTextStyle, 0);
            setLabelTextStyle(textStyle);

            String hint = typedArray.getString(R.styleable.FormInputField_inputHint);
            if (!TextUtils.isEmpty(hint)) {
                inputEditText.setHint(hint);
            }

            String inputText = typedArray.getString(R.styleable.FormInputField_inputText);
            if (!TextUtils.isEmpty(inputText)) {
                // This runs before the internal TextWatcher is attached at the end of init, so the
                // initial text does not trigger hideError.
                inputEditText.setText(inputText);
            }

            int inputTextColor = typedArray.getColor(R.styleable.FormInputField_inputTextColor, getResources().getColor(R.color.color_FF000000));
            inputEditText.setTextColor(inputTextColor);

            int inputHintColor = typedArray.getColor(R.styleable.FormInputField_inputHintColor, ContextCompat.getColor(context, R.color.color_848484));
            inputEditText.setHintTextColor(inputHintColor);

            // Set background for the input layout
            Drawable inputLayoutBackground = typedArray.getDrawable(R.styleable.FormInputField_inputLayoutBackground);
            if (inputLayoutBackground != null) {
                inputLayout.setBackground(inputLayoutBackground);
            }

            // Set background for input field
            Drawable inputBackground = typedArray.getDrawable(R.styleable.FormInputField_inputBackground);
            if (inputBackground != null) {
                inputEditText.setBackground(inputBackground);
            }

            String errorText = typedArray.getString(R.styleable.FormInputField_errorText);
            if (!TextUtils.isEmpty(errorText)) {
                errorTextView.setText(errorText);
            }

            int errorTextColor = typedArray.getColor(R.styleable.FormInputField_errorTextColor, getResources().getColor(R.color.color_E60012));
            errorTextView.setTextColor(errorTextColor);

            // Without a rightIcon attribute the icon is hidden, but the password branch below may
            // show it again.
            Drawable rightIcon = typedArray.getDrawable(R.styleable.FormInputField_rightIcon);
            if (rightIcon != null) {
                rightIconImageView.setImageDrawable(rightIcon);
                rightIconImageView.setVisibility(VISIBLE);
            } else {
                rightIconImageView.setVisibility(GONE);
            }

            int inputType = typedArray.getInt(R.styleable.FormInputField_inputType, 0);
            setInputType(inputType);

            // Index 4 is the PASSWORD case of setInputType. It replaces any rightIcon drawable
            // with the closed-eye icon and a click listener that toggles masking.
            isPassword = (inputType == 4);
            if (isPassword) {
                rightIconImageView.setImageResource(R.drawable.icon_eye_close);
                rightIconImageView.setVisibility(VISIBLE);
                rightIconImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togglePasswordVisibility();
                    }
                });
            }

            boolean isShowLabel = typedArray.getBoolean(R.styleable.FormInputField_isShowLabel, true);
            if (isShowLabel) {
                labelTextView.setVisibility(VISIBLE);
            } else {
                labelTextView.setVisibility(GONE);
            }
            // Releases the TypedArray; every read from it must come before this call.
            typedArray.recycle();
        }

        // Set TextWatcher
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, whether typed by the user or made through setText, clears a shown
                // error.
                hideError();
            }
        });
    }

    public void setLabelText(CharSequence labelText) {
        labelTextView.setText(labelText);
    }

    public void setLabelTextStyle(int style) {
        // Typeface.NORMAL is 0 and Typeface.BOLD is 1; any other value, such as ITALIC (2), falls
        // back to normal.
        if (style == Typeface.BOLD || style == Typeface.NORMAL) {
            labelTextView.setTypeface(null, style);
        } else {
            labelTextView.setTypeface(null, Typeface.NORMAL);
        }
    }

    public void setShowLabel(boolean showLabel) {
        labelTextView.setVisibility(showLabel ? VISIBLE : GONE);
    }

    /**
     * A null background is ignored here and in setInputBackground, so neither setter can remove an
     * existing background.
     */
    public void setInputLayoutBackground(Drawable background) {
        if (background != null) {
            inputLayout.setBackground(background);
        }
    }
    public void setInputBackground(Drawable background) {
        if (background != null) {
            inputEditText.setBackground(background);
        }
    }

    private void togglePasswordVisibility() {
        // Does nothing unless the field was configured as a password from XML.
        if (isPassword) {
            // Branches on the state before flipping it: visible text becomes masked with the
            // closed eye, and masked text becomes visible with the open eye.
            if (isPasswordVisible) {
               inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                rightIconImageView.setImageResource(R.drawable.icon_eye_close);
            } else {
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                rightIconImageView.setImageResource(R.drawable.icon_eye_open);
            }
            isPasswordVisible = !isPasswordVisible;
            // Puts the cursor after the last character once the input type has changed.
            inputEditText.setSelection(inputEditText.getText().length());
        }
    }

    public EditText getEditText() {
        return inputEditText;
    }

    public String getText() {
        return inputEditText.getText().toString();
    }

    public void setText(String text) {
        inputEditText.setText(text);
    }

    public void showError(String errorText) {
        // An empty message keeps whatever error text was set before, from XML or an earlier call,
        // and only shows it.
        if (!TextUtils.isEmpty(errorText)) {
            errorTextView.setText(errorText);
        }
        errorTextView.setVisibility(VISIBLE);
    }
    public void showError() {
        errorTextView.setVisibility(VISIBLE);
    }

    public void hideError() {
        errorTextView.setVisibility(GONE);
    }

    public void setRightIconClickListener(OnClickListener listener) {
        // Replaces the view's single click listener, including the password toggle installed in
        // init.
        rightIconImageView.setOnClickListener(listener);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        // Adds to the internal watcher that hides the error rather than replacing it.
        inputEditText.addTextChangedListener(watcher);
    }

    public void setInputType(int inputTypeIndex) {
        // Guards the case where inputEditText has not been bound yet.
        if (inputEditText != null) {
            switch (inputTypeIndex) {
                case 0: // TEXT
                    inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case 1: // NUMBER
                    inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 2: // PHONE
                    inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case 3: // EMAIL
                    inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case 4: // PASSWORD
                    inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                // Any index outside 0 to 4, for example 7, falls back to plain text.
                default:
                    inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
            }
        }
    }
}
