// Stand-in for Kotlin Android Extensions' views of activity_main.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.*
import com.gp.qiwi.R

/**
 * Looks views up on each access, while Kotlin Android Extensions caches them.
 */
val Activity.editText get() = findViewById<EditText>(R.id.editText)
val Activity.button get() = findViewById<Button>(R.id.button)
val Activity.editText2 get() = findViewById<EditText>(R.id.editText2)
val Activity.button2 get() = findViewById<Button>(R.id.button2)
val Activity.sharebutton get() = findViewById<Button>(R.id.sharebutton)
val Activity.clearbutton get() = findViewById<Button>(R.id.clearbutton)
val Activity.textView2 get() = findViewById<TextView>(R.id.textView2)
