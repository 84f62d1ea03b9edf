/*
 * Shows notes for a new version in a centered dialog with a confirm button and a cancel area.
 * Callers open it with showVersion, which stores the version bean before showing. Each time the
 * dialog starts, onStart gives that bean's releaseNoteUrl to the markdown view. Confirm closes the
 * dialog and notifies the FinishListener; the cancel area only closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import br.tiagohm.markdownview.MarkdownView;

import app.markdown.MarkdownOptions;
import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.bean.NewVersionBean;
import app.util.DensityUtil;

public class FirmwareUpdateDialog extends Dialog {
    private NewVersionBean versionBean;
    private Button confirmButton;
    private FrameLayout frame;
    private MarkdownView markdownView;
    private Context context;
    private FinishListener finishListener;

    public interface FinishListener {
        void onFinish();
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public FirmwareUpdateDialog(Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
    }

    public void showVersion(NewVersionBean versionBean) {
        // The bean must be set before show(), because onStart reads it. Opening with plain show()
        // without an earlier showVersion leaves it null.
        this.versionBean = versionBean;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fw_update);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps are ignored, so only the two controls close the dialog.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = DensityUtil.dpToPx(context, 279);
        window.setAttributes(layoutParams);
        // A new ColorDrawable is transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable());
        confirmButton = findViewById(R.id.btn_ok);
        frame = findViewById(R.id.fl_cancel);

        markdownView = findViewById(R.id.mk_content);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already closed.
                dismiss();
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        });
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so each showVersion reloads with the current
        // bean.
        loadReleaseNotes();
    }

    private void loadReleaseNotes() {
        MarkdownOptions options = new MarkdownOptions();
        markdownView.b(options);
        markdownView.d(versionBean.releaseNoteUrl);
    }
}
