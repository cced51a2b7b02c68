/*
 * Binds the activity_send_verify layout and keeps its hail field in step with a SearchVM.
 * setSearchVM registers an observer that copies model changes into the field and a TextWatcher
 * that copies edits back into the model. Each side compares before writing, which stops the two
 * from triggering each other endlessly.
 */
package com.telrotro.app.databinding;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

import com.telrotro.app.R;

import io.openim.android.ouicore.databinding.ViewCommonImmersiveTitleBarTransparentBinding;
import io.openim.android.ouicore.vm.SearchVM;

/** Data binding of activity_send_verify: the hail field is bound both ways to searchVM.hail. */
public final class ActivitySendVerifyBinding extends ViewDataBinding {
    public final ViewCommonImmersiveTitleBarTransparentBinding immersiveTitle;
    public final EditText hail;
    private SearchVM searchVM;

    private ActivitySendVerifyBinding(View root) {
        super(root);
        immersiveTitle = ViewCommonImmersiveTitleBarTransparentBinding.bind(root.findViewById(R.id.immersiveTitle));
        hail = root.findViewById(R.id.hail);
    }

    /**
     * Each call adds another observer and watcher alongside any earlier ones.
     */
    public void setSearchVM(SearchVM vm) {
        searchVM = vm;
        // The observer follows getLifecycleOwner(), which decides when model changes reach the
        // field.
        vm.hail.observe(getLifecycleOwner(), s -> {
            if (!TextUtils.equals(s, hail.getText())) hail.setText(s);
        });
        hail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "hi" sets the value to "hi"; the observer then sees text equal
                // to "hi" and skips setText, so the loop ends after one round.
                if (!TextUtils.equals(s, vm.hail.getValue())) vm.hail.setValue(s.toString());
            }
        });
    }

    public SearchVM getSearchVM() {
        return searchVM;
    }

    public static ActivitySendVerifyBinding inflate(LayoutInflater inflater) {
        return new ActivitySendVerifyBinding(inflater.inflate(R.layout.activity_send_verify, null, false));
    }
}
