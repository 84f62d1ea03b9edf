/*
 * Centered country picker that can also show a user id above the country field. onCreate loads the
 * country list from FileUtil.getCountryCodes and preselects the first entry whose locale matches
 * MainApplication's country code. Tapping the country field hands the current code to the
 * listener, and a country picked elsewhere comes back through setSelectedCountry. The confirm
 * button then passes the chosen bean to the listener and dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Locale;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.bean.CountryCodesBean;
import net.jalvinex.wansviewplus.support.customview.materialEditText.MaterialEditText;
import net.jalvinex.wansviewplus.support.utils.file.FileUtil;

public class CountryCodeDialog extends Dialog implements View.OnClickListener {

    private MaterialEditText idInput;
    private MaterialEditText countryInput;

    /**
     * Null until onCreate finds a locale match or setSelectedCountry is called; while it is null,
     * confirm does nothing.
     */
    private CountryCodesBean selectedCountry;

    private TextView confirmButton;
    /**
     * Written into the id field when non-empty; with null or an empty string the id field is
     * hidden instead.
     */
    private String userId;

    private CountrySelectListener listener;

    /**
     * The one-argument constructor sets this, and the three-argument constructor reaches it
     * through that one; onCreate reads it for sizing, strings and the country list.
     */
    private Context context;

    public CountryCodeDialog(@NonNull Context context) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
    }

    public CountryCodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CountryCodeDialog(@NonNull Context context, String userId) {
        this(context);
        this.userId = userId;
    }

    public void setListener(CountrySelectListener listener) {
        this.listener = listener;
    }

    /**
     * Writes to countryInput, which onCreate assigns, so call this only after the dialog has been
     * shown. The bean replaces any preselected country.
     */
    public void setSelectedCountry(CountryCodesBean selectedCountry) {
        this.selectedCountry = selectedCountry;
        countryInput.setText(selectedCountry.getCountryName());
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // With no country matched or picked yet there is nothing to confirm; the Kotlin
            // listeners take a non-null bean.
            if (selectedCountry == null)
                return;
            if (listener != null)
                listener.onConfirm(selectedCountry);
            // Dismisses even when no listener is set, but only after a country exists.
            dismiss();
        } else if (v == countryInput) {
            // Passes the current country's code so the picker can start from it, or an empty
            // string when nothing is selected yet.
            if (listener != null)
                listener.onChooseCountry(selectedCountry != null ? selectedCountry.getCode() : "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ally_choose_locale);
        setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtil.dp2px(context,327);

        window.setAttributes(params);
        // A ColorDrawable built without a color is transparent, so the theme's window background
        // doesn't show around the layout.
        window.setBackgroundDrawable(new ColorDrawable());

        setCanceledOnTouchOutside(true);

        confirmButton = findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);

        idInput = findViewById(R.id.met_id);
        countryInput = findViewById(R.id.met_choose_country);
        countryInput.setOnClickListener(this);

        if (!TextUtils.isEmpty(userId))
            idInput.setText(userId);
        else
            idInput.setVisibility(View.GONE);

        // preselect the country matching the app's current country
        ArrayList<CountryCodesBean> countryList = FileUtil.getCountryCodes(context);
        String country = MainApplication.getInstance().getCountry2();
        // The first entry whose locale equals the app country, ignoring case, wins: locale "DE"
        // matches country "de". With no match, the field keeps its layout text and selectedCountry
        // stays null.
        for (CountryCodesBean codesBean : countryList) {
            if (TextUtils.equals(codesBean.getLocale().toLowerCase(Locale.ROOT), country.toLowerCase(Locale.ROOT))) {
                // The floating label is set only when a match fills the field.
                countryInput.setMet_floatingLabelText(context.getString(R.string.login_phone_country));
                countryInput.setText(codesBean.getCountryName());
                selectedCountry = codesBean;
                break;
            }
        }

    }

    /**
     * onChooseCountry gets a code or an empty string; onConfirm is reached only with a non-null
     * bean.
     */
    public interface CountrySelectListener {
        void onConfirm(CountryCodesBean selectedCountry);

        void onChooseCountry(String ccode);
    }
}
