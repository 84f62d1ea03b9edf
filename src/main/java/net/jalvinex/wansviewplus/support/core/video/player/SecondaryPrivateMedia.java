/*
 * Hosts a GLTextureView from its own layout, set up for OpenGL ES 2 when the view is built. It
 * draws nothing until a caller passes an AjcRender to setMyRender. It creates no renderer or
 * player itself.
 */
package net.jalvinex.wansviewplus.support.core.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.jalvinex.tscloud.R;
import net.jalvinex.wansviewplus.support.core.video.GLTextureView;
import net.jalvinex.wansviewplus.support.core.video.opengl.AjcRender;

/**
 * Package : net.jalvinex.wansviewplus.support.core.video.player
 */
public class SecondaryPrivateMedia extends FrameLayout {
    private GLTextureView sv_play = null;
    private AjcRender ajcRender = null;
    public SecondaryPrivateMedia(@NonNull Context context) {
        super(context);
        initView();
    }

    public SecondaryPrivateMedia(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SecondaryPrivateMedia(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SecondaryPrivateMedia(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_secondary_private_player, this);
        sv_play = findViewById(R.id.player_surface);
        // Set in initView, which every constructor calls, so the version is fixed before
        // setMyRender can attach a renderer.
        sv_play.setEGLContextClientVersion(2);
    }

    /**
     * The renderer is stored in ajcRender and handed to the view. This class reads the stored
     * reference nowhere else.
     */
    public void setMyRender(AjcRender ajcRender) {
        this.ajcRender = ajcRender;
        this.sv_play.setRenderer(ajcRender);
    }
}
