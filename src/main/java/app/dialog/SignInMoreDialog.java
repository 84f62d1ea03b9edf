/*
 * Offers a bottom sheet with up to three caller-labelled option rows and a cancel row. The labels
 * have to be set with setFirstOption, setSecondOption and setThirdOption before the dialog is
 * first shown, because onCreate reads them only once. Each option row is labelled and made visible
 * only when its label is non-empty. A tap on any row dismisses the sheet and then, if a listener
 * is set, the first, second and third rows call onFirst, onSecond and onThird. The cancel row only
 * closes the sheet.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.jalvinex.tscloud.R;

public class SignInMoreDialog extends Dialog implements View.OnClickListener{

    private Context context;
    public SignInMoreDialog(@NonNull Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView cancelText;
    private String firstOption;
    private String secondOption;
    private String thirdOption;
    private SignInMoreListener listener;

    public void setListener(SignInMoreListener listener){
        this.listener = listener;
    }

    /**
     * Takes effect only if called before onCreate runs; a later call changes the field but not the
     * row already built.
     */
    public void setFirstOption(String firstOption) {
        this.firstOption = firstOption;
    }

    public void setSecondOption(String secondOption) {
        this.secondOption = secondOption;
    }

    public void setThirdOption(String thirdOption) {
        this.thirdOption = thirdOption;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener == null)
            return;
        // The cancel row has no case, so a tap on it only dismisses.
        switch (view.getId()){
            case R.id.tv_first:
                listener.onFirst();
                break;
            case R.id.tv_second:
                listener.onSecond();
                break;
            case R.id.tv_third:
                listener.onThird();
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_signin_more);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        // The cast requires an Activity context; the display width in pixels becomes the window
        // width, and the sheet sits at the bottom.
        WindowManager windowManager = ((Activity)context).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        firstText = findViewById(R.id.tv_first);
        secondText = findViewById(R.id.tv_second);
        thirdText = findViewById(R.id.tv_third);
        cancelText = findViewById(R.id.tv_cancel);

        // A row with a null or empty label keeps the visibility declared in the layout; with only
        // the first and third labels set, the second row is left as the layout defines it.
        if (!TextUtils.isEmpty(firstOption)){
            firstText.setText(firstOption);
            firstText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(secondOption)){
            secondText.setText(secondOption);
            secondText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(thirdOption)){
            thirdText.setText(thirdOption);
            thirdText.setVisibility(View.VISIBLE);
        }
        firstText.setOnClickListener(this);
        secondText.setOnClickListener(this);
        thirdText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public interface SignInMoreListener{
        void onFirst();
        void onSecond();
        void onThird();
    }

}
