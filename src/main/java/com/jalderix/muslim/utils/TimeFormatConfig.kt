/*
 * Holds constants only. UserUpdater reads the matching user fields and falls back to
 * MUSLIM_WORLD_LEAGUE, the calcMethod default here, for an unknown ordinal; there, asrJuristic 0
 * maps to Shafi and adjustHighLats 1 maps to the middle of the night.
 */
package com.jalderix.muslim.utils

import com.batoulapps.adhan.CalculationMethod

/**
 * Defaults of a new user's prayer-time settings, and the two values of user.timeFormat.
 */
class TimeFormatConfig {
    /** An ordinal of adhan's CalculationMethod. */
    val calcMethod = CalculationMethod.MUSLIM_WORLD_LEAGUE.ordinal
    /** Index into array asrc: 0 Shafi'i, 1 Hanafi. */
    val asrJuristic = 0
    /** Index into array cal_h: 0 none, 1 middle of the night, 2 seventh of the night, 3 twilight angle. */
    val adjustHighLats = 1
    val format24 = "24"
    /** With this format, Clock.showTime is "hh:mm AM", the suffix after one space. */
    val format12 = "12"
}
