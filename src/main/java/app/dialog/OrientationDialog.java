/*
 * Lets the user choose between upright and inverted placement for a Camera. The highlighted choice
 * is derived from camera.orientationValue each time the dialog is created or shown, and
 * showWithCamera swaps in another camera before showing. Tapping either choice writes the matching
 * value into that same Camera object and passes it to OrientationListener. Every click, including
 * the close icon, dismisses first.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.device.Camera;

public class OrientationDialog extends Dialog implements View.OnClickListener {

    private ImageView closeButton;
    private ImageView uprightButton;
    private ImageView invertedButton;
    private TextView uprightText;
    private TextView invertedText;

    private OrientationListener listener;

    /**
     * orientationValue is the state read and written here: empty or "0" means upright, and any
     * other value means inverted.
     */
    private Camera camera;

    private Context context;

    public OrientationDialog(Context context, Camera camera) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        this.camera = camera;
    }

    private void updateSelection() {
        if (camera != null) {
            // A value of "3" shows inverted as selected. A null camera leaves both icons and
            // labels as the layout draws them.
            if (TextUtils.isEmpty(camera.orientationValue) || TextUtils.equals("0", camera.orientationValue)) {
                uprightButton.setImageResource(R.mipmap.ic_setting_upright_selected);
                invertedButton.setImageResource(R.mipmap.ic_setting_inverted_not_selected);
                uprightText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                invertedText.setTextColor(context.getResources().getColor(R.color.gray_first));
            } else {
                uprightButton.setImageResource(R.mipmap.ic_setting_upright_not_selected);
                invertedButton.setImageResource(R.mipmap.ic_setting_inverted_selected);
                uprightText.setTextColor(context.getResources().getColor(R.color.gray_first));
                invertedText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the camera before show, so the refresh inside show() reads the new one.
     */
    public void showWithCamera(Camera camera) {
        this.camera = camera;
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Without a listener the tap only closes the dialog and the camera stays unchanged.
        if (listener == null)
            return;

        int id = v.getId();
        if (id == R.id.iv_upright) {
            // The Camera is changed in place before the callback, so every holder of this object
            // sees the new value.
            camera.orientationValue = "0";
            listener.onOrientationChanged(camera);
        } else if (id == R.id.iv_inverted) {
            // Inverted is written as "3", which updateSelection treats as not upright.
            camera.orientationValue = "3";
            listener.onOrientationChanged(camera);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_place);
        setCanceledOnTouchOutside(false);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = DensityUtil.dp2px(context,327);

        window.setAttributes(params);

        closeButton = findViewById(R.id.iv_close);
        uprightButton = findViewById(R.id.iv_upright);
        invertedButton = findViewById(R.id.iv_inverted);
        uprightText = findViewById(R.id.tv_upright);
        invertedText = findViewById(R.id.tv_inverted);

        closeButton.setOnClickListener(this);
        uprightButton.setOnClickListener(this);
        invertedButton.setOnClickListener(this);

        updateSelection();
    }

    @Override
    public void show() {
        super.show();
        // onCreate runs only on the first show, so this refresh is what reflects a camera passed
        // through showWithCamera on later shows.
        updateSelection();
    }

    public interface OrientationListener {
        void onOrientationChanged(Camera camera);
    }
}
