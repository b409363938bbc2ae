/*
 * These types hold the summary shown at the end of the needs analysis: a title, the level reached,
 * two unit sections, and the private and group class offers. Every field is either nullable or has
 * a default, so a response that leaves out any key still decodes. Each nested type also implements
 * java.io.Serializable, so the whole tree can go into an Android Bundle or Intent as it is.
 */
package com.fennotra.news.model

import kotlinx.serialization.Serializable

/**
 * The summary shown at the end of the needs analysis. Colours are strings such as "#3F51B5".
 */
@Serializable
data class Overview(
    val title: String? = null,
    val level: Level? = null,
    val autoAssignedUnits: UnitsSection? = null,
    val recommendedUnits: UnitsSection? = null,
    val privateClasses: PrivateClasses? = null,
    val groupClasses: GroupClasses? = null,
) : java.io.Serializable {

    /**
     * The level block: its heading, name, message, image and colour are all optional.
     */
    @Serializable
    data class Level(
        val title: String? = null,
        val name: String? = null,
        val message: String? = null,
        val imageUrl: String? = null,
        val color: String? = null,
    ) : java.io.Serializable

    /**
     * Both autoAssignedUnits and recommendedUnits use this shape; a null units list means the key
     * was absent, which is different from an empty list.
     */
    @Serializable
    data class UnitsSection(
        val title: String? = null,
        val color: String? = null,
        val units: List<UnitItem>? = null,
    ) : java.io.Serializable

    /**
     * One unit shown in a section: its name and image.
     */
    @Serializable
    data class UnitItem(
        val unitName: String? = null,
        val unitImageUrl: String? = null,
    ) : java.io.Serializable

    /**
     * If the server leaves out the flag or the hours, they read as false and 0, so a partial block
     * looks the same as tutoring that is turned off.
     */
    @Serializable
    data class PrivateClasses(
        val hasPrivateTutoringEnabled: Boolean = false,
        val title: String? = null,
        val color: String? = null,
        val imageUrl: String? = null,
        val hours: Int = 0,
    ) : java.io.Serializable

    /**
     * As with PrivateClasses, a missing flag or limit reads as false and 0.
     */
    @Serializable
    data class GroupClasses(
        val hasGroupTutoringEnabled: Boolean = false,
        val title: String? = null,
        val color: String? = null,
        val imageUrl: String? = null,
        val groupSessionsLimit: Int = 0,
    ) : java.io.Serializable
}
