// Stand-in for appcompat-v7's AppCompatActivity.
package android.support.v7.app

open class AppCompatActivity : android.app.Activity()
