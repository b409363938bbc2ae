/*
 * Passes the id of a tapped lab item to the implementer.
 */
package com.fennotra.news.view.catalog.v1.activity_lab

interface OnLabItemClickListener {
    fun onItemClick(labId: String)
}
