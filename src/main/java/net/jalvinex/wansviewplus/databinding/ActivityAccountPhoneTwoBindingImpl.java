/*
 * Binds the second phone-verification screen to a PhoneVerifyModel and its activity. Eight
 * LiveData values from the model are watched in registration slots 0–7. A change in any of them, a
 * new model or activity, or a full invalidation sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock, reads only the LiveData whose
 * bits are set, swaps in resource defaults for null values, and writes text, colors and enabled
 * states to the views. Edits in the code field flow back into the model's verifyCode, and clicks
 * go through _internalCallbackOnClick to the activity or the model.
 */
package net.jalvinex.wansviewplus.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import callback.OnClickCallback;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.PhoneVerifyModel;
import net.jalvinex.wansviewplus.main.account.AccountPhoneTwoActivity;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class ActivityAccountPhoneTwoBindingImpl extends ActivityAccountPhoneTwoBinding implements OnClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Both are null, so mapBindings finds no included layouts and no views tracked only by ID;
        // it collects just the views it binds directly.
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Each view below is taken from the mapBindings array in the constructor and kept for the life
     * of the binding.
     */
    @NonNull
    private final TextView messageText;
    @NonNull
    private final MaterialEditText phoneEditText;
    @NonNull
    private final View colorView;
    @NonNull
    private final AppCompatButton codeButton;
    @NonNull
    private final AppCompatButton submitButton;
    // listeners
    @Nullable
    private final View.OnClickListener codeClickListener;
    /**
     * Each OnClickCallback carries an id that comes back as sourceId in _internalCallbackOnClick:
     * 1 for back, 2 for the code button, 3 for submit. They are created once and attached only on
     * a full rebind.
     */
    @Nullable
    private final View.OnClickListener submitClickListener;
    @Nullable
    private final View.OnClickListener backClickListener;
    // writes the edited text back into viewModel.verifyCode
    private InverseBindingListener phoneTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Takes the field's current text as a String; if there is no model or its verifyCode
            // LiveData is null, the edit is dropped.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneEditText);
            PhoneVerifyModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelVerifyCode = viewModel.getVerifyCode();
                if (viewModelVerifyCode != null) {
                    // LiveData.setValue must run on the main thread, which holds here because
                    // text-watcher callbacks run on the UI thread.
                    viewModelVerifyCode.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Bit layout: 0x1–0x80 are LiveData slots 0–7 (bit = 1 << slot), 0x100 is the activity, 0x200
     * the view model and 0x400 full invalidation. It starts with every bit set until the
     * constructor's invalidateAll replaces it with 0x400.
     */
    private long mDirtyFlags = -1L;

    public ActivityAccountPhoneTwoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 8 is the size of the returned view array, indices 0–7, which the private constructor
        // unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityAccountPhoneTwoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indices 1 and 3 go to the superclass as backView and phoneInfoText. The 8 passed here is
        // the count of observable fields and matches slots 0–7 used with
        // updateLiveDataRegistration.
        super(bindingComponent, root, 8
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.backView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText = (android.widget.TextView) bindings[2];
        this.messageText.setTag(null);
        this.phoneEditText = (MaterialEditText) bindings[4];
        this.phoneEditText.setTag(null);
        this.colorView = (android.view.View) bindings[5];
        this.colorView.setTag(null);
        this.codeButton = (androidx.appcompat.widget.AppCompatButton) bindings[6];
        this.codeButton.setTag(null);
        this.submitButton = (androidx.appcompat.widget.AppCompatButton) bindings[7];
        this.submitButton.setTag(null);
        this.phoneInfoText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        codeClickListener = new OnClickCallback(this, 2);
        submitClickListener = new OnClickCallback(this, 3);
        backClickListener = new OnClickCallback(this, 1);
        // The listeners are built before this call, so the first pass, with only 0x400 set, finds
        // them non-null when it attaches them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x400 is in every block mask (0x6ff, 0x601 through
                // 0x680), so this bit alone forces every LiveData to be read and registered again.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x100 from setActivity, even though no view
            // value depends on the activity.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the activity variable and id 2 the view model. Any other id returns false, so
        // the caller can tell this layout lacks that variable. An object of the wrong type throws
        // ClassCastException at the cast.
        if (1 == variableId) {
            setActivity((net.jalvinex.wansviewplus.main.account.AccountPhoneTwoActivity) variable);
        }
        else if (2 == variableId) {
            setViewModel((net.jalvinex.wansviewplus.PhoneVerifyModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable net.jalvinex.wansviewplus.main.account.AccountPhoneTwoActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // No read or write mask in executeBindings includes 0x100, because clicks read
            // mActivity at click time. This bit only marks the binding pending.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable net.jalvinex.wansviewplus.PhoneVerifyModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x200 is in every mask, so a new model re-reads all eight LiveData and moves each
            // registration slot over to the new model's objects.
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings. For
        // example, slot 3 is the getAreaCode LiveData and marks 0x8. An unknown slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeVmSignUpLabel((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVmCodeButtonText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeVmCountryCode((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVmPhoneNumber((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVmVerifyLabel((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeVmLoading((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 6 :
                return onChangeVmColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeVmInputText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmSignUpLabel(androidx.lifecycle.MutableLiveData<java.lang.String> VmSignUpLabel, int fieldId) {
        // fieldId 0 means the whole value changed. Only then is the slot's bit set and true
        // returned so a rebind follows. The seven handlers below follow the same pattern with
        // their own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCodeButtonText(androidx.lifecycle.MutableLiveData<java.lang.String> VmCodeButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCountryCode(androidx.lifecycle.MutableLiveData<java.lang.String> VmCountryCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmPhoneNumber(androidx.lifecycle.MutableLiveData<java.lang.String> VmPhoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmVerifyLabel(androidx.lifecycle.MutableLiveData<java.lang.String> VmVerifyLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmLoading(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VmLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmInputText(androidx.lifecycle.MutableLiveData<java.lang.String> VmInputText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing mDirtyFlags in one locked step means a change that arrives while
        // views are being written sets fresh bits and is handled in the next pass rather than
        // lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading the model once into a local keeps the whole pass on one model even if
        // setViewModel runs meanwhile.
        PhoneVerifyModel viewModel = mViewModel;
        String vmSignUpLabelGetValue = null;
        boolean vmSignUpLabelNull = false;
        String vmCodeButtonTextGetValue = null;
        boolean vmCodeButtonTextNull = false;
        String phoneInfo = null;
        String vmVerifyLabelGetValue = null;
        boolean vmVerifyLabelNull = false;
        Boolean vmLoadingGetValue = null;
        boolean vmLoadingNull = false;
        Integer vmColorGetValue = null;
        boolean vmColorNull = false;
        String vmInputTextGetValue = null;
        boolean vmInputTextNotEmpty = false;

        // 0x6ff covers slots 0–7, the model and full invalidation, but not the activity bit, so an
        // activity-only change skips every read.
        if ((dirtyFlags & 0x6ffL) != 0) {

                // read vm.signUpLabel
                if ((dirtyFlags & 0x601L) != 0) {
                    LiveData<String> vmSignUpLabel = null;
                    if (viewModel != null) {
                        // Slot 0 holds getErrorText, whose value becomes the submit button's
                        // label.
                        vmSignUpLabel = viewModel.getErrorText();
                    }
                    // With no model this registers null, which drops the old observer for slot 0.
                    // A non-null LiveData is observed, so its changes reach onFieldChange with
                    // slot 0.
                    updateLiveDataRegistration(0, vmSignUpLabel);

                    if (vmSignUpLabel != null) {
                        vmSignUpLabelGetValue = vmSignUpLabel.getValue();
                    }
                    // Recording null here lets the view code below substitute a string resource
                    // for it.
                    vmSignUpLabelNull = (vmSignUpLabelGetValue) == (null);
                    if (vmSignUpLabelNull) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }

                // read vm.codeButtonText
                if ((dirtyFlags & 0x602L) != 0) {
                    LiveData<String> vmCodeButtonText = null;
                    if (viewModel != null) {
                        // Slot 1 holds getHint, which becomes the code button's text, with
                        // login_get_verification_code used when it is null.
                        vmCodeButtonText = viewModel.getHint();
                    }
                    updateLiveDataRegistration(1, vmCodeButtonText);

                    if (vmCodeButtonText != null) {
                        vmCodeButtonTextGetValue = vmCodeButtonText.getValue();
                    }
                    vmCodeButtonTextNull = (vmCodeButtonTextGetValue) == (null);
                    if (vmCodeButtonTextNull) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }

                // read vm.countryCode and vm.phoneNumber
                if ((dirtyFlags & 0x60cL) != 0) {
                    LiveData<String> vmCountryCode = null;
                    LiveData<String> vmPhoneNumber = null;
                    if (viewModel != null) {
                        // getPhone goes to slot 2 and getAreaCode to slot 3. A change in either
                        // one rebuilds the whole string.
                        vmCountryCode = viewModel.getPhone();
                        vmPhoneNumber = viewModel.getAreaCode();
                    }
                    updateLiveDataRegistration(2, vmCountryCode);
                    updateLiveDataRegistration(3, vmPhoneNumber);

                    String vmCountryCodeGetValue = vmCountryCode != null ? vmCountryCode.getValue() : null;
                    // Java string concatenation turns null into the text null. For example, 44 and
                    // 5551234 give "+44 5551234", while a missing model gives "+null null".
                    String vmPhoneNumberGetValue = vmPhoneNumber != null ? vmPhoneNumber.getValue() : null;
                    // "+<country code> <phone number>"
                    phoneInfo = "+" + vmCountryCodeGetValue + " " + vmPhoneNumberGetValue;
                }

                // read vm.verifyLabel
                if ((dirtyFlags & 0x610L) != 0) {
                    LiveData<String> vmVerifyLabel = null;
                    if (viewModel != null) {
                        // Slot 4 holds getResendText, which becomes messageText's content.
                        vmVerifyLabel = viewModel.getResendText();
                    }
                    updateLiveDataRegistration(4, vmVerifyLabel);

                    if (vmVerifyLabel != null) {
                        vmVerifyLabelGetValue = vmVerifyLabel.getValue();
                    }
                    vmVerifyLabelNull = (vmVerifyLabelGetValue) == (null);
                    if (vmVerifyLabelNull) {
                            dirtyFlags |= 0x400000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                    }
                }

                // read vm.loading
                if ((dirtyFlags & 0x620L) != 0) {
                    LiveData<Boolean> vmLoading = null;
                    if (viewModel != null) {
                        // Slot 5 holds getResendEnabled, which sets whether the code button is
                        // enabled. A null value leaves the button enabled.
                        vmLoading = viewModel.getResendEnabled();
                    }
                    updateLiveDataRegistration(5, vmLoading);

                    if (vmLoading != null) {
                        vmLoadingGetValue = vmLoading.getValue();
                    }
                    vmLoadingNull = (vmLoadingGetValue) == (null);
                    if (vmLoadingNull) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                // read vm.color
                if ((dirtyFlags & 0x640L) != 0) {
                    LiveData<Integer> vmColor = null;
                    if (viewModel != null) {
                        // Slot 6 holds getTimerColor, which drives both the colorView background
                        // and the code button's text color.
                        vmColor = viewModel.getTimerColor();
                    }
                    updateLiveDataRegistration(6, vmColor);

                    if (vmColor != null) {
                        vmColorGetValue = vmColor.getValue();
                    }
                    vmColorNull = (vmColorGetValue) == (null);
                    if (vmColorNull) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x80000L;
                    }
                }

                // read vm.inputText
                if ((dirtyFlags & 0x680L) != 0) {
                    LiveData<String> vmInputText = null;
                    if (viewModel != null) {
                        // Slot 7 holds getVerifyCode, the same LiveData that phoneTextListener
                        // writes to, so the field and the model stay linked both ways.
                        vmInputText = viewModel.getVerifyCode();
                    }
                    updateLiveDataRegistration(7, vmInputText);

                    if (vmInputText != null) {
                        vmInputTextGetValue = vmInputText.getValue();
                    }
                    // A null or empty code leaves submit disabled; one character enables it.
                    vmInputTextNotEmpty = !TextUtils.isEmpty(vmInputTextGetValue);
                }
        }
        int colorViewBackground = 0;
        int codeButtonTextColor = 0;
        if ((dirtyFlags & 0x640L) != 0) {
            // A null color falls back to R.color.colorPrimary, resolved against each view.
            // Otherwise both views receive the same ARGB int.
            colorViewBackground = ((vmColorNull) ? (ViewDataBinding.getColorFromResource(colorView, R.color.colorPrimary)) : (vmColorGetValue.intValue()));
            codeButtonTextColor = ((vmColorNull) ? (ViewDataBinding.getColorFromResource(codeButton, R.color.colorPrimary)) : (vmColorGetValue.intValue()));
        }
        // The false branch is never applied, because the setter below runs under the same 0x620
        // mask.
        boolean codeButtonEnabled = ((dirtyFlags & 0x620L) != 0) ? ((vmLoadingNull) ? (true) : (vmLoadingGetValue.booleanValue())) : (false);
        // When getErrorText is null, the submit button shows the login_sign_up string.
        String submitButtonText = ((dirtyFlags & 0x601L) != 0) ? ((vmSignUpLabelNull) ? (submitButton.getResources().getString(R.string.login_sign_up)) : (vmSignUpLabelGetValue)) : (null);
        String codeButtonText = ((dirtyFlags & 0x602L) != 0) ? ((vmCodeButtonTextNull) ? (codeButton.getResources().getString(R.string.login_get_verification_code)) : (vmCodeButtonTextGetValue)) : (null);
        // When getResendText is null, messageText falls back to the same login_sign_up string as
        // the submit button.
        if ((dirtyFlags & 0x610L) != 0) {
            if (vmVerifyLabelNull) {
                vmVerifyLabelGetValue = messageText.getResources().getString(R.string.login_sign_up);
            }
        }
        else {
            vmVerifyLabelGetValue = null;
        }
        // batch finished
        if ((dirtyFlags & 0x400L) != 0) {
            // Listeners are attached only on a full invalidation, which the constructor requests.
            // A model change does not reattach them, because each one reads the current fields
            // when it fires.
            this.backView.setOnClickListener(backClickListener);
            // Only the inverse-binding listener is hooked into the text watcher; the before, on
            // and after text hooks are null.
            TextViewBindingAdapter.setTextWatcher(this.phoneEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneTextListener);
            this.codeButton.setOnClickListener(codeClickListener);
            this.submitButton.setOnClickListener(submitClickListener);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // Each view is written only when its slot, model or invalidation bit is set, which
            // mirrors the read masks above.
            TextViewBindingAdapter.setText(this.messageText, vmVerifyLabelGetValue);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            TextViewBindingAdapter.setText(this.phoneEditText, vmInputTextGetValue);
            this.submitButton.setEnabled(vmInputTextNotEmpty);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            // Converters wraps the color int in a drawable, because setBackground needs a
            // Drawable.
            ViewBindingAdapter.setBackground(this.colorView, Converters.convertColorToDrawable(colorViewBackground));
            this.codeButton.setTextColor(codeButtonTextColor);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            this.codeButton.setEnabled(codeButtonEnabled);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(this.codeButton, codeButtonText);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            TextViewBindingAdapter.setText(this.submitButton, submitButtonText);
        }
        if ((dirtyFlags & 0x60cL) != 0) {
            TextViewBindingAdapter.setText(this.phoneInfoText, phoneInfo);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each OnClickCallback in the constructor. Each case copies
        // its field to a local and does nothing when it is null, so clicks before setActivity or
        // setViewModel are ignored.
        switch(sourceId) {
            case 1: {
                net.jalvinex.wansviewplus.main.account.AccountPhoneTwoActivity activity = mActivity;
                if (activity != null) {
                    // Id 1 belongs to backView; finishing the activity closes the screen.
                    activity.finish();
                }
                break;
            }
            case 2: {
                net.jalvinex.wansviewplus.PhoneVerifyModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.sendVerifyCode();
                }
                break;
            }
            case 3: {
                net.jalvinex.wansviewplus.PhoneVerifyModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.submit();
                }
                break;
            }
        }
    }
}
