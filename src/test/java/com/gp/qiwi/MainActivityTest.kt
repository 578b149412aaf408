/*
 * Robolectric tests drive MainActivity through its views and check the resulting text, clipboard
 * contents and started intents. shorten() points the app at a local QiwiApi server through the
 * qiwi.api system property, clicks the shorten button, then waits for the reply to show in
 * editText2.
 */
package com.gp.qiwi

import android.content.*
import io.qiwi.QiwiApi
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh activity, clipboard
     * and server.
     */
    val a = Robolectric.setupActivity(MainActivity::class.java)
    val clipboard = a.getSystemService(ClipboardManager::class.java)
    val api = QiwiApi()

    fun shorten(): String {
        System.setProperty("qiwi.api", api.url + "api")
        a.button.performClick()
        // Up to 100 rounds of 50 ms (about 5 s), idling the main looper each round so that posted
        // UI updates run.
        for (i in 1..100) {
            Thread.sleep(50)
            shadowOf(a.mainLooper).idle()
            if (a.editText2.length() > 0) break
        }
        return "${a.editText2.text}"
    }

    @Test fun shortenTyped() {
        a.editText.setText("http://a/?b&c")
        // The server numbers links from 1 for each instance, so the first short link ends in 1.
        assertEquals(api.url + "1", shorten())
        assertEquals(listOf("http://a/?b&c"), api.links)
    }

    @Test fun shortenPasted() {
        // No result is expected here, so the wait runs its full 100 rounds before returning.
        assertEquals("", shorten())
        clipboard.setPrimaryClip(ClipData.newPlainText("", "http://a/"))
        assertEquals(api.url + "1", shorten())
        assertEquals("http://a/", "${a.editText.text}")
    }

    @Test fun copy() {
        a.editText2.setText("s")
        a.button2.performClick()
        assertEquals("s", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test fun share() {
        a.editText2.setText("s")
        a.sharebutton.performClick()
        val i = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, i.action)
        assertEquals("s", i.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test fun help() {
        a.textView2.performClick()
        val i = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals("docs.google.com", i.data!!.host)
    }

    @Test fun clear() {
        a.editText.setText("a")
        a.editText2.setText("b")
        a.clearbutton.performClick()
        assertEquals("", "${a.editText.text}${a.editText2.text}")
    }
}
