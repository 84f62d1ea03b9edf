/*
 * Turns a device light model into an ordered list of guide steps. Each step pairs an
 * indicator-light drawable with two localized texts: a title naming the light pattern and a tips
 * line saying what that pattern means. LightGuideData holds the three values behind getter and
 * setter pairs, and LightGuideStep fills them once from its constructor. buildGuideSteps, called
 * on a DeviceLightConfig instance, picks a fixed step sequence for each DeviceLightModel and reads
 * string resources through the passed Context. Each call builds a new list, so callers share
 * nothing, and a model without its own branch, MODEL_DEFAULT included, gets an empty list.
 */
package net.jalvinex.wansviewplus.main.device.add.config

import android.content.Context

import net.jalvinex.wansviewplus.R

/**
 * Holds no state of its own. buildGuideSteps is a member function rather than part of a companion
 * object, so callers need an instance, but any instance returns the same steps for the same
 * context and model.
 */
class DeviceLightConfig {
    /**
     * Selects which step list buildGuideSteps returns. MODEL0 through MODEL13 each have their own
     * branch, and MODEL_DEFAULT has none, so it reaches the else branch and yields an empty list.
     */
    enum class DeviceLightModel {
        /**
         * buildGuideSteps matches on each constant itself, not on its ordinal, so reordering these
         * constants does not change which list a model gets.
         */
        MODEL_DEFAULT, MODEL0, MODEL1, MODEL2, MODEL3, MODEL4,MODEL5,MODEL6,MODEL7,MODEL8,MODEL9,MODEL10,MODEL11,MODEL12,MODEL13,
    }
    /**
     * Mutable holder for one guide entry. Its fields are private and reachable only through the
     * explicit get and set functions below, so callers cannot use property syntax such as
     * data.image. It is open so that LightGuideStep can extend it and fill it from constructor
     * arguments.
     */
    open class LightGuideData {
        /**
         * Drawable resource id, 0 until setImage is called. Android never assigns 0 to a real
         * resource, so 0 here means no image was set.
         */
        private var image: Int = 0
        /**
         * Heading text of a step; in buildGuideSteps it always names a light colour and blink or
         * solid pattern, sometimes with a number formatted into it.
         */
        private var title: String = ""
        /**
         * Meaning of the light pattern. buildGuideSteps joins several meanings with a newline into
         * this one value when a single pattern stands for more than one state.
         */
        private var tips: String = ""

        /**
         * Returns the stored id unchanged, which is 0 if no image was ever set.
         */
        fun getImage(): Int {
            return image
        }

        /**
         * Stores any Int as given; nothing checks that it refers to a drawable.
         */
        fun setImage(image: Int) {
            this.image = image
        }

        fun getTitle(): String {
            return title
        }

        fun setTitle(title: String) {
            this.title = title
        }

        fun getTips(): String {
            return tips
        }

        /**
         * The text is stored unchanged, including any embedded newlines, so line breaking and
         * layout are left to whatever displays the step.
         */
        fun setTips(tips: String) {
            this.tips = tips
        }
    }

    /**
     * Sets all three fields at construction, so each list entry in buildGuideSteps is complete in
     * one expression. The public setters inherited from LightGuideData still allow a caller to
     * change a step after it is returned.
     */
    class LightGuideStep(image: Int, title: String, tips: String) :
        LightGuideData() {

        /**
         * Runs after LightGuideData's own field initializers have applied their defaults, so these
         * calls overwrite them. The order of the three calls does not matter, because each writes
         * a separate field.
         */
        init {
            setTitle(title)
            setTips(tips)
            setImage(image)
        }
    }

        /** Builds the indicator light guide steps shown for the given device model. */
        fun buildGuideSteps(context: Context, deviceModel: DeviceLightModel): ArrayList<LightGuideStep> {
            // Every call reads each string again through context.getString, so the texts follow
            // that Context's current resources. String.format here uses the JVM default locale,
            // not the Context's locale, when it inserts numbers. Because the when has an else, a
            // constant added later without its own branch still compiles and silently returns an
            // empty list.
            return when (deviceModel) {
                // Six steps, in order: power-on, pairing, Wi-Fi connection, server registration,
                // normal work, and red fast flash for reset and firmware upgrade. This is the only
                // branch that formats add_red_light_remain with 20; every other branch that uses
                // that string passes 3.
                DeviceLightModel.MODEL0 -> arrayListOf(
                    LightGuideStep(
                        R.drawable.ic_device_light_red_remain_on,
                        String.format(context.getString(R.string.add_red_light_remain), 20),
                        context.getString(R.string.add_light_power_on)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_blue_flash,
                        context.getString(R.string.add_red_blue_light_slow),
                        context.getString(R.string.add_light_enter_pair)

                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_fast_flash,
                        context.getString(R.string.add_blue_light_fast),
                        context.getString(R.string.add_light_connect_wifi)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_slow_flash,
                        context.getString(R.string.add_blue_light_slow),
                        context.getString(R.string.add_light_register_server)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_remain_on,
                        context.getString(R.string.add_blue_light_remain),
                        context.getString(R.string.add_light_device_work)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_fast_flash,
                        context.getString(R.string.add_red_light_fast),
                        context.getString(R.string.add_light_resetting) + "\n" +
                        context.getString(R.string.add_light_firmware_upgrad))
                )

                // Five steps, starting with the no-indicator drawable and text for power-on. The
                // pairing step reuses ic_device_light_blue_fast_flash, the same drawable as the
                // next step, so only the titles add_blue_light_twice_once and add_blue_light_fast
                // tell the two patterns apart. The fast-flash step's tips joins three meanings on
                // separate lines: Wi-Fi connection, resetting and firmware upgrade. There is no
                // separate red fast-flash step.
                DeviceLightModel.MODEL1 -> arrayListOf(
                        LightGuideStep(
                                R.drawable.ic_device_light_no_indicator_light,
                                context.getString(R.string.add_no_indicator_light),
                                context.getString(R.string.add_light_power_on)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_blue_fast_flash,
                                context.getString(R.string.add_blue_light_twice_once),
                                context.getString(R.string.add_light_enter_pair)
                        ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_fast_flash,
                        context.getString(R.string.add_blue_light_fast),
                        context.getString(R.string.add_light_connect_wifi) + "\n" +
                                context.getString(R.string.add_light_resetting) + "\n" +
                                context.getString(R.string.add_light_firmware_upgrad)
                    ),
                        LightGuideStep(
                                R.drawable.ic_device_light_blue_slow_flash,
                                context.getString(R.string.add_blue_light_slow),
                                context.getString(R.string.add_light_register_server)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_blue_remain_on,
                                context.getString(R.string.add_blue_light_remain),
                                context.getString(R.string.add_light_device_work)
                        )
                )

                // Follows the same five-step order and string structure as MODEL1, with every blue
                // drawable and title replaced by its white counterpart. The pairing step likewise
                // shares ic_device_light_white_fast_flash with the Wi-Fi step. The two lists are
                // written out separately, so a change to one is not reflected in the other.
                DeviceLightModel.MODEL2 -> arrayListOf(
                        LightGuideStep(
                                R.drawable.ic_device_light_no_indicator_light,
                                context.getString(R.string.add_no_indicator_light),
                                context.getString(R.string.add_light_power_on)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_white_fast_flash,
                                context.getString(R.string.add_white_light_twice_once),
                                context.getString(R.string.add_light_enter_pair)
                        ),
                    LightGuideStep(
                        R.drawable.ic_device_light_white_fast_flash,
                        context.getString(R.string.add_white_light_fast),
                        context.getString(R.string.add_light_connect_wifi) + "\n" +
                                context.getString(R.string.add_light_resetting) + "\n" +
                                context.getString(R.string.add_light_firmware_upgrad)
                    ),
                        LightGuideStep(
                                R.drawable.ic_device_light_white_slow_flash,
                                context.getString(R.string.add_white_light_slow),
                                context.getString(R.string.add_light_register_server)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_white_remain_on,
                                context.getString(R.string.add_white_light_remain),
                                context.getString(R.string.add_light_device_work)
                        )
                )

                // Four steps. Blue solid comes first, and its tips covers both power-on and normal
                // work, so there is no later blue-solid step as in MODEL1. The other three steps
                // match MODEL1's pairing, Wi-Fi/reset/upgrade and server-registration steps in the
                // same order, and the list ends at server registration. MODEL8 starts with these
                // same four steps.
                DeviceLightModel.MODEL3 -> arrayListOf(
                        LightGuideStep(
                                R.drawable.ic_device_light_blue_remain_on,
                                context.getString(R.string.add_blue_light_remain),
                                context.getString(R.string.add_light_power_on) + "\n" +
                                context.getString(R.string.add_light_device_work)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_blue_fast_flash,
                                context.getString(R.string.add_blue_light_twice_once),
                                context.getString(R.string.add_light_enter_pair)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_blue_fast_flash,
                                context.getString(R.string.add_blue_light_fast),
                                context.getString(R.string.add_light_connect_wifi) + "\n" +
                                        context.getString(R.string.add_light_resetting) + "\n" +
                                        context.getString(R.string.add_light_firmware_upgrad)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_blue_slow_flash,
                                context.getString(R.string.add_blue_light_slow),
                                context.getString(R.string.add_light_register_server)
                        )
                )

                // Six steps in MODEL0's order, but add_red_light_remain is formatted with 3.
                // Charging is appended on a new line to both the red-solid power-on step and the
                // blue-solid working step, so the charging note appears under two different light
                // patterns.
                DeviceLightModel.MODEL4 -> arrayListOf(
                        LightGuideStep(
                                R.drawable.ic_device_light_red_remain_on,
                                    String.format(context.getString(R.string.add_red_light_remain), 3),
                                   context.getString(R.string.add_light_power_on) + "\n" +
                                            context.getString(R.string.add_light_charging)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_red_blue_flash,
                                context.getString(R.string.add_red_blue_light_slow),
                                context.getString(R.string.add_light_enter_pair)
                        ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_fast_flash,
                        context.getString(R.string.add_blue_light_fast),
                        context.getString(R.string.add_light_connect_wifi)
                    ),
                        LightGuideStep(
                                R.drawable.ic_device_light_blue_slow_flash,
                                context.getString(R.string.add_blue_light_slow),
                                context.getString(R.string.add_light_register_server)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_blue_remain_on,
                                context.getString(R.string.add_blue_light_remain),
                                context.getString(R.string.add_light_device_work) + "\n" +
                                        context.getString(R.string.add_light_charging)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_red_fast_flash,
                                context.getString(R.string.add_red_light_fast),
                                context.getString(R.string.add_light_resetting) + "\n" +
                                        context.getString(R.string.add_light_firmware_upgrad)
                        )
                )
                // Uses the same drawables, titles and tips as MODEL0, except that
                // add_red_light_remain is formatted with 3 instead of 20. MODEL6 repeats all six
                // steps and adds two more, and MODEL10 shares the first five.
                DeviceLightModel.MODEL5 -> arrayListOf(
                    LightGuideStep(
                        R.drawable.ic_device_light_red_remain_on,
                        String.format(context.getString(R.string.add_red_light_remain), 3),
                        context.getString(R.string.add_light_power_on)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_blue_flash,
                        context.getString(R.string.add_red_blue_light_slow),
                        context.getString(R.string.add_light_enter_pair)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_fast_flash,
                        context.getString(R.string.add_blue_light_fast),
                        context.getString(R.string.add_light_connect_wifi)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_slow_flash,
                        context.getString(R.string.add_blue_light_slow),
                        context.getString(R.string.add_light_register_server)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_remain_on,
                        context.getString(R.string.add_blue_light_remain),
                        context.getString(R.string.add_light_device_work)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_fast_flash,
                        context.getString(R.string.add_red_light_fast),
                        context.getString(R.string.add_light_resetting) + "\n" +
                                context.getString(R.string.add_light_firmware_upgrad)
                    )
                )
                // Eight steps: MODEL5's six unchanged, then yellow solid for charging and green
                // solid for charging complete. These two come after the reset/upgrade step, so
                // code that indexes into the result finds the charging steps at positions 6 and 7.
                DeviceLightModel.MODEL6 -> arrayListOf(
                    LightGuideStep(
                        R.drawable.ic_device_light_red_remain_on,
                        String.format(context.getString(R.string.add_red_light_remain), 3),
                        context.getString(R.string.add_light_power_on)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_blue_flash,
                        context.getString(R.string.add_red_blue_light_slow),
                        context.getString(R.string.add_light_enter_pair)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_fast_flash,
                        context.getString(R.string.add_blue_light_fast),
                        context.getString(R.string.add_light_connect_wifi)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_slow_flash,
                        context.getString(R.string.add_blue_light_slow),
                        context.getString(R.string.add_light_register_server)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_remain_on,
                        context.getString(R.string.add_blue_light_remain),
                        context.getString(R.string.add_light_device_work)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_fast_flash,
                        context.getString(R.string.add_red_light_fast),
                        context.getString(R.string.add_light_resetting) + "\n" +
                        context.getString(R.string.add_light_firmware_upgrad)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_yellow_remain_on,
                        context.getString(R.string.add_yellow_light_remain),
                        context.getString(R.string.add_light_charging)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_green_remain_on,
                        context.getString(R.string.add_green_light_remain),
                        context.getString(R.string.add_light_charging_complete)
                    )
                )
                // Here add_red_light_remain is formatted with 3, as in MODEL12 where red solid
                // also means the 4G connection state. There is no Wi-Fi step:
                // the first step explains the red solid light as the 4G connection state, and
                // pairing leads straight to server registration.
                DeviceLightModel.MODEL7 -> arrayListOf(
                    LightGuideStep(
                        R.drawable.ic_device_light_red_remain_on,
                        String.format(context.getString(R.string.add_red_light_remain), 3),
                        context.getString(R.string.add_light_4g_connect)),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_blue_flash,
                        context.getString(R.string.add_red_blue_light_slow),
                        context.getString(R.string.add_light_enter_pair)),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_slow_flash,
                        context.getString(R.string.add_blue_light_slow),
                        context.getString(R.string.add_light_register_server)),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_remain_on,
                        context.getString(R.string.add_blue_light_remain),
                        context.getString(R.string.add_light_device_work)),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_fast_flash,
                        context.getString(R.string.add_red_light_fast),
                        context.getString(R.string.add_light_resetting) + "\n" +
                        context.getString(R.string.add_light_firmware_upgrad))
                )
                // Eight steps. The first four match MODEL3. Next, green solid maps to
                // add_child_lock_opened, and red solid, formatted with 3, maps to
                // add_food_shortage. The last two steps both use add_battery_blew_v: red slow
                // flash gets "3.5" and red fast flash gets "3.3". Because these values are passed
                // as strings, the resource's placeholder must accept a string; a numeric
                // placeholder such as %f would throw at runtime. In this model, red fast flash
                // does not mean reset.
                DeviceLightModel.MODEL8 -> arrayListOf(
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_remain_on,
                        context.getString(R.string.add_blue_light_remain),
                        context.getString(R.string.add_light_power_on) + "\n" +
                                context.getString(R.string.add_light_device_work)
                    ),LightGuideStep(
                        R.drawable.ic_device_light_blue_fast_flash,
                        context.getString(R.string.add_blue_light_twice_once),
                        context.getString(R.string.add_light_enter_pair)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_fast_flash,
                        context.getString(R.string.add_blue_light_fast),
                        context.getString(R.string.add_light_connect_wifi) + "\n" +
                                context.getString(R.string.add_light_resetting) + "\n" +
                                context.getString(R.string.add_light_firmware_upgrad)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_slow_flash,
                        context.getString(R.string.add_blue_light_slow),
                        context.getString(R.string.add_light_register_server)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_green_remain_on,
                        context.getString(R.string.add_green_light_remain),
                        context.getString(R.string.add_child_lock_opened)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_remain_on,
                        String.format(context.getString(R.string.add_red_light_remain), 3),context.getString(R.string.add_food_shortage)),
                    LightGuideStep(R.drawable.ic_device_light_red_slow_flash, context.getString(R.string.add_red_light_slow), String.format(context.getString(R.string.add_battery_blew_v),"3.5")),
                    LightGuideStep(R.drawable.ic_device_light_red_fast_flash, context.getString(R.string.add_red_light_fast), String.format(context.getString(R.string.add_battery_blew_v),"3.3"))
                )

                // Five steps with the same drawables, titles and order as MODEL7, including no
                // Wi-Fi step. The only difference is that the first red-solid step's tips lists 4G
                // connection and then power-on on separate lines.
                DeviceLightModel.MODEL9 -> arrayListOf(
                    LightGuideStep(
                        R.drawable.ic_device_light_red_remain_on,
                        String.format(context.getString(R.string.add_red_light_remain), 3),
                        context.getString(R.string.add_light_4g_connect) + "\n" +
                                context.getString(R.string.add_light_power_on)),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_blue_flash,
                        context.getString(R.string.add_red_blue_light_slow),
                        context.getString(R.string.add_light_enter_pair)),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_slow_flash,
                        context.getString(R.string.add_blue_light_slow),
                        context.getString(R.string.add_light_register_server)),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_remain_on,
                        context.getString(R.string.add_blue_light_remain),
                        context.getString(R.string.add_light_device_work)),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_fast_flash,
                        context.getString(R.string.add_red_light_fast),
                        context.getString(R.string.add_light_resetting) + "\n" +
                                context.getString(R.string.add_light_firmware_upgrad))
                )
                // Eight steps: MODEL5's first five, then green slow flash for charging and green
                // solid for charging complete, with red fast flash for reset and upgrade moved to
                // the end. Compared with MODEL6, charging uses green slow flash instead of yellow
                // solid, and the reset step comes last rather than sixth.
                DeviceLightModel.MODEL10 -> arrayListOf(
                    LightGuideStep(
                        R.drawable.ic_device_light_red_remain_on,
                        String.format(context.getString(R.string.add_red_light_remain), 3),
                        context.getString(R.string.add_light_power_on)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_blue_flash,
                        context.getString(R.string.add_red_blue_light_slow),
                        context.getString(R.string.add_light_enter_pair)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_fast_flash,
                        context.getString(R.string.add_blue_light_fast),
                        context.getString(R.string.add_light_connect_wifi)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_slow_flash,
                        context.getString(R.string.add_blue_light_slow),
                        context.getString(R.string.add_light_register_server)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_remain_on,
                        context.getString(R.string.add_blue_light_remain),
                        context.getString(R.string.add_light_device_work)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_green_slow_flash,
                        context.getString(R.string.add_green_light_slow),
                        context.getString(R.string.add_light_charging)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_green_remain_on,
                        context.getString(R.string.add_green_light_remain),
                        context.getString(R.string.add_light_charging_complete)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_fast_flash,
                        context.getString(R.string.add_red_light_fast),
                        context.getString(R.string.add_light_resetting) + "\n" +
                                context.getString(R.string.add_light_firmware_upgrad)
                    )
                )

                // Six steps in MODEL5's order, with no separate charging steps. Charging is
                // appended on a new line to the blue slow-flash registration step, and charging
                // complete to the blue-solid working step, so each of those tips carries two
                // meanings.
                DeviceLightModel.MODEL11 -> arrayListOf(
                        LightGuideStep(
                                R.drawable.ic_device_light_red_remain_on,
                                String.format(context.getString(R.string.add_red_light_remain), 3),
                                context.getString(R.string.add_light_power_on)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_red_blue_flash,
                                context.getString(R.string.add_red_blue_light_slow),
                                context.getString(R.string.add_light_enter_pair)
                        ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_fast_flash,
                        context.getString(R.string.add_blue_light_fast),
                        context.getString(R.string.add_light_connect_wifi)
                    ),
                        LightGuideStep(
                                R.drawable.ic_device_light_blue_slow_flash,
                                context.getString(R.string.add_blue_light_slow),
                                context.getString(R.string.add_light_register_server) + "\n" +
                                context.getString(R.string.add_light_charging)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_blue_remain_on,
                                context.getString(R.string.add_blue_light_remain),
                                context.getString(R.string.add_light_device_work) + "\n" +
                                context.getString(R.string.add_light_charging_complete)
                        ),
                        LightGuideStep(
                                R.drawable.ic_device_light_red_fast_flash,
                                context.getString(R.string.add_red_light_fast),
                                context.getString(R.string.add_light_resetting) + "\n" +
                                        context.getString(R.string.add_light_firmware_upgrad)
                        )
                )
                // Eight steps with no Wi-Fi step. The list opens with the blue-green solid
                // drawable and formats add_blue_green_light_remain with 3. Pairing comes second
                // and red solid for 4G connection third, so the 4G step follows pairing here,
                // whereas MODEL7 and MODEL9 put it first. The list ends as MODEL10 does: green
                // slow flash for charging, green solid for charging complete, then the red
                // fast-flash reset step.
                DeviceLightModel.MODEL12 -> arrayListOf(
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_green_remain_on,
                        String.format(context.getString(R.string.add_blue_green_light_remain), 3),
                        context.getString(R.string.add_light_power_on)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_blue_flash,
                        context.getString(R.string.add_red_blue_light_slow),
                        context.getString(R.string.add_light_enter_pair)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_remain_on,
                        String.format(context.getString(R.string.add_red_light_remain), 3),
                        context.getString(R.string.add_light_4g_connect)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_slow_flash,
                        context.getString(R.string.add_blue_light_slow),
                        context.getString(R.string.add_light_register_server)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_remain_on,
                        context.getString(R.string.add_blue_light_remain),
                        context.getString(R.string.add_light_device_work)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_green_slow_flash,
                        context.getString(R.string.add_green_light_slow),
                        context.getString(R.string.add_light_charging)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_green_remain_on,
                        context.getString(R.string.add_green_light_remain),
                        context.getString(R.string.add_light_charging_complete)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_fast_flash,
                        context.getString(R.string.add_red_light_fast),
                        context.getString(R.string.add_light_resetting) + "\n" +
                                context.getString(R.string.add_light_firmware_upgrad)
                    )
                )
                // Seven steps. The first is MODEL4's first step: red solid, formatted with 3, for
                // power-on plus charging. Next come MODEL5's pairing, Wi-Fi, registration, working
                // and reset steps, and the list ends with a green solid step for charging
                // complete. Unlike MODEL10 and MODEL12, there is no green slow-flash charging
                // step, so charging appears only under red solid.
                DeviceLightModel.MODEL13 -> arrayListOf(
                    LightGuideStep(
                        R.drawable.ic_device_light_red_remain_on,
                        String.format(context.getString(R.string.add_red_light_remain), 3),
                        context.getString(R.string.add_light_power_on)+"\n"+
                                context.getString(R.string.add_light_charging)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_blue_flash,
                        context.getString(R.string.add_red_blue_light_slow),
                        context.getString(R.string.add_light_enter_pair)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_fast_flash,
                        context.getString(R.string.add_blue_light_fast),
                        context.getString(R.string.add_light_connect_wifi)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_slow_flash,
                        context.getString(R.string.add_blue_light_slow),
                        context.getString(R.string.add_light_register_server)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_blue_remain_on,
                        context.getString(R.string.add_blue_light_remain),
                        context.getString(R.string.add_light_device_work)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_red_fast_flash,
                        context.getString(R.string.add_red_light_fast),
                        context.getString(R.string.add_light_resetting) + "\n" +
                                context.getString(R.string.add_light_firmware_upgrad)
                    ),
                    LightGuideStep(
                        R.drawable.ic_device_light_green_remain_on,
                        context.getString(R.string.add_green_light_remain),
                        context.getString(R.string.add_light_charging_complete)
                    )
                )
                else -> arrayListOf()

            }
        }

}
