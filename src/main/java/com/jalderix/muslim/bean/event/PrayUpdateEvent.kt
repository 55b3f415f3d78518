/*
 * Carries the next Clock to arm, posted after an alarm fires.
 */
package com.jalderix.muslim.bean.event

import com.jalderix.muslim.db.clock.Clock

data class PrayUpdateEvent(val clock: Clock)
