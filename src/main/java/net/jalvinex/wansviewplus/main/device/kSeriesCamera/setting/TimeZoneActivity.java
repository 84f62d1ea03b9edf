/*
 * Lets the user choose a time zone for a cached camera and send it to the device. initData fills
 * the list in one of two ways. Devices without new time zone support get a bundled list, sorted at
 * once. Other devices get a district list, built on a background task that streams each item into
 * the adapter. Each search keystroke starts a FilterTask over the loaded list and switches off the
 * one before it. Confirming a choice writes it into a deep copy of the camera and sends it through
 * DeviceApiUnit; only on success is the config copied back to the cached device and the name
 * returned as the activity result.
 */
package net.jalvinex.wansviewplus.main.device.kSeriesCamera.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.TimeZoneFormatter;

import app.util.DensityUtil;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.dialog.CustomDialog;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneAdapter;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.adapter.TimezoneDecoration;
import net.jalvinex.wansviewplus.support.core.api.ApiCallback;
import net.jalvinex.wansviewplus.support.core.api.DeviceApiUnit;
import net.jalvinex.wansviewplus.support.core.bean.DeviceTimeBean;
import net.jalvinex.wansviewplus.support.core.bean.TimezonesBean;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TimeZoneInfoBean;
import net.jalvinex.wansviewplus.support.core.bean.timezone.TzDistrictModel;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.utils.file.FileUtil;

public class TimeZoneActivity extends BaseTittleActivity {
    private RelativeLayout currentLayout;
    private EditText searchEdit;
    private TextView currentNameView;
    private TextView currentValueView;
    private TextView searchCancelView;
    private LinearLayout emptyView;
    private RecyclerView timezoneList;

    private TimezoneAdapter adapter;
    /**
     * Full loaded list that searches filter. On the district path it stays null until loading
     * completes, so typing before then filters nothing.
     */
    private List<TimeZoneInfoBean> timeZones;

    private String deviceId;
    private Camera device;
    /**
     * Deep clone that receives the chosen zone before the request, so the cached device changes
     * only after the call succeeds.
     */
    private Camera editCamera;
    private DeviceApiUnit apiUnit;

    /**
     * Sized to 24dp in initView; the relative compound drawable setter draws with the bounds
     * already set, so they must be set first.
     */
    private Drawable searchIcon;
    private Drawable clearIcon;

    private CustomDialog dialog;

    /**
     * The deviceId extra is read back in initData and used as the device cache key; the cached
     * device is used without a null check, so the id must be present in the cache.
     */
    public static void start(Context context, String deviceId) {
        Intent intent = new Intent(context, TimeZoneActivity.class);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_time_zone;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        apiUnit = new DeviceApiUnit(this);
        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            device = MainApplication.getInstance().getDeviceCache().get(deviceId);
            editCamera = (Camera) device.deepClone();
            // Type 8 replaces the title that initView set with a gateway-specific one.
            if (device.deviceType == 8) {
                getToolbar().setTittle(getString(R.string.set_time_gateway_zone));
            }
        }

        // Old-style devices mark the selected row by comparing the bundled tzName with the
        // camera's stored tzName; with no time config, nothing is selected.
        if (!device.isSupportNewtz()) {
            List<TimezonesBean.TimezoneInfo> timezones = FileUtil.getTimezones(this);
            List<TimeZoneInfoBean> list = new ArrayList<>();
            for (TimezonesBean.TimezoneInfo timezone : timezones) {
                TimeZoneInfoBean bean = new TimeZoneInfoBean(timezone);
                if (editCamera.getTimeConfig() != null && TextUtils.equals(timezone.tzName, editCamera.getTimeConfig().getTzName())) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
                list.add(bean);
            }

            // The comparison is on text, not numbers. With texts like "GMT+08:00" and "GMT-05:00",
            // '-' sorts above '+', so under descending order the minus offsets come first.
            Collections.sort(list,(o1,o2) -> {
               return compareByGmt(o1, o2);
            });

            timeZones = list;
            // Uses the adapter built in initView, so initView must have run before this.
            adapter.setTimezones(timeZones);
        } else {
            // The adapter is filled item by item as the task publishes progress.
            new LoadDistrictsTask().execute();
        }
    }

    // Sorts by GMT offset text in descending order
    private static int compareByGmt(TimeZoneInfoBean o1, TimeZoneInfoBean o2) {
        return o2.getTzGmt().compareToIgnoreCase(o1.getTzGmt());
    }

    @Override
    protected void initListener() {
        // Clearing the text fires afterTextChanged with an empty query, which restores the full
        // list through a new FilterTask.
        searchCancelView.setOnClickListener(this::clearSearch);

        adapter.setListener((v, p, b) -> {
            onItemClick(v, p, b);
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trailing clear icon appears only while the field holds text.
                if (TextUtils.isEmpty(s.toString())) {
                    searchEdit.setCompoundDrawablesRelative(searchIcon, null, null, null);
                } else {
                    searchEdit.setCompoundDrawablesRelative(searchIcon, null, clearIcon, null);
                }

                if (timeZones == null || timeZones.size() <= 0)
                    return;

                // cancel(true) may not stop a doInBackground that is already running. The active
                // flag makes a superseded task skip both its filtering and its result, so an older
                // query cannot overwrite newer results.
                if (searchTask != null) {
                    searchTask.setActive(false);
                    searchTask.cancel(true);
                }
                searchTask = new FilterTask(s.toString());
                // The loaded list arrives in doInBackground as lists[0].
                searchTask.execute(timeZones);
            }
        });
    }

    /**
     * Most recent search task; each keystroke replaces it.
     */
    private FilterTask searchTask;

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.set_time_zone));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        currentLayout = findViewById(R.id.rl_current);
        searchEdit = findViewById(R.id.et_search);
        currentNameView = findViewById(R.id.tv_current_name);
        currentValueView = findViewById(R.id.tv_current_value);
        searchCancelView = findViewById(R.id.tv_search_cancel);
        emptyView = findViewById(R.id.ll_timezone_none);
        timezoneList = findViewById(R.id.rv_timezone);

        // Created here because initData, both tasks and initListener all use this adapter.
        adapter = new TimezoneAdapter(this);
        timezoneList.setLayoutManager(new LinearLayoutManager(this));
        timezoneList.addItemDecoration(new TimezoneDecoration(this));
        timezoneList.setAdapter(adapter);

        searchIcon = ContextCompat.getDrawable(this, R.mipmap.ic_search);
        if (searchIcon != null)
            searchIcon.setBounds(0, 0, DensityUtil.dp2px(this, 24), DensityUtil.dp2px(this, 24));
        searchEdit.setCompoundDrawablesRelative(searchIcon, null, null, null);

    }

    private void clearSearch(View view) {
        searchEdit.setText("");
    }

    /**
     * The position is ignored; the clicked bean alone identifies the zone.
     */
    private void onItemClick(View view, int position, TimeZoneInfoBean b) {
        showTimeZoneDialog(b);
    }

    /**
     * Only btn_formatting applies the choice; the close and cancel buttons just dismiss.
     */
    private void onDialogClick(TimeZoneInfoBean bean, View view) {
        switch (view.getId()) {
            case R.id.dialog_close:
                dialog.dismiss();
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_formatting:
                dialog.dismiss();

                // A camera without a time config gets an empty one, so the three setters below
                // cannot hit null.
                if (editCamera.getTimeConfig() == null) {
                    editCamera.setTimeConfig(new DeviceTimeBean());
                }
                editCamera.getTimeConfig().setTzName(bean.getTzName());
                editCamera.getTimeConfig().setTzValue(bean.getTzValue());
                editCamera.getTimeConfig().setTzDistrict(bean.getEn());
                requestSetTimeZone();
                break;
        }
    }

    private void showTimeZoneDialog(TimeZoneInfoBean bean) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setContentLayout(R.layout.dialog_time_zone);
        // Kept in a field so that onDialogClick can dismiss it. Each button's lambda captures the
        // bean the dialog was opened for.
        dialog = builder.setWidth(327)
                .setClickListener(R.id.dialog_close, v -> onDialogClick(bean, v))
                .setClickListener(R.id.btn_cancel, v -> onDialogClick(bean, v))
                .setClickListener(R.id.btn_formatting, v -> onDialogClick(bean, v)).create();
        dialog.show();
    }

    private void requestSetTimeZone() {
        // The "LOADING" tag must match the one passed to dismissDialog in both callbacks.
        progressDialogManager.showDialog("LOADING", this);
        apiUnit.setTimeZone(editCamera.getGatewayUrl(), deviceId, editCamera.getTimeConfig().getTzName(), editCamera.getTimeConfig().getTzValue(), editCamera.getTimeConfig().getTzDistrict(), new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                progressDialogManager.dismissDialog("LOADING", 0);
                // The cached device takes the edited config object. The result Intent carries the
                // tz name under "timezone".
                device.setTimeConfig(editCamera.getTimeConfig());
                Intent result_data = new Intent();
                result_data.putExtra("timezone", editCamera.getTimeConfig().getTzName());
                setResult(Activity.RESULT_OK, result_data);
                finish();
            }

            @Override
            public void onFail(int errCode, String error) {
                progressDialogManager.dismissDialog("LOADING", 0);
                ToastUtil.show(error);
                // On failure the error is shown and the screen closes; the cached device keeps its
                // old config.
                finish();
            }
        });
    }

    @Override
    protected int setBackgroundColor() {
        return getResources().getColor(R.color.blue_light);
    }

    /**
     * Builds district beans off the main thread and publishes each one as it is made, so the list
     * fills progressively.
     */
    private class LoadDistrictsTask extends AsyncTask<Void, TimeZoneInfoBean, List<TimeZoneInfoBean>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Empties the adapter before streaming starts, so rows are not appended to old
            // content.
            adapter.clear();
        }

        @Override
        protected List<TimeZoneInfoBean> doInBackground(Void... voids) {
            List<TzDistrictModel> districts = TimeZoneFormatter.INSTANCE.getDistricts();
            List<TimeZoneInfoBean> list = new ArrayList<>();
            if (districts != null && districts.size() > 0) {
                for (int i = 0; i < districts.size(); i++) {
                    TzDistrictModel district = districts.get(i);
                    TimeZoneInfoBean bean = new TimeZoneInfoBean(TimeZoneFormatter.INSTANCE.format(district.getTzName()), district);
                    // A row is selected only when the stored district is non-empty and equal to
                    // the district's en value. An empty stored district therefore selects nothing.
                    bean.setSelected(editCamera.getTimeConfig() != null
                            && !TextUtils.isEmpty(editCamera.getTimeConfig().getTzDistrict())
                            && TextUtils.equals(district.getEn(), editCamera.getTimeConfig().getTzDistrict()));
                    list.add(bean);
                    // onProgressUpdate receives this bean on the main thread and appends it as
                    // values[0].
                    publishProgress(bean);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<TimeZoneInfoBean> list) {
            super.onPostExecute(list);
            // Set only after every district is built, so search stays disabled until loading
            // finishes.
            timeZones = list;
        }

        @Override
        protected void onProgressUpdate(TimeZoneInfoBean... values) {
            super.onProgressUpdate(values);
            //append data
            adapter.addTimezone(values[0]);
        }
    }

    /**
     * One search over the loaded list; an empty result switches the recycler view for the empty
     * placeholder.
     */
    private class FilterTask extends AsyncTask<List<TimeZoneInfoBean>, Integer, List<TimeZoneInfoBean>> {
        private boolean active;
        private String query;

        public FilterTask(String queryText) {
            query = queryText;
            active = true;
        }

        @Override
        protected List<TimeZoneInfoBean> doInBackground(List<TimeZoneInfoBean>... lists) {
            if (!active) {
                return null;
            }

            // An empty query shows the full list
            if (TextUtils.isEmpty(query)) {
                // Returns the shared list itself, not a copy.
                return timeZones;
            }

            // A LinkedHashSet keeps the source order and drops repeated beans.
            Set<TimeZoneInfoBean> mSet = new LinkedHashSet<>();
            // Locale.ROOT keeps lowercasing independent of the device language. For example, the
            // query " Tok " becomes "tok" and matches a district name such as "Tokyo".
            String mQueryString = query.toLowerCase(Locale.ROOT).trim();

            for (int i = 0; i < lists[0].size(); i++) {
                TimeZoneInfoBean bean = lists[0].get(i);
                // Only the district name is matched, lowercased and trimmed the same way as the
                // query.
                String tzName = bean.getDistrictName().toLowerCase(Locale.ROOT).trim();

                if (!TextUtils.isEmpty(tzName) && tzName.contains(mQueryString)) {
                    mSet.add(bean);
                }
            }

            return new ArrayList<>(mSet);
        }

        @Override
        protected void onPostExecute(List<TimeZoneInfoBean> result) {
            super.onPostExecute(result);

            // A task switched off after finishing its work still arrives here, so it returns
            // without touching the views.
            if (!active) {
                return;
            }

            //Update list view
            adapter.setTimezones(result);

            // A null result (from a task switched off early) or an empty one shows the empty view.
            if (result == null || result.size() == 0) {
                timezoneList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                timezoneList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }

        /**
         * Set to false from afterTextChanged when a newer query replaces this task.
         */
        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
