/*
 * Converts between the app's ProgramFormat enum and the generated Core_PlanningFormatEnum. The
 * five named formats map one-to-one in both directions, and UNKNOWN is the fallback for anything
 * else. @Keep stops code shrinking from removing or renaming the constants.
 */
package com.dravono.apps.core.ui.adapter.program

import androidx.annotation.Keep
import app.util.CrashReporter
import com.dravono.apps.android.coreapi.type.Core_PlanningFormatEnum

@Keep
enum class ProgramFormat {
    LIVE_STREAM,
    ON_DEMAND,
    PHYSICAL,
    PRE_RECORDED,
    ROUNDTABLE,

    UNKNOWN;

    companion object {
        /**
         * Each of the five matching constants maps to the same-named value. Any other input is
         * logged through CrashReporter and returns UNKNOWN instead of throwing, so a new server
         * value still yields a usable format.
         */
        fun fromPlanningFormat(formatEnum: Core_PlanningFormatEnum): ProgramFormat {
            return when (formatEnum) {
                Core_PlanningFormatEnum.ROUNDTABLE -> ROUNDTABLE
                Core_PlanningFormatEnum.PRE_RECORDED -> PRE_RECORDED
                Core_PlanningFormatEnum.PHYSICAL -> PHYSICAL
                Core_PlanningFormatEnum.ON_DEMAND -> ON_DEMAND
                Core_PlanningFormatEnum.LIVE_STREAM -> LIVE_STREAM
                else -> {
                    CrashReporter.logMessage("Not supported planning format: $formatEnum")
                    UNKNOWN
                }
            }
        }

        /**
         * This is the inverse of fromPlanningFormat for the five named formats, so they survive a
         * round trip unchanged. UNKNOWN is the only value that reaches the else branch: it is
         * logged and mapped to UNKNOWN__.
         */
        fun toPlanningFormat(format: ProgramFormat): Core_PlanningFormatEnum {
            return when(format) {
                LIVE_STREAM -> Core_PlanningFormatEnum.LIVE_STREAM
                PRE_RECORDED -> Core_PlanningFormatEnum.PRE_RECORDED
                PHYSICAL -> Core_PlanningFormatEnum.PHYSICAL
                ON_DEMAND -> Core_PlanningFormatEnum.ON_DEMAND
                ROUNDTABLE -> Core_PlanningFormatEnum.ROUNDTABLE
                else -> {
                    CrashReporter.logMessage("Can not convert ProgramFormat to type Core_PlanningFormatEnum: $format")
                    Core_PlanningFormatEnum.UNKNOWN__
                }
            }
        }
    }
}
