/*
 * Builds a single-line name field, prefilled with the passed name, and a save button in code.
 * Saving trims the text and refuses an empty name or a missing device id with a hint toast.
 * Otherwise it sends the alias through DeviceApiUnit. On success it updates the cached Camera,
 * posts a DeviceEvent2 for that id and closes. On failure it shows the returned message and stays
 * open.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import event.DeviceEvent2;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.device.Camera;

/** Edits a device's name (extras "deviceId", "name") and saves it to the account. */
public class DeviceSettingNameActivity extends AppCompatActivity {
    private String deviceId;
    private EditText nameEdit;

    public static void start(Context context, String deviceId, String name) {
        context.startActivity(new Intent(context, DeviceSettingNameActivity.class)
                .putExtra("deviceId", deviceId).putExtra("name", name));
    }

    /**
     * Same as start: both open the screen with the same two extras.
     */
    public static void launch(Context context, String deviceId, String name) {
        start(context, deviceId, name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = getIntent().getStringExtra("deviceId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        nameEdit = new EditText(this);
        nameEdit.setSingleLine();
        nameEdit.setHint(R.string.add_enter_name);
        nameEdit.setText(getIntent().getStringExtra("name"));
        Button save = new Button(this);
        save.setText(R.string.set_save);
        save.setOnClickListener(v -> save());
        root.addView(nameEdit);
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        // Trimmed, so a name made only of spaces counts as empty and is refused.
        String alias = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(deviceId)) {
            Toast.makeText(this, R.string.add_enter_name, Toast.LENGTH_SHORT).show();
            return;
        }
        new DeviceApiUnit(this).saveAliasName(deviceId, alias, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // A device that is not in the cache is skipped, and the event is still posted.
                Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
                if (camera != null) camera.aliasName = alias;
                // Posted after the cache update, so a subscriber that reads the cached Camera
                // after the event finds the new alias.
                EventBus.getDefault().post(new DeviceEvent2(deviceId));
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // The screen stays open with the typed name, so saving can be tried again.
                Toast.makeText(DeviceSettingNameActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
