package net.jalvinex.wansviewplus.support.core.video.newplayer

import net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs.VoiceType

/** What a camera player offers: play, talk, record, snapshot, PTZ and stream settings. */
interface IAjcPlayerFunc {
    fun init()
    fun deInit()
    fun startPlay(quality: Int, mute: Boolean)
    fun stopPlay()
    fun mute(mute: Boolean): Int
    fun changeQuality(quality: Int)
    fun changeSound(voiceType: VoiceType)
    fun ptzCtrl(direction: Int, step: Int)
    fun startTalk()
    fun stopTalk()
    fun startRecord(path: String?): Boolean
    fun stopRecord(): Boolean
    fun takeSnapShot(filePath: String?, width: Int, height: Int): Boolean
}
