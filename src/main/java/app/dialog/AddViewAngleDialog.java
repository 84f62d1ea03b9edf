/*
 * Shows a centered, fixed-width dialog for entering a name, pre-filled with a default, and passes
 * the entered text to a NameConfirmListener when the confirm button is pressed. showWithName
 * stores the default, and show() writes it into the input after super.show(), because the views
 * only exist once onCreate has run on the first show. A text watcher keeps the confirm button
 * disabled while the input is empty. Any click on the close icon or confirm button dismisses the
 * dialog first, and only confirm reports the name.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;

public class AddViewAngleDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private ImageView closeView;
    private MaterialEditText nameInput;
    private Button confirmButton;
    /**
     * This name is written into the input on each show; a null or empty value clears the input
     * instead.
     */
    private String defaultName;
    private NameConfirmListener listener;

    public AddViewAngleDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    /**
     * nameInput is null until onCreate has run, so this only works after the first show; show()
     * calls it at that point. Placing the caret after the default lets the user keep typing at the
     * end.
     */
    public void fillDefaultName() {
        if (TextUtils.isEmpty(defaultName)) {
            nameInput.setText("");
        } else {
            nameInput.setText(defaultName);
            nameInput.setSelection(defaultName.length());
        }
    }

    public void setNameListener(NameConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, which creates nameInput, so filling the
        // name has to come after it.
        super.show();
        fillDefaultName();
    }

    public void showWithName(String name){
        defaultName = name;
        show();
    }

    @Override
    public void onClick(View v) {
        // Every click, including the close icon, dismisses the dialog before the listener is
        // checked.
        dismiss();
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.btn_confirm: {
                if (listener != null) {
                    listener.onNameConfirmed(nameInput.getText().toString());
                }
                break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_viewangle);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 327 dp converted to pixels for the current density, and the height wraps
        // the layout.
        lp.width = DensityUtil.dp2px(context, 327);
        window.setAttributes(lp);

        closeView = (ImageView) findViewById(R.id.iv_close);
        nameInput = (MaterialEditText) findViewById(R.id.et_name);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        closeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, including the setText calls in fillDefaultName, so the
                // button state follows the default name each time the dialog is shown.
                if (nameInput.getText() == null || TextUtils.isEmpty(nameInput.getText().toString())) {
                    confirmButton.setEnabled(false);
                } else {
                    confirmButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public interface NameConfirmListener {
        void onNameConfirmed(String name);
    }

}
