package dao

import tech.norlatix.localai.dataclass.EventEntity

interface EventDao {
    fun insert(e: EventEntity)

    /** Up to 50 stored events, oldest first. */
    fun getAllEvents(): List<EventEntity>

    fun deleteByIdIn(ids: IntArray)
}
