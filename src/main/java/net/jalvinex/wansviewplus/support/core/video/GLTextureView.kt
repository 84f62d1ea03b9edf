/*
 * Runs a GLSurfaceView.Renderer on a TextureView. When the view's surface texture becomes
 * available, a private thread sets up EGL on it, calls onSurfaceCreated once, then loops:
 * onSurfaceChanged after each size change, onDrawFrame, buffer swap and a 16 ms pause, until asked
 * to quit. Size updates reach the thread through volatile fields. When the texture is destroyed,
 * the view stops the thread and waits for it, and the thread tears EGL down itself.
 */
package net.jalvinex.wansviewplus.support.core.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.TextureView
import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL10

/** A TextureView that drives a GLSurfaceView.Renderer continuously on its own EGL thread. */
class GLTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), TextureView.SurfaceTextureListener {

    /**
     * Read only when a render thread starts, so it must be set before setRenderer or before the
     * surface becomes available.
     */
    private var clientVersion = 2
    private var renderer: GLSurfaceView.Renderer? = null
    private var thread: RenderThread? = null

    fun setEGLContextClientVersion(version: Int) {
        clientVersion = version
    }

    fun setRenderer(renderer: GLSurfaceView.Renderer) {
        this.renderer = renderer
        surfaceTextureListener = this
        // If the texture already exists, the available callback will not fire again, so the thread
        // is started here at the current size.
        surfaceTexture?.takeIf { isAvailable }?.let { onSurfaceTextureAvailable(it, width, height) }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val r = renderer ?: return
        // Any previous thread is told to stop before a new one takes the texture.
        thread?.quit()
        thread = RenderThread(surface, r, clientVersion, width, height).also { it.start() }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        thread?.resize(width, height)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // Joining makes the EGL teardown finish before the view returns; returning true then lets
        // TextureView release the SurfaceTexture.
        thread?.let { it.quit(); it.join() }
        thread = null
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    private class RenderThread(
        private val surface: SurfaceTexture,
        private val renderer: GLSurfaceView.Renderer,
        private val version: Int,
        @Volatile private var width: Int,
        @Volatile private var height: Int,
    ) : Thread("GLTextureView") {
        @Volatile private var running = true
        /**
         * Starts true so the first loop pass reports the initial size through onSurfaceChanged.
         */
        @Volatile private var sizeChanged = true

        fun resize(w: Int, h: Int) {
            width = w
            height = h
            sizeChanged = true
        }

        fun quit() {
            running = false
        }

        override fun run() {
            val egl = EGLContext.getEGL() as EGL10
            val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
            egl.eglInitialize(display, IntArray(2))
            val configs = arrayOfNulls<EGLConfig>(1)
            val attribs = intArrayOf(EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, if (version >= 2) 4 else 1, EGL10.EGL_NONE)
            // Without a matching RGBA8888 config the thread just ends and nothing is drawn.
            if (!egl.eglChooseConfig(display, attribs, configs, 1, IntArray(1)) || configs[0] == null) return
            val config = configs[0]!!
            // The attribute list requests the configured client version through the EGL
            // context-version key defined below.
            val context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, intArrayOf(EGL_CONTEXT_CLIENT_VERSION, version, EGL10.EGL_NONE))
            val eglSurface = egl.eglCreateWindowSurface(display, config, surface, null)
            // A failed window surface or makeCurrent also ends the thread without calling the
            // renderer.
            if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE || !egl.eglMakeCurrent(display, eglSurface, eglSurface, context)) return
            val gl = context.gl as GL10
            renderer.onSurfaceCreated(gl, config)
            while (running) {
                // The flag is cleared before the callback, so a resize arriving during
                // onSurfaceChanged triggers another pass.
                if (sizeChanged) {
                    sizeChanged = false
                    renderer.onSurfaceChanged(gl, width, height)
                }
                renderer.onDrawFrame(gl)
                egl.eglSwapBuffers(display, eglSurface)
                sleep(16)
            }
            // Unbinds the context before destroying the surface and context, then terminates the
            // display.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT)
            egl.eglDestroySurface(display, eglSurface)
            egl.eglDestroyContext(display, context)
            egl.eglTerminate(display)
        }

        private companion object {
            const val EGL_CONTEXT_CLIENT_VERSION = 0x3098
        }
    }
}
