package net.jalvinex.wansviewplus.support.customview.timeline

import net.jalvinex.tscloud.R

/**
 * AI detection tags of records and alerts, with their label and icon. Objects match a cognitive by
 * type; pet activities have type "action" and match by value.
 */
enum class AITag(val type: String, val value: String, val textRes: Int, val iconRes: Int) {
    HUMAN("humanoid", "", R.string.cloud_ai_type_human, R.drawable.ic_ai_tag_human),
    PET("pet", "", R.string.ai_tag_pet, R.drawable.ic_ai_tag_pet),
    PACKAGE("package", "", R.string.cloud_ai_type_package, R.drawable.ic_ai_tag_package),
    VEHICLE("vehicle", "", R.string.cloud_ai_type_vehicle, R.drawable.ic_ai_tag_vehicle),
    FALL("fall", "", R.string.ai_tag_fall, R.drawable.ic_ai_tag_fall),
    BABY_CRYING("baby_crying", "", R.string.ai_tag_baby_crying, R.drawable.ic_ai_tag_baby_crying),
    NOISE("noise", "", R.string.ai_tag_noise, R.drawable.ic_ai_tag_noise),
    BIRD("bird", "", R.string.ai_tag_bird, R.drawable.ic_ai_tag_bird),
    PET_EAT("action", "eat", R.string.ai_tag_pet_eat, R.drawable.ic_ai_tag_pet_eat),
    PET_TOILET("action", "toilet", R.string.ai_tag_pet_toilet, R.drawable.ic_ai_tag_pet_toilet),
    PET_PLAY("action", "play", R.string.ai_tag_pet_play, R.drawable.ic_ai_tag_pet_play),
    PET_REST("action", "rest", R.string.ai_tag_pet_rest, R.drawable.ic_ai_tag_pet_rest);

    companion object {
        /** The tag a cognitive (type, value) stands for, or null. */
        @JvmStatic
        fun of(type: String?, value: String?): AITag? = entries.firstOrNull {
            if (it.type == "action") type == "action" && it.value.equals(value, true) else it.type.equals(type, true)
        }
    }
}
