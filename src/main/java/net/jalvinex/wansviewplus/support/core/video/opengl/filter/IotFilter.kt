/*
 * Shows I420 video frames through OpenGL ES 2. writeSample copies each frame under a lock and asks
 * the view to render. On the GL thread, onDrawFrame uploads the three planes as luminance textures
 * and draws a full-screen quad whose fragment shader converts YUV to RGB. getSnapshot copies the
 * same stored frame out under the same lock. The program is built lazily, on the first onReady or
 * onDrawFrame.
 */
package net.jalvinex.wansviewplus.support.core.video.opengl.filter

import android.content.Context
import android.opengl.GLES20
import java.nio.ByteBuffer
import net.jalvinex.wansviewplus.support.core.video.opengl.AjcGLSurfaceView
import net.jalvinex.wansviewplus.support.core.video.opengl.compileShader
import net.jalvinex.wansviewplus.support.core.video.opengl.getFloatBuffer
import net.jalvinex.wansviewplus.support.core.video.opengl.linkProgram

/**
 * Draws I420 frames (Y, then U, then V planes) with a YUV to RGB shader. The latest frame is kept
 * so a snapshot can copy it.
 */
class IotFilter(private val context: Context?) {

    /**
     * Guards frame and its size, which the feeding thread and the GL thread both touch.
     */
    private val lock = Any()
    private var frame: ByteArray? = null
    private var frameWidth = 0
    private var frameHeight = 0
    private var program = 0
    /**
     * Triangle-strip corners covering clip space from bottom-left to top-right.
     */
    private val vertex = getFloatBuffer(floatArrayOf(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f))
    /**
     * Texture v is flipped against the vertices, so the first data row appears at the top of the
     * screen.
     */
    private val texCoord = getFloatBuffer(floatArrayOf(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f))

    fun onReady(width: Int, height: Int) {
        if (program == 0) {
            program = linkProgram(compileShader(VERTEX, GLES20.GL_VERTEX_SHADER), compileShader(FRAGMENT, GLES20.GL_FRAGMENT_SHADER))
        }
    }

    /** Copies one frame starting at offset; drawing happens on the GL thread. */
    fun writeSample(view: AjcGLSurfaceView, data: ByteArray, offset: Int, width: Int, height: Int) {
        // I420 holds a full-size Y plane and quarter-size U and V planes: 640x480 gives 307200 +
        // 76800 + 76800 = 460800 bytes.
        val size = width * height * 3 / 2
        // Frames with a non-positive size, or data too short past offset, are dropped without a
        // render request.
        if (width <= 0 || height <= 0 || data.size < offset + size) return
        synchronized(lock) {
            // The stored array is reused when the size matches, so later frames overwrite it in
            // place; otherwise a new one is allocated.
            val buf = frame?.takeIf { it.size == size } ?: ByteArray(size)
            System.arraycopy(data, offset, buf, 0, size)
            frame = buf
            frameWidth = width
            frameHeight = height
        }
        view.requestRender()
    }

    /** Copies the latest frame into buf; returns its size, or -1 when there is none or buf is short. */
    fun getSnapshot(buf: ByteArray?): Int {
        synchronized(lock) {
            val f = frame ?: return -1
            // Fails with -1 rather than copying part of a frame; a buffer larger than the frame is
            // filled only at its start.
            if (buf == null || buf.size < f.size) return -1
            System.arraycopy(f, 0, buf, 0, f.size)
            return f.size
        }
    }

    fun onDrawFrame(textures: IntArray) {
        // Builds the program here if onReady has not yet run on this GL context; drawing is
        // skipped while it stays 0.
        if (program == 0) onReady(0, 0)
        if (program == 0) return
        val w: Int
        val h: Int
        val planes: Array<ByteBuffer>
        // The whole upload stays under the lock because the plane buffers wrap the live frame
        // array, which writeSample may rewrite in place.
        synchronized(lock) {
            val f = frame ?: return
            w = frameWidth
            h = frameHeight
            val ySize = w * h
            // Plane offsets for 640x480 are 0, 307200 and 384000, each buffer sliced so
            // glTexImage2D reads from its start.
            planes = arrayOf(ByteBuffer.wrap(f, 0, ySize).slice(), ByteBuffer.wrap(f, ySize, ySize / 4).slice(),
                ByteBuffer.wrap(f, ySize + ySize / 4, ySize / 4).slice())
            GLES20.glUseProgram(program)
            for (i in 0..2) {
                // Chroma planes are half size in each direction, so 640x480 uploads as 320x240 for
                // U and V.
                val pw = if (i == 0) w else w / 2
                val ph = if (i == 0) h else h / 2
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i)
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i])
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
                // Rows are tightly packed, so the default 4-byte row alignment would misread
                // widths that are not a multiple of 4.
                GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, pw, ph, 0,
                    GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, planes[i])
                // Sampler uniforms sY, sU and sV are bound to texture units 0, 1 and 2, matching
                // glActiveTexture above.
                GLES20.glUniform1i(GLES20.glGetUniformLocation(program, SAMPLERS[i]), i)
            }
        }
        // Vertex setup runs outside the lock; it only reads the fixed quad buffers.
        val pos = GLES20.glGetAttribLocation(program, "aPosition")
        val tex = GLES20.glGetAttribLocation(program, "aTexCoord")
        GLES20.glEnableVertexAttribArray(pos)
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, vertex)
        GLES20.glEnableVertexAttribArray(tex)
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, texCoord)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        GLES20.glDisableVertexAttribArray(pos)
        GLES20.glDisableVertexAttribArray(tex)
    }

    private companion object {
        val SAMPLERS = arrayOf("sY", "sU", "sV")
        const val VERTEX = "attribute vec4 aPosition;attribute vec2 aTexCoord;varying vec2 vTex;" +
            "void main(){gl_Position=aPosition;vTex=aTexCoord;}"
        const val FRAGMENT = "precision mediump float;varying vec2 vTex;uniform sampler2D sY;uniform sampler2D sU;uniform sampler2D sV;" +
            "void main(){float y=texture2D(sY,vTex).r;float u=texture2D(sU,vTex).r-0.5;float v=texture2D(sV,vTex).r-0.5;" +
            "gl_FragColor=vec4(y+1.402*v,y-0.344*u-0.714*v,y+1.772*u,1.0);}"
    }
}
