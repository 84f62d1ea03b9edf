/*
 * Connects decoded frames to the GL surface. The video thread calls writeSample, while the render
 * thread of GLSurfaceView runs the lifecycle and draw callbacks. Both paths pass the work on to an
 * IotFilter that is created in onSurfaceCreated.
 */
package net.jalvinex.wansviewplus.support.core.video.opengl

import android.opengl.GLES20
import android.opengl.GLSurfaceView
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10
import net.jalvinex.wansviewplus.support.core.video.opengl.filter.IotFilter

class AjcRender(private val glSurfaceView: AjcGLSurfaceView) : GLSurfaceView.Renderer {

    private var iotFilter: IotFilter? = null
    private val mTextureID = intArrayOf(0, 0, 0)
    var width = 0
        private set
    var height = 0
        private set

    /**
     * Returns -1 while no filter exists.
     */
    fun getSnapshot(bytBuf: ByteArray?): Int {
        return iotFilter?.getSnapshot(bytBuf) ?: -1
    }

    override fun onDrawFrame(gl: GL10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        iotFilter?.onDrawFrame(mTextureID)
    }

    override fun onSurfaceChanged(paramGL10: GL10, width: Int, height: Int) {
        GLES20.glViewport(0, 0, width, height)
        iotFilter?.onReady(width, height)
    }

    override fun onSurfaceCreated(paramGL10: GL10, paramEGLConfig: EGLConfig) {
        GLES20.glClearColor(0f, 0f, 0f, 1f)
        // Three texture names are made on the GL thread and passed to the filter on every draw.
        GLES20.glGenTextures(mTextureID.size, mTextureID, 0)
        iotFilter = IotFilter(glSurfaceView.context)
    }

    /**
     * Frames written before onSurfaceCreated are dropped because the filter is still null; once it
     * exists, a null array throws.
     */
    fun writeSample(bs: ByteArray?, offset: Int, width: Int, height: Int) {
        this.height = height
        this.width = width
        iotFilter?.writeSample(glSurfaceView, bs!!, offset, width, height)
    }
}
