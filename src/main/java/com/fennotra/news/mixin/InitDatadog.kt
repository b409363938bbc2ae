/*
 * Sets up Datadog monitoring for the signed-in user and tags later data with class details.
 * initDatadog initializes the SDK, then user info, organization and group attributes, then RUM,
 * but only when the backend is not staging; on staging it stops the instance instead.
 * updateDatadogUserProperties adds class attributes to the instance that initDatadog set up.
 */
package com.fennotra.news.mixin

import android.content.Context
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.Rum
import com.datadog.android.rum.RumConfiguration
import com.fennotra.news.R

fun initDatadog(context: Context) {
    if (isEnvironmentProduction()) {
        val configuration = Configuration.Builder(
            clientToken = context.getString(R.string.datadog_client_token),
            env = "prod-android",
            variant = "cui"
        ).build()

        Datadog.initialize(context, configuration, TrackingConsent.GRANTED)

        // User info is read from UserInteractor.user, so that user must be populated before this
        // call.
        val user = UserInteractor.user
        Datadog.setUserInfo(
            id = user.id.toString(),
            name = "${user.firstName} ${user.lastName}",
            email = user.email
        )

        // With no group, the safe calls yield null and toString turns it into the text "null", so
        // both group keys are still sent.
        val customAttributes =
            mapOf(
                "organization_id" to user.organization.id.toString(),
                "organization_name" to user.organization.name,
                "group_id" to user.group?.id.toString(),
                "group_name" to user.group?.name.toString()
            )
        Datadog.getInstance().addUserProperties(customAttributes)

        // RUM keeps 5 percent of sessions and also tracks background events and long tasks; it is
        // enabled only after the core SDK is initialized.
        val rumConfig = RumConfiguration
            .Builder(context.getString(R.string.datadog_application_id))
            .useCustomEndpoint(context.getString(R.string.datadog_intake_url))
            .setSessionSampleRate(5.0f)
            .trackBackgroundEvents(true)
            .trackLongTasks()
            .build()

        Rum.enable(rumConfig)
    } else {
        Datadog.stopInstance()
    }
}

/**
 * For example, classId 42 with isGroup false adds class_id "42" and class_type "private".
 */
fun updateDatadogUserProperties(classId: Int, isGroup: Boolean) {
    val attributes = mapOf(
        "class_id" to classId.toString(),
        "class_type" to if (isGroup) "group" else "private"
    )

    Datadog.getInstance().addUserProperties(attributes)
}

// Every backend other than staging counts as production
fun isEnvironmentProduction() = Vars.BASE_URL != "https://web-stage.learning.example/"
