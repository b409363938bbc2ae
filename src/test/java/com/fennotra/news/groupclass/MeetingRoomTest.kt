/*
 * Robolectric tests for the meeting screen from lobby to leaving, checked against the state of the
 * `ZoomVideoSDK` singleton. `lobby()` signs the learner in and launches `MeetingActivity` for a
 * class. `session()` waits until Join is enabled, presses it, and waits for the in-session layout.
 * `click` and `shown` then act on and read the whole window. The SDK's session lives outside the
 * activity, so a test can check the video state, the chat and the session ending directly on it.
 * `leave()` clears that session after every test.
 */
package com.fennotra.news.groupclass

import android.Manifest
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.fennotra.news.AppRule
import com.fennotra.news.R
import com.fennotra.news.texts
import com.fennotra.news.view.learnerHome.LearnerHomeActivity
import com.fennotra.news.view.meeting.MeetingActivity
import com.fennotra.news.view.meeting.session.ZoomableZoomVideoSDKVideoView
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.instant
import stubserver.str
import us.zoom.sdk.ZoomVideoSDK

@RunWith(RobolectricTestRunner::class)
class MeetingRoomTest {
    @get:Rule val rule = AppRule()
    /**
     * A getter, so each use reads the singleton as it is at that moment.
     */
    private val sdk get() = ZoomVideoSDK.getInstance()

    /**
     * The SDK singleton outlives the activity, so leaving here stops a session from one test
     * carrying into the next.
     */
    @After fun leave() {
        sdk.leaveSession(false)
    }

    private fun lobby(classId: Int = 1, isGroup: Boolean = true): MeetingActivity {
        rule.signIn("learner@example.com", "learner123")
        return rule.launch(MeetingActivity.getIntent(rule.app, isGroup, classId, true)) as MeetingActivity
    }

    private fun session(room: MeetingActivity) {
        val join = room.findViewById<Button>(R.id.join_button)
        rule.waitFor { join.isEnabled }
        join.performClick()
        // The leave button is not in the hierarchy until the session layout replaces the lobby, so
        // `findViewById` returns null until then.
        rule.waitFor { room.findViewById<View>(R.id.leave_button) != null }
    }

    private fun click(room: MeetingActivity, id: Int) {
        room.findViewById<View>(id).performClick()
        rule.waitFor { true }
    }

    private fun shown(room: MeetingActivity) = texts(room.window.decorView)

    @Test fun theLobbyFetchesTheTokenAndJoinsWithTheChosenCameraAndBlur() {
        val room = lobby()
        assertTrue(shadowOf(room).lastRequestedPermission.requestedPermissions.toList()
            .containsAll(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)))
        rule.waitFor { shown(room).contains("Your class is ready. Join when you are.") }
        // The camera switch is turned off in the lobby, so the session starts with video off; the
        // camera button then turns it on.
        click(room, R.id.camera_switch)
        click(room, R.id.blur_switch)
        session(room)

        // The session is named after the class kind and id, here "group-1", and the video view is
        // labelled with the learner's name.
        assertEquals("group-1", room.findViewById<TextView>(R.id.session_title).text.toString())
        assertEquals("Lena Learner", room.findViewById<ZoomableZoomVideoSDKVideoView>(R.id.video_view).contentDescription)
        assertFalse(sdk.session.mySelf.isVideoOn)
        assertTrue(shown(room).contains("Start video"))
        click(room, R.id.camera_button)
        assertTrue(sdk.session.mySelf.isVideoOn)
    }

    @Test fun aClassOutsideItsJoinWindowCannotBeJoined() {
        // Class 2 is reserved for the learner so that it passes the reservation check; the lobby
        // still cannot reach it, and Join stays disabled.
        rule.server.store.list("groupClasses").first { it["id"] == 2 }["reservedBy"] = mutableListOf(1)
        val room = lobby(classId = 2)
        rule.waitFor { shown(room).contains("The class could not be reached. Please try again later.") }
        assertFalse(room.findViewById<Button>(R.id.join_button).isEnabled)
    }

    @Test fun chatCountsUnreadMessagesShowsThemAndKeepsTheDraft() {
        val room = lobby()
        session(room)
        // Messages are sent through the SDK's chat helper, as if from the session, not typed into
        // the screen.
        sdk.chatHelper.sendChatToAll("Hello")
        sdk.chatHelper.sendChatToAll("Anyone there?")
        // Two unread messages give "Chat (2)", and the preview shows the latest one.
        rule.waitFor { shown(room).contains("Chat (2)") }
        assertTrue(shown(room).contains("Lena Learner: Anyone there?"))

        click(room, R.id.notification_text)
        // Opening the chat lists the messages oldest first, at the top of the window.
        assertEquals(listOf("Lena Learner: Hello", "Lena Learner: Anyone there?"), shown(room).take(2))
        room.findViewById<EditText>(R.id.chat_input).setText("See you")
        // Back closes the chat panel; the typed draft must survive this until the chat is opened
        // again.
        room.onBackPressedDispatcher.onBackPressed()
        rule.waitFor { true }
        assertTrue(shown(room).contains("Chat"))

        click(room, R.id.chat_button)
        assertEquals("See you", room.findViewById<EditText>(R.id.chat_input).text.toString())
        click(room, R.id.send_button)
        assertEquals(listOf("Lena Learner: Hello", "Lena Learner: Anyone there?", "Lena Learner: See you"), shown(room).take(3))
        // Sending appends the draft as a new message and clears the input.
        assertEquals("", room.findViewById<EditText>(R.id.chat_input).text.toString())
    }

    @Test fun theMenuShowsParticipantsAndSettingsAndLeavingEndsTheClass() {
        val room = lobby()
        session(room)
        // The microphone is turned off first, so the participants list shows "microphone off"
        // while the camera stays on.
        click(room, R.id.mic_button)
        click(room, R.id.menu_button)
        click(room, R.id.menu_participants)
        assertEquals(listOf("Lena Learner (you) · camera on · microphone off"), shown(room))

        room.onBackPressedDispatcher.onBackPressed()
        rule.waitFor { true }
        click(room, R.id.menu_settings)
        val start = instant(rule.server.store.list("groupClasses").first { it["id"] == 1 }.str("start"))
        // The expected date is the class start taken from the store and formatted as "MMMM d" in
        // the JVM's default zone and locale.
        rule.waitFor { shown(room).take(2) == listOf("group-1", SimpleDateFormat("MMMM d").format(Date.from(start))) }
        assertTrue(room.findViewById<View>(R.id.camera_preview).isShown)
        val blur = room.findViewById<SwitchCompat>(R.id.blur_switch)
        assertFalse(blur.isChecked)
        blur.performClick()
        rule.waitFor { blur.isChecked }

        room.onBackPressedDispatcher.onBackPressed()
        // The first Back closes the settings and the second closes the menu, so the leave button
        // can be reached.
        room.onBackPressedDispatcher.onBackPressed()
        rule.waitFor { true }
        click(room, R.id.leave_button)
        assertTrue(room.isFinishing)
        // After leaving, the SDK has no session, and the activity is finishing.
        assertNull(sdk.session)
        val home = rule.follow(room)
        assertTrue(home is LearnerHomeActivity)
        // The home screen that follows shows the class-ended dialog as the latest dialog.
        assertEquals(listOf("Class ended", "Your class has ended. Thank you for joining!", "Return home"),
            texts(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
