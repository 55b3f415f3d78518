/*
 * Pairs a list position with the ScriptureRecord it refers to.
 */
package com.jalderix.muslim.bean.event

import com.jalderix.muslim.db.scripture.ScriptureRecord

data class ScriptureUpdateEvent(val position: Int, val scriptureRecord: ScriptureRecord)
