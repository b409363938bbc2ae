/*
 * Models spelling answer slots as a stateful letter, a space or an empty slot.
 */
package com.fennotra.news.model.activityLabActivities.spelling

sealed class CharModel{
    abstract val id:Int
    data class Letter(
        override val id:Int=idGenerator.nextId(),
        val value:String,
        val state:AnswerState
    ):CharModel()
    data class Space(override val id:Int=idGenerator.nextId()):CharModel()
    data class Empty(override val id:Int=idGenerator.nextId()):CharModel()
    companion object{
        /**
         * Shared by all subtypes, so default ids come from one counter; copy() keeps the old id
         * unless one is given.
         */
        private val idGenerator = UniqueIdGenerator()
    }
}
