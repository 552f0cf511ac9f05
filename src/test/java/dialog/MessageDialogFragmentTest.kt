package dialog

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.UiTestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = UiTestApp::class)
class MessageDialogFragmentTest {

    @Test
    fun showsItsTextsAndTheActionNotifiesTheListenerAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var actions = 0
        val dialog = MessageDialogFragment.create("Register", "Join the event first", "Join")
        dialog.listener = MessageDialogFragment.ActionListener { actions++ }
        dialog.show(activity.supportFragmentManager, "message")
        shadowOf(Looper.getMainLooper()).idle()

        val view = dialog.requireView()
        assertEquals("Register", view.findViewById<TextView>(R.id.title).text)
        assertEquals("Join the event first", view.findViewById<TextView>(R.id.message).text)
        assertEquals("Join", view.findViewById<Button>(R.id.selectSessionButton).text)

        view.findViewById<Button>(R.id.selectSessionButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, actions)
        assertNull(activity.supportFragmentManager.findFragmentByTag("message"))
    }
}
