/*
 * Reads the platform codec list to list decoders, log the MIME types that encoders and decoders
 * handle, and decide whether hardware H.264 and H.265 decoding are both present. isSupportHW
 * builds on getAllDecoder and filters its result through isHardwareDecoder, while
 * getSupportColorFormat only logs. Errors while reading the codec list are logged and give an
 * empty list or nothing, so callers see no decoders instead of an exception. useHW reads a
 * separate stored preference and queries no codecs.
 */
package net.jalvinex.wansviewplus.support.core.video.player

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import logging.Logger
import net.jalvinex.wansviewplus.main.application.MainApplication
import net.jalvinex.wansviewplus.support.utils.preference.PreferenceHelper

object HWUtil {

    private const val TAG = "HWUtil"

    const val COLOR_FormatI420:Int = 0
    const val COLOR_FormatNV21:Int = 0

    /**
     * 获取支持的解码器
     *
     * @return Decoder List
     */
    fun getAllDecoder(): List<MediaCodecInfo> {
        try {
            // ALL_CODECS lists every codec on the device, including ones that are not meant for
            // ordinary playback.
            val codecInfos = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
            val decoderInfos = mutableListOf<MediaCodecInfo>()
            codecInfos.forEach {
                if (!it.isEncoder) {
                    decoderInfos.add(it)
                }
            }
            Logger.d(TAG, "decoders:" + decoderInfos.size)
            val decoderSupportTypes = mutableListOf<String>()
            decoderInfos.forEach {
                decoderSupportTypes.addAll(it.supportedTypes.asList())
            }
            // toSet drops duplicates when several decoders handle the same type, so each type is
            // logged once.
            val types = decoderSupportTypes.toSet()
            types.forEach {
                Logger.d(TAG, "Found Decoder: $it")
            }
            // Software decoders are included; hardware filtering is left to the caller.
            return decoderInfos
        } catch (e: Exception) {
            Logger.d(TAG, e.toString())
            e.printStackTrace()
        }
        return emptyList()
    }


    /**
     * Returns nothing and only writes the counts and types to the log.
     */
    fun getSupportColorFormat() {
        try {
            val codecInfos = MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos
            val encoderInfos = mutableListOf<MediaCodecInfo>()
            val decoderInfos = mutableListOf<MediaCodecInfo>()
            codecInfos.forEach {
                if (it.isEncoder) {
                    encoderInfos.add(it)
                } else {
                    decoderInfos.add(it)
                }
            }
            Logger.d(TAG, "total:${codecInfos.size}  encoders:${encoderInfos.size}   decoders:${decoderInfos.size}")
            val encoderSupportTypes = mutableListOf<String>()
            encoderInfos.forEach {
                encoderSupportTypes.addAll(it.supportedTypes.asList())
            }
            val types = encoderSupportTypes.toSet()
            types.forEach {
                Logger.d(TAG, "Found Encoder: $it")
            }

            val decoderSupportTypes = mutableListOf<String>()
            decoderInfos.forEach {
                decoderSupportTypes.addAll(it.supportedTypes.asList())
            }
            val decoderTypes = decoderSupportTypes.toSet()
            decoderTypes.forEach {
                Logger.d(TAG, "Found Decoder: $it")
            }
        } catch (e: Exception) {
            Logger.d(TAG, e.toString())
            e.printStackTrace()
        }

    }


    /**
     * 检测是否支持H264与H265硬解
     */
    fun isSupportHW():Boolean {
        // Only hardware decoders count. Software decoders are skipped.
        val decoders = getAllDecoder()
        // For example, if one hardware decoder lists video/avc and another lists video/hevc, both
        // are found and the result is true; if only a software decoder handles hevc, the result is
        // false.
        val codecCapabilities = mutableListOf<String>()
        decoders.filter { isHardwareDecoder(it) }.forEach {
            codecCapabilities.addAll(it.supportedTypes.asList())
        }
        val supportList = codecCapabilities.toSet()
        val h264 = supportList.find {
            it == MediaFormat.MIMETYPE_VIDEO_AVC
        }
        val h265 = supportList.find {
            it == MediaFormat.MIMETYPE_VIDEO_HEVC
        }
        Logger.i(TAG,"h264:${h264!=null}, h265:${h265!=null}")
        // Both formats are required; either one alone gives false.
        if (h264 != null && h265 != null) {
            return true
        }
        return false
    }

    private fun isHardwareDecoder(info: MediaCodecInfo): Boolean {
        // From API 29 the platform reports hardware acceleration directly; on older versions,
        // names with these prefixes are treated as the platform's software codecs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return info.isHardwareAccelerated
        }
        val name = info.name
        return !name.startsWith("OMX.google.", ignoreCase = true) &&
                !name.startsWith("c2.android.", ignoreCase = true)
    }

    /**
     * 当前是否使用硬解
     */
    fun useHW():Boolean {
        // Reads the boolean HW_ENABLE from the APP preferences and defaults to false when the key
        // is unset.
        return PreferenceHelper.getInstance(MainApplication.getApplication(),"APP").get("HW_ENABLE",false) as Boolean
    }

}
