/*
 * Sets up an OpenGL ES 2.0 surface whose renderer is created along with the view and draws without
 * pause; frames reach it through mRender.
 */
package net.jalvinex.wansviewplus.support.core.video.opengl

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet

class AjcGLSurfaceView constructor(context: Context?, attrs: AttributeSet?) : GLSurfaceView(context, attrs) {

    val mRender: AjcRender = AjcRender(this)

    init {
        //创建一个openGL ES 2.0的上下文
        setEGLContextClientVersion(2)
        setRenderer(mRender)
        renderMode = RENDERMODE_CONTINUOUSLY
    }
}
