/*
 * Thin wrappers that expose the private-classes time zone error handler and time zone updater to
 * the group-class code.
 */
package com.fennotra.news.view.groupclass

import android.app.Activity
import android.content.Context
import com.fennotra.news.view.privateClasses.TimeZoneExceptionHandler
import com.fennotra.news.view.privateClasses.updateTimeZone as updateActivityTimeZone

fun timeZoneErrorHandler(context: Context, timezone: String) = TimeZoneExceptionHandler(context, timezone)

suspend fun updateTimeZone(activity: Activity, timezone: String) = activity.updateActivityTimeZone(timezone)
