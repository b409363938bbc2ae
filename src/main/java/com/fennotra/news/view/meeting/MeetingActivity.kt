/*
 * Hosts the meeting screens in a navigation graph and hands the launch intent's group flag, class
 * id and join flag to the join screen. The video SDK is initialized in attachBaseContext, which
 * runs before onCreate. onCreate then requests permissions, keeps the screen on, rotates the local
 * video to match the display and sets the graph. setCameraRotation runs again on each
 * configuration change so the outgoing video follows the device's orientation. Callers should
 * build the intent with getIntent so the extra keys match the ones read back here.
 */
package com.fennotra.news.view.meeting

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Display
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.fennotra.news.R
import com.fennotra.news.databinding.ActivityMeetingBinding
import com.fennotra.news.mixin.updateDatadogUserProperties
import com.fennotra.news.mixin.permissionsFlow.registerForPermissionFlowRequestsResult
import com.fennotra.news.view.meeting.join.JoinSessionFragmentArgs
import us.zoom.sdk.ZoomVideoSDK
import us.zoom.sdk.ZoomVideoSDKInitParams

/**
 * Every constructor parameter has a default, so Kotlin also emits the no-argument constructor the
 * system needs to create the activity; unless another SDK is passed in, the shared instance is
 * used.
 */
class MeetingActivity(
    private val videoSdk: ZoomVideoSDK = ZoomVideoSDK.getInstance()
) : AppCompatActivity(R.layout.activity_meeting) {

    /**
     * BIND attaches to the view already inflated from the layout id given to AppCompatActivity
     * instead of inflating a second copy.
     */
    private val viewBinding: ActivityMeetingBinding by viewBinding(createMethod = CreateMethod.BIND)

    /**
     * Created as a property initializer, so it exists before onCreate launches the permission
     * request through it.
     */
    private val permissionLauncher = registerForPermissionFlowRequestsResult()

    private val permissions = arrayOf(
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.BLUETOOTH,
        Manifest.permission.CAMERA
    )

    /**
     * Resolves the NavHostFragment on every access, so it only works once the layout is in place,
     * that is from onCreate's super call onward.
     */
    private val navController: NavController
        get() = viewBinding.navHostFragment.getFragment<NavHostFragment>().navController

    /**
     * A missing extra counts as a group session (true), and a missing class id reads as -1.
     */
    private val isGroup
        get() = intent.getBooleanExtra(ARG_IS_GROUP, true)

    private val classId
        get() = intent.getIntExtra(ARG_CLASS_ID, -1)

    private val displayManager by lazy {
        DisplayManagerCompat.getInstance(this@MeetingActivity)
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Uses the application context and default init parameters.
        videoSdk.initialize(applicationContext, ZoomVideoSDKInitParams())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only launches the request; the graph below is set without waiting for the user's answer.
        askPermissions()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setCameraRotation()
        // The start destination gets isGroup, classId and canJoin from the intent. The graph is set
        // again on every onCreate, including recreation.
        navController.setGraph(R.navigation.meeting_nav_graph,
            JoinSessionFragmentArgs(isGroup, classId, intent.getBooleanExtra(ARG_CAN_JOIN, true)).toBundle())
        // Reports the same class id and group flag that were passed to the graph.
        updateDatadogUserProperties(classId, isGroup)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setCameraRotation()
    }

    private fun setCameraRotation() {
        // May return null, in which case the video rotation is left unchanged.
        val defaultDisplay = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
        if (defaultDisplay != null) {
            // Passes the display's rotation constant (one of the Surface.ROTATION_* values)
            // through unchanged.
            videoSdk.videoHelper.rotateMyVideo(
                defaultDisplay.rotation
            )
        }
    }

    private fun askPermissions() {
        permissionLauncher.launch(permissions)
    }

    companion object {
        private const val ARG_IS_GROUP = "is_group"
        private const val ARG_CLASS_ID = "class_id"
        private const val ARG_CAN_JOIN = "canJoin"
        /**
         * Puts all three extras on every intent, so the defaults in the getters above only apply
         * to intents built some other way.
         */
        fun getIntent(context: Context, isGroup: Boolean, classId: Int, canJoin: Boolean) =
            Intent(context, MeetingActivity::class.java).apply {
                putExtra(ARG_IS_GROUP, isGroup)
                putExtra(ARG_CLASS_ID, classId)
                putExtra(ARG_CAN_JOIN, canJoin)
            }
    }
}
