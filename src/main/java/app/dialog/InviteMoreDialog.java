/*
 * Presents a full-width bottom sheet of actions for an invitation, with the state-dependent rows
 * chosen from the status string and invite code given to the constructor. onCreate first hides the
 * deactivate, activate and re-invite rows. It then reveals at most one of them by status, and
 * hides re-invite again when there is no invite code. Any tap dismisses the sheet and is then
 * routed by view id to an InviteMoreListener method if one is set. The cancel row only closes the
 * sheet. An Activity context is required to read the screen width.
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

public class InviteMoreDialog extends Dialog implements View.OnClickListener{

    private Context context;
    /**
     * Stores status and inviteCode before onCreate reads them, so they decide the visible rows the
     * first time the dialog is shown.
     */
    public InviteMoreDialog(@NonNull Context context,String status,String inviteCode) {
        this(context, R.style.FullscreenDialog);
        this.context = context;
        this.status = status;
        this.inviteCode = inviteCode;
    }

    private TextView deactivateText;
    private TextView activateText;
    private TextView modificationText;
    private TextView deleteText;
    private TextView cancelText;
    private TextView reInviteText;
    private String status;
    private String inviteCode;
    private InviteMoreListener listener;

    public void setListener(InviteMoreListener listener){
        this.listener = listener;
    }

    public InviteMoreDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void onClick(View view) {
        dismiss();
        if (listener == null)
            return;
        // The cancel row has no case here, so a tap on it only triggers the dismiss above.
        switch (view.getId()){
            case R.id.tv_deactivate:
                listener.deactivate();
                break;
            case R.id.tv_activate:
                listener.onActivate();
                break;
            case R.id.tv_re_invite:
                listener.onReInvite();
                break;
            case R.id.tv_modification:
                listener.onModify();
                break;
            case R.id.tv_delete:
                listener.delete();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_more);
        Window window = getWindow();
        window.setWindowAnimations(R.style.BottomInOutAnim);
        // The display width in pixels becomes the window width, so the sheet spans the screen; the
        // cast requires an Activity context.
        WindowManager windowManager = ((Activity)context).getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = width;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        setCanceledOnTouchOutside(true);

        deactivateText = findViewById(R.id.tv_deactivate);
        activateText = findViewById(R.id.tv_activate);
        modificationText = findViewById(R.id.tv_modification);
        reInviteText = findViewById(R.id.tv_re_invite);
        deleteText = findViewById(R.id.tv_delete);
        cancelText = findViewById(R.id.tv_cancel);

        // All three state rows start hidden so that the branch below can reveal exactly the one
        // that fits the status, or none.
        deactivateText.setVisibility(View.GONE);
        activateText.setVisibility(View.GONE);
        reInviteText.setVisibility(View.GONE);
        // Status "0", "2" or "3" shows re-invite, "4" shows activate, and "1" shows deactivate;
        // any other value, including null, leaves all three hidden. Modify, delete and cancel keep
        // the visibility the layout gives them.
        if (TextUtils.equals("0",status) ||TextUtils.equals("2",status) ||TextUtils.equals("3",status)){
            reInviteText.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals("4",status)) {
            activateText.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals("1",status)){
            deactivateText.setVisibility(View.VISIBLE);
        }
        // Runs after the status branch so an empty or null invite code wins: status "2" with no
        // code ends with all three state rows hidden.
        if (TextUtils.isEmpty(inviteCode)){
            reInviteText.setVisibility(View.GONE);
        }
        deactivateText.setOnClickListener(this);
        activateText.setOnClickListener(this);
        reInviteText.setOnClickListener(this);
        modificationText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public interface InviteMoreListener{
        void deactivate();
        void delete();
        void onActivate();
        void onReInvite();
        void onModify();

    }

}
