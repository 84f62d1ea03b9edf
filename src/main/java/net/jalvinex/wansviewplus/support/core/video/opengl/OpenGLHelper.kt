/*
 * Shared OpenGL ES 2.0 setup helpers. They compile shaders, link the shaders into a program, pack
 * vertex data into buffers that GL can read, and load shader text from raw resources. Each GL
 * function returns 0 on failure and releases the objects it made.
 */
package net.jalvinex.wansviewplus.support.core.video.opengl

import android.content.Context
import android.content.res.Resources
import android.opengl.GLES20
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Must run on a thread with a current GL context; returns 0 on failure.
 */
fun compileShader(shaderCode: String?, type: Int): Int {
    val shaderId = GLES20.glCreateShader(type)
    if (shaderId == 0) {
        return 0
    }
    GLES20.glShaderSource(shaderId, shaderCode)
    GLES20.glCompileShader(shaderId)
    val compileSuccess = IntArray(1)
    GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compileSuccess, 0)
    if (compileSuccess[0] == 0) {
        // A shader that fails to compile is deleted so its name is not leaked.
        GLES20.glDeleteShader(shaderId)
        return 0
    }
    return shaderId
}

fun getFloatBuffer(vertexes: FloatArray): FloatBuffer {
    // A direct buffer at 4 bytes per float, in native byte order, is the form GL can read vertex
    // data from.
    val vbb = ByteBuffer.allocateDirect(vertexes.size * 4)
    vbb.order(ByteOrder.nativeOrder())
    val floatBuffer = vbb.asFloatBuffer()
    floatBuffer.put(vertexes)
    (floatBuffer as Buffer).position(0)
    return floatBuffer
}

fun linkProgram(vertexShaderId: Int, fragmentShaderId: Int): Int {
    val programId = GLES20.glCreateProgram()
    if (programId == 0) {
        return 0
    }
    GLES20.glAttachShader(programId, vertexShaderId)
    GLES20.glAttachShader(programId, fragmentShaderId)
    GLES20.glLinkProgram(programId)
    val compileSuccess = IntArray(1)
    GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, compileSuccess, 0)
    // On link failure both shaders and the program are released, and 0 is returned.
    if (compileSuccess[0] == 0) {
        GLES20.glDetachShader(programId, vertexShaderId)
        GLES20.glDetachShader(programId, fragmentShaderId)
        GLES20.glDeleteShader(vertexShaderId)
        GLES20.glDeleteShader(fragmentShaderId)
        GLES20.glDeleteProgram(programId)
        return 0
    }
    // After a successful link the shaders are only flagged for deletion and stay alive while they
    // are attached to the program.
    GLES20.glDeleteShader(vertexShaderId)
    GLES20.glDeleteShader(fragmentShaderId)
    return programId
}

fun readTextFileFromResource(context: Context, resourceId: Int): String {
    val body = StringBuilder()
    try {
        val inputStream: InputStream = context.resources.openRawResource(resourceId)
        val inputStreamReader = InputStreamReader(inputStream)
        BufferedReader(inputStreamReader).use { bufferedReader ->
        var nextLine: String?
        while (bufferedReader.readLine().also { nextLine = it } != null) {
            body.append(nextLine)
            // The newline is added back after each line, because readLine strips it, so the shader
            // source keeps its line structure.
            body.append('\n')
        }
        }
    } catch (e: IOException) {
        // Read and lookup failures are wrapped in RuntimeException with the resource id.
        throw RuntimeException("Could not open resource: $resourceId", e)
    } catch (nfe: Resources.NotFoundException) {
        throw RuntimeException("Resource not found: $resourceId", nfe)
    }
    return body.toString()
}
