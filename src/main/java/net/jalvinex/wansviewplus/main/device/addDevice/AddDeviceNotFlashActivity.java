/*
 * Shows numbered troubleshooting tips for when the device light is not flashing, with an
 * illustration for the device type. initView first fills in defaults by edition. initData then
 * reads the type, loads the tip image from AddResources and rewrites the tips for the main
 * edition, the lite/reseller/partner editions or any other edition. The last tip is usually built
 * by setLinkTips, which numbers it to follow the visible tips and turns a phrase into a link to
 * ContactActivity. In the main edition updateTipsByType runs last and can override everything set
 * before it.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.AgreementTextUtil;
import app.util.ImageLoader;
import app.util.LocaleUtil;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.mine.ContactActivity;
import net.jalvinex.wansviewplus.support.core.api.ServiceConfig;

import pairing.AddResources;

public class AddDeviceNotFlashActivity extends BaseTittleActivity {
    private TextView tvTips1;
    private TextView tvTips2;
    private TextView tvTips3;
    private int type;

    private ImageView ivTip;

    /**
     * Only the type is passed; initData falls back to 6 when it is missing.
     */
    public static void start(Context context,int type){
        Intent intent = new Intent(context,AddDeviceNotFlashActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_not_flash;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 6);
            // The tip image is read only after setType, so it belongs to this type.
            AddResources res = AddResources.getInstance(this);
            res.setType(type);
            ivTip.setImageResource(res.notFlashTip.getImage());
            if (ServiceConfig.isMainEdition()) {
                //英文字符串增加数字
                if (LocaleUtil.isChinese()) {
                    tvTips1.setText(getResources().getString(R.string.add_not_flashing_tips_1));
                } else {
                    tvTips1.setText(String.format("1.%s", getResources().getString(R.string.add_not_flashing_tips_1)));
                }
                // Types 11, 12 and 18 end the same way: tip 1 becomes the _w text, tip 2 is hidden
                // and the contact link is numbered 2. Unlike the locale check above, these
                // branches always add the "1." prefix.
                if (type == 11) {
                    tvTips1.setText(String.format("1.%s", getResources().getString(R.string.add_not_flashing_tips_1_w)));
                    tvTips2.setVisibility(View.GONE);
                    setLinkTips("2");
                } else if (type == 12) {
                    tvTips1.setText(String.format("1.%s", getResources().getString(R.string.add_not_flashing_tips_1_w)));
                    tvTips2.setVisibility(View.GONE);
                    setLinkTips("2");
                } else if (type == 18) {
                    tvTips1.setText(String.format("1.%s", getResources().getString(R.string.add_not_flashing_tips_1_w)));
                    tvTips2.setVisibility(View.GONE);
                    setLinkTips("2");
                } else if (type == 26 || type == 29 || type == 33 || type == 30 || type == 31) {
                    tvTips1.setText(String.format("1.%s", getResources().getString(R.string.add_device_reset_led_turn_on)));
                    tvTips2.setVisibility(View.GONE);
                    setLinkTips("2");
                } else if (type == 22) {
                    // Here type 22 only reloads the tip image through ImageLoader; its text is set
                    // later by updateTipsByType.
                    ImageLoader.getInstance().load(this, res.notFlashTip.getImage(), ivTip);
                }
                // This runs after the branches above, so its text wins for the types it handles.
                // For example, type 22 ends with the doorbell battery text as tip 1, tip 2 shown,
                // and the contact link numbered 3.
                updateTipsByType();
            } else if (ServiceConfig.isLiteEdition() || ServiceConfig.isResellerEdition() || ServiceConfig.isPartnerEdition()) {
                // Type 4 gets the _w text with no number prefix added.
                if (type == 4) {
                    tvTips1.setText(getString(R.string.add_not_flashing_tips_1_w));
                } else if (type == 104) {
                    //门铃
                    tvTips1.setText(String.format(getString(R.string.add_battery_flashing_1), getString(R.string.add_device_doorbell)));

                    // The doorbell case shows a second tip whose matched phrase closes this page
                    // rather than opening the contact screen.
                    tvTips2.setVisibility(View.VISIBLE);
                    tvTips2.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips2.setText(AgreementTextUtil.buildLinkText(getResources().getString(R.string.add_battery_flashing_2),
                            getResources().getString(R.string.add_battery_flashing_2_match),
                            getResources().getColor(R.color.colorPrimary),
                            new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // Zero is a fully transparent highlight, so tapping the link
                                    // leaves no coloured background behind.
                                    if(widget instanceof TextView){
                                        ((TextView)widget).setHighlightColor(0);
                                    }
                                    finish();
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    // Paints the span in the paint's link colour with no
                                    // underline, replacing ClickableSpan's default underlined
                                    // look.
                                    ds.setColor(ds.linkColor);
                                    ds.setUnderlineText(false);
                                }
                            }));
                }  else if (type == 102) {
                    // Same layout as type 104, but tip 1 is formatted with the battery word in
                    // lower case.
                    tvTips1.setText(String.format(getString(R.string.add_battery_flashing_1), getString(R.string.add_device_battery).toLowerCase()));

                    tvTips2.setVisibility(View.VISIBLE);
                    tvTips2.setMovementMethod(LinkMovementMethod.getInstance());
                    tvTips2.setText(AgreementTextUtil.buildLinkText(getResources().getString(R.string.add_battery_flashing_2),
                            getResources().getString(R.string.add_battery_flashing_2_match),
                            getResources().getColor(R.color.colorPrimary),
                            new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if(widget instanceof TextView){
                                        ((TextView)widget).setHighlightColor(0);
                                    }
                                    finish();
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setColor(ds.linkColor);
                                    ds.setUnderlineText(false);
                                }
                            }));
                }  else if (type == 101) {
                    // Type 101 shows two numbered tips and numbers the contact link 3. In these
                    // editions initView has already hidden tvTips3, and setLinkTips does not
                    // change visibility, so that link text stays hidden.
                    tvTips1.setText(String.format("1.%s", getResources().getString(R.string.add_not_flashing_tips_4g_1)));

                    tvTips2.setVisibility(View.VISIBLE);
                    tvTips2.setText(String.format("2.%s", getResources().getString(R.string.add_not_flashing_tips_1)));
                    setLinkTips("3");
                }
            } else {
                // For the editions not matched above, "1." is added only when the string does not
                // already start with "1", so a string numbered in its resource is not numbered
                // twice. Only types 4 and 42 use it.
                String noFlashTips = getString(R.string.add_not_flashing_tips_1_w);
                if (!noFlashTips.startsWith("1")) {
                    noFlashTips = String.format("1.%s", noFlashTips);
                }
                if (type == 4) {
                    tvTips1.setText(noFlashTips);
                } else if (type == 42) {
                    tvTips1.setText(noFlashTips);
                }
            }
        }
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_no_flashing_button));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        tvTips1 = findViewById(R.id.tv_tips_1);
        tvTips2 = findViewById(R.id.tv_tips_2);
        // Tip 2 starts hidden, and only the branches in initData and updateTipsByType that need it
        // make it visible.
        tvTips2.setVisibility(View.GONE);
        tvTips3 = findViewById(R.id.tv_tips_3);

        ivTip = findViewById(R.id.iv_tip);
        // Lite, domestic and partner editions hide the contact tip. Every other edition gets the
        // plain tips_1 text as tip 1 and the contact link as tip 2, which initData may then
        // overwrite.
        if (ServiceConfig.isLiteEdition()||ServiceConfig.isDomesticEdition()||ServiceConfig.isPartnerEdition()){
            tvTips3.setVisibility(View.GONE);
        }else {
            String noFlashTips = getString(R.string.add_not_flashing_tips_1);
            tvTips1.setText(String.format("1.%s", noFlashTips));
            setLinkTips("2");
        }
    }

    /******************************************动态数据*************************************************/
    private void setLinkTips(String tips1) {
        // The argument is this tip's list number, so callers pass the position after the last
        // visible tip; for example "2" gives "2.<contact text>". The method sets text and movement
        // method only, never visibility.
        String noFlashContactTips = tips1+"."+getResources().getString(R.string.add_not_flashing_tips_2);
        // linkText
        tvTips3.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod is needed for the ClickableSpan to receive taps. The matched phrase
        // opens ContactActivity on top of this page without finishing it.
        tvTips3.setText(AgreementTextUtil.buildLinkText(noFlashContactTips,
                getResources().getString(R.string.add_not_flashing_tips_2_match),
                getResources().getColor(R.color.colorPrimary),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if(widget instanceof TextView){
                            ((TextView)widget).setHighlightColor(0);
                        }
                        Intent intent = new Intent(AddDeviceNotFlashActivity.this,ContactActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }));
    }

    private void updateTipsByType() {
        // Types 15, 16 and 22 show two tips and number the contact link 3. Type 22 formats in the
        // doorbell word and 15 and 16 the battery word, lowercased before formatting.
        if(type==15||type==16||type==22){
            // 1.电池机型
            tvTips1.setText(String.format(getString(R.string.add_battery_flashing_1), getString(type == 22 ? R.string.add_device_doorbell : R.string.add_device_battery).toLowerCase()));
            tvTips2.setText(getResources().getString(R.string.add_battery_flashing_2));
            tvTips1.setVisibility(View.VISIBLE);
            tvTips2.setVisibility(View.VISIBLE);
            setLinkTips("3");
        }else if(type==17){
            // 1.电池机型
            tvTips1.setVisibility(View.GONE);
            // Type 17 hides tip 1 and shows tip 2 numbered as 1, so the contact link becomes 2.
            tvTips2.setText(String.format("1.%s",getResources().getString(R.string.add_single_battery_not_pair)));
            tvTips2.setVisibility(View.VISIBLE);
            setLinkTips("2");
        }else if(type==14){
            // Type 14 replaces tip 1 with the gateway text without adding a prefix, and hides tip
            // 2.
            tvTips1.setText(getResources().getString(R.string.add_gateway_not_flash_1));
            tvTips2.setVisibility(View.GONE);
            setLinkTips("2");
        }else if(type==28||type==32){
            // 1.普通机型
            tvTips1.setText(getResources().getString(R.string.add_not_flashing_b4_tips_1));
            // Types 28 and 32 set the b4 text as tip 1 just above, then hide tip 2 and number the
            // contact link 2.
            tvTips2.setVisibility(View.GONE);
            setLinkTips("2");
        }
    }
    /****************************************************************************************************/
}
