/*
 * A row view for one server check, showing its name, IP, loss text, a status icon, a background
 * color and an animated background. Each constructor inflates the child layout before applying XML
 * attributes, so the child fields exist before any attribute is written to them. Callers switch
 * the row between refreshing, success, warning and failure through the show methods. Warning and
 * failure also reveal a "more" link and tag it, and a click on that link passes the row's name to
 * the registered StatusClickListener, choosing the method by the tag.
 */
package net.jalvinex.wansviewplus.main.test;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import util.ApiHelper;

import net.jalvinex.tscloud.R;

public class TestItemView extends FrameLayout implements View.OnClickListener {

    private LinearLayout serveItemLayout;
    private LinearLayout stateBgLayout;
    private LottieAnimationView serverBgAnimation;
    private ImageView statusImage;
    private TextView serveNameText;
    private TextView ipText;
    private TextView lossText;
    // 查看更多
    private TextView moreText;

    private StatusClickListener clickListener;

    public TestItemView(@NonNull Context context) {
        super(context);
        initLayout(context);
        // Code-only construction has no attributes, so applyAttributes returns at once.
        applyAttributes(context, null);
    }

    public TestItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
        applyAttributes(context, attrs);
    }

    public TestItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Values are read by index within the TestItemView styleable, so each index must match the
        // generated attribute order. For example, index 3 is read as the server name and index 4
        // as the status drawable.
        TypedArray type = context.obtainStyledAttributes(attrs, net.jalvinex.wansviewplus.R.styleable.TestItemView);
        String serveName = type.getString(3);
        serveNameText.setText(serveName);
        Drawable status = type.getDrawable(4);
        statusImage.setImageDrawable(status);
        String ip = type.getString(0);
        ipText.setText(ip);
        String loss = type.getString(2);
        lossText.setText(loss);
        boolean isItemClickable = type.getBoolean(1, false);
        // Recycling hands the TypedArray back to the system, so it must not be read after this
        // line.
        type.recycle();
    }


    private void initLayout(Context context) {
        // The inflated tree becomes the single child of this frame, and its children are looked up
        // before it is added.
        View view = LayoutInflater.from(context).inflate(R.layout.item_test_view, null);
        serveItemLayout = view.findViewById(R.id.ll_item_serve);
        stateBgLayout = view.findViewById(R.id.ll_item_state_bg);
        serverBgAnimation = view.findViewById(R.id.lot_server_bg);
        statusImage = view.findViewById(R.id.iv_status);
        serveNameText = view.findViewById(R.id.tv_serve_name);
        ipText = view.findViewById(R.id.tv_ip);
        lossText = view.findViewById(R.id.tv_loss);
        moreText = view.findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);
        // The link stays hidden until a warning or failure state tags it and shows it.
        moreText.setVisibility(GONE);
        addView(view);
    }

    //失败状态
    public void showFailStatus() {
        statusImage.setImageResource(R.mipmap.ic_tip_red);
        statusImage.clearAnimation();
        stateBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_dot));
        serverBgAnimation.pauseAnimation();
        serverBgAnimation.setVisibility(GONE);
        // This tag string decides which listener method onClick calls.
        moreText.setTag("fail");
        moreText.setVisibility(VISIBLE);
    }

    //成功状态
    public void showSelectedStatus() {
        // This state leaves moreText alone, so a link shown by an earlier warning or failure keeps
        // its visibility and tag.
        statusImage.setImageResource(R.mipmap.ic_selected);
        statusImage.clearAnimation();
        stateBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        serverBgAnimation.cancelAnimation();
        serverBgAnimation.pauseAnimation();
        serverBgAnimation.setVisibility(GONE);
    }

    //显示警告状态
    public void showWarnStatus() {
        statusImage.setImageResource(R.mipmap.ic_attention_color);
        statusImage.clearAnimation();
        stateBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.yellow_first));
        serverBgAnimation.pauseAnimation();
        serverBgAnimation.setVisibility(GONE);
        moreText.setTag("warn");
        moreText.setVisibility(VISIBLE);

    }

    //显示加载状态
    public void showRefreshingStatus() {
        statusImage.setImageResource(R.mipmap.ic_refresh_white);
        // This starts an animation built by ApiHelper with 2000L, and the other show methods stop
        // it with clearAnimation.
        statusImage.startAnimation(ApiHelper.createAnimation(2000L));
        stateBgLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        // The background animation plays only in this state; the other states pause it and hide
        // it.
        serverBgAnimation.playAnimation();
    }

    public String getItemName() {
        return serveNameText.getText().toString();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_more) {
            // TextUtils.equals accepts a null tag, so a click before any warning or failure state
            // triggers neither branch.
            if (TextUtils.equals((CharSequence) view.getTag(), "warn")) {
                // The listener is optional; with none set, the click is ignored.
                if (clickListener != null) {
                    clickListener.onWarnClick(getItemName());
                }
            } else if (TextUtils.equals((CharSequence) view.getTag(), "fail")) {
                if (clickListener != null) {
                    clickListener.onFailClick(getItemName());
                }
            }
        }
    }

    /**************************************** 设置值 ***********************************************/

    public void setStatus(int status) {
        // This takes a drawable resource id and sets it on the icon directly.
        statusImage.setImageResource(status);
    }

    public void setServeName(String serve) {
        serveNameText.setText(serve);
    }

    public void setIp(String ip) {
        ipText.setText(ip);
    }

    public void setLoss(String loss) {
        lossText.setText(loss);
    }

    /**
     * The int overloads take string resource ids, which TextView.setText(int) resolves to text.
     */
    public void setServeName(int serve) {
        serveNameText.setText(serve);
    }

    public void setIp(int ip) {
        ipText.setText(ip);
    }

    public void setLoss(int loss) {
        lossText.setText(loss);
    }

    /**
     * Only one listener is held, so each call replaces the previous one.
     */
    public void setOnClickStatus(StatusClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both callbacks receive the current server name text, as returned by getItemName.
     */
    public interface StatusClickListener {
        void onWarnClick(String name);

        void onFailClick(String name);
    }


}
