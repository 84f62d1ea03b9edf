/*
 * Sends camera commands for one device, and optionally a sub-device, through AppAPI.APP_send, with
 * one method per command. Each method chooses a fixed message code, builds a payload if the
 * command carries data, and returns APP_send's Int result unchanged. Every call passes 127 as the
 * last argument. Payloads come either from the MSG_* getBytes helpers or from byte buffers built
 * in the method itself. Commands without data send null with length 0. The object keeps no state
 * between calls.
 */
package net.jalvinex.wansviewplus.support.core.video

import com.p2p.AppAPI
import com.p2p.MSG_CHG_VIDEO_QUALITY_REQ
import com.p2p.MSG_DBL_SENSOR1_LSFOCUS
import com.p2p.MSG_PTZ_REQ
import com.p2p.MSG_VIDEO_START

import logging.Logger
import util.ByteUtil

object CameraCmdUtil {
    /**
     * subDevID defaults to null, and every method here forwards it to APP_send as it is.
     */
    fun audioStart(deviceId: String, subDevID: String? = null): Int {
        // 开启监听
        return AppAPI.APP_send(deviceId, subDevID, 260, null, 0, 127)
    }

    fun audioStop(deviceId: String, subDevID: String? = null): Int {
        // 停止监听
        return AppAPI.APP_send(deviceId, subDevID, 262, null, 0, 127)
    }

    /**
     * MSG_DBL_SENSOR1_LSFOCUS.getBytes encodes focus, and the length sent is the encoded array's
     * size, so it follows whatever size that helper produces.
     */
    fun changeFocus(deviceId: String, subDevID: String? = null, focus: Int): Int {
        // 画面切换请求
        val pPayload = MSG_DBL_SENSOR1_LSFOCUS.getBytes(focus)
        return AppAPI.APP_send(
            deviceId,
            subDevID,
            276,
            pPayload,
            pPayload.size,
            127
        )
    }

    /**
     * Like changeFocus, the payload length comes from the encoded array, not from a fixed
     * constant.
     */
    fun changeQuality(deviceId: String, subDevID: String? = null, quality: Int): Int {
        val pPayload = MSG_CHG_VIDEO_QUALITY_REQ.getBytes(quality)
        // 视频清晰度设置
        return AppAPI.APP_send(
            deviceId,
            subDevID,
            270,
            pPayload,
            pPayload.size,
            127
        )
    }

    /**
     * The Int returned is APP_send's result, not a focus value.
     */
    fun getFocus(deviceId: String, subDevID: String? = null): Int {
        // 获取焦距
        return AppAPI.APP_send(
            deviceId,
            subDevID,
            278,
            null,
            0,
            127
        )
    }

    /**
     * Logs first, then sends a lullaby request with no payload.
     */
    fun getLullabyPlaying(deviceId: String, subDevID: String? = null): Int {
        Logger.info("", "---------------> send play")
        // 获取摇篮曲状态
        return AppAPI.APP_send(
            deviceId,
            subDevID,
            539,
            null,
            0,
            127
        )
    }

    /**
     * MSG_PTZ_REQ.getBytes packs action and ontStep into one payload, in that order.
     */
    fun ptcControl(deviceId: String, subDevID: String? = null, action: Int, ontStep: Int): Int {
        // 上下左右的移动
        val pPayload = MSG_PTZ_REQ.getBytes(action, ontStep)
        return AppAPI.APP_send(
            deviceId,
            subDevID,
            272,
            pPayload,
            pPayload.size,
            127
        )
    }

    fun setLullabyNext(deviceId: String, subDevID: String? = null): Int {
        // 下一首
        return AppAPI.APP_send(
            deviceId,
            subDevID,
            532,
            null,
            0,
            127
        )
    }

    fun setLullabyPause(deviceId: String, subDevID: String? = null): Int {
        // 暂停摇篮曲
        return AppAPI.APP_send(
            deviceId,
            subDevID,
            535,
            null,
            0,
            127
        )
    }

    fun setLullabyPre(deviceId: String, subDevID: String? = null): Int {
        // 上一首
        return AppAPI.APP_send(
            deviceId,
            subDevID,
            531,
            null,
            0,
            127
        )
    }

    /**
     * Resume sends its own code with no payload, so no track name is resent, unlike
     * startLullabyPlay.
     */
    fun setLullabyResume(deviceId: String, subDevID: String? = null): Int {
        return AppAPI.APP_send(
            deviceId,
            subDevID,
            537,
            null,
            0,
            127
        )
    }

    fun setLullabyVoice(deviceId: String, subDevID: String? = null, voiceValue: Int): Int {
        Logger.info("", "---------------> send volume")
        // 设置摇篮曲的音量
        val pMsgBuf = ByteArray(6)
        // The payload is 6 bytes: the bytes from ByteUtil.intToBytes(voiceValue) fill offsets 0 to
        // 3, and the last two bytes stay zero. The byte order is whatever intToBytes produces.
        val byteArray = ByteUtil.intToBytes(voiceValue)
        // Exactly 4 bytes are copied, so intToBytes must return at least 4 bytes.
        System.arraycopy(byteArray, 0, pMsgBuf, 0, 4)
        return AppAPI.APP_send(
            deviceId,
            subDevID,
            541,
            pMsgBuf,
            pMsgBuf.size,
            127
        )
    }

    fun startLullabyPlay(deviceId: String, subDevID: String? = null, name: String): Int {
        // 开启摇篮曲
        val pMsgBuf = ByteArray(80)
        // The name goes as UTF-8 into a fixed 80-byte buffer, filled from the start with the rest
        // left zero. For example, "abc" fills bytes 0 to 2 and leaves 77 zero bytes. The loop
        // writes one slot per encoded byte, so the encoded name must be at most 80 bytes.
        val msgData = name.toByteArray(charset("UTF-8"))
        for (i in msgData.indices) {
            pMsgBuf[i] = msgData[i]
        }
        return AppAPI.APP_send(
            deviceId, subDevID, 529, pMsgBuf,
            pMsgBuf.size, 127
        )
    }

    /**
     * data is forwarded as it is, and the caller's size, not data.size, sets how many bytes are
     * sent.
     */
    fun talkData(
        deviceId: String,
        subDevID: String? = null,
        data: ByteArray,
        size: Int,
    ): Int {
        // 发送数据
        return AppAPI.APP_send(
            deviceId, subDevID, 266, data, size, 127
        )
    }

    fun talkStart(deviceId: String, subDevID: String? = null): Int {
        // 开启对讲
        return AppAPI.APP_send(deviceId, subDevID, 264, null, 0, 127)
    }

    fun talkStop(deviceId: String, subDevID: String? = null): Int {
        // 停止对讲
        return AppAPI.APP_send(deviceId, subDevID, 268, null, 0, 127)
    }

    /**
     * Logs, then asks for the TF card status with no payload.
     */
    fun upDateTFCardStatus(deviceId: String, subDevID: String? = null): Int {
        Logger.info("", "---------------> 发起 upDateTFCardStatus")
        // 获取TF卡状态
        return AppAPI.APP_send(
            deviceId,
            subDevID,
            561,
            null,
            0,
            127
        )
    }

    /**
     * getBytes receives quality, sensor and quality2 in that order, which differs from this
     * method's parameter order.
     */
    fun videoStart(
        deviceId: String,
        subDevID: String? = null,
        sensor: Byte,
        quality: Int,
        quality2: Int,
    ): Int {
        // 开启视频流
        val pMsgBuf = MSG_VIDEO_START.getBytes(quality, sensor, quality2)
        return AppAPI.APP_send(
            deviceId, subDevID, 256, pMsgBuf, pMsgBuf.size, 127
        )
    }

    fun videoStop(deviceId: String, subDevID: String? = null): Int {
        // 关闭视频流
        return AppAPI.APP_send(deviceId, subDevID, 258, null, 0, 127)
    }
}
