/*
 * Catalog user actions: swiping to a unit or a media type, or opening an explore item.
 */
package com.fennotra.news.model

sealed class CatalogEvent {
    data class SwipeUnit(val id: String) : CatalogEvent()
    data class SwipeRealMedia(val mediaType: String) : CatalogEvent()
    data class ExploreItemClicked(val id: String) : CatalogEvent()
}
