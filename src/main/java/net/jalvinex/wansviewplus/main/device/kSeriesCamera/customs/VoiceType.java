package net.jalvinex.wansviewplus.main.device.kSeriesCamera.customs;

/** Voice changer setting for talking to a camera. */
public enum VoiceType {
    VOICE_ORIGIN, VOICE_UNCLE, VOICE_FUNNY
}
