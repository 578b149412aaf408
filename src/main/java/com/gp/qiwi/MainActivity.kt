/*
 * Shortens a link by posting it to a web API and showing the returned short link in the second
 * field. onCreate wires the buttons: the main one fills an empty input from the clipboard and then
 * calls fetchResult, while the others copy, share or clear the result or open a document page.
 * fetchResult reads editText when it is called, so the paste must come first. The reply arrives
 * asynchronously, and its handlers write editText2.
 */
package com.gp.qiwi

import android.content.ClipData
import android.content.ClipDescription.MIMETYPE_TEXT_PLAIN
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.JsonHttpResponseHandler
import cz.msebera.android.httpclient.Header
import kotlinx.android.synthetic.main.activity_main.*
import org.json.JSONObject
import java.net.URLEncoder

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        button.setOnClickListener{
            // With an empty input field, take the link from the clipboard
            if( editText.text.toString().length == 0){
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                var paste_data = ""
                // The empty branches leave paste_data empty when there is no clip or it is not
                // plain text, so the input is set to an empty string.
                if (!(clipboard.hasPrimaryClip())) {
                } else if (!(clipboard.primaryClipDescription.hasMimeType(MIMETYPE_TEXT_PLAIN))) {
                } else {
                    paste_data = clipboard.primaryClip.getItemAt(0).text.toString()
                }
                editText.setText(paste_data)
            }
            fetchResult()


        }

        button2.setOnClickListener{
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Replaces the whole clipboard with the shortened link, labelled Copied.
            clipboard.primaryClip = ClipData.newPlainText("Copied",editText2.text.toString())

        }

        sharebutton.setOnClickListener{

            val i = Intent(Intent.ACTION_SEND)
            i.setType("text/plain")
            i.putExtra(Intent.EXTRA_TEXT, editText2.text.toString())
            startActivity(Intent.createChooser(i, "Share link"))

        }

        textView2.setOnClickListener{
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse("https://docs.google.com/document/d/DOCUMENT_ID/edit?usp=sharing"))
            startActivity(i)

        }

        clearbutton.setOnClickListener{

            editText.setText("")
            editText2.setText("")

        }
    }

    fun fetchResult() {

        val client = AsyncHttpClient()

        // Allows up to three retries, with a 30000 ms retry timeout.
        client.setMaxRetriesAndTimeout(3, 30000)
        client.setUserAgent("android-async-http-1.4.9")

        // The link is URL-encoded so that & or ? stays inside the url parameter; for example, a&b
        // is sent as a%26b.
        val url = System.getProperty("qiwi.api", "https://qiwi.io/api") + "?url=" + URLEncoder.encode(editText.text.toString(), "UTF-8") + "&method=json"

        client.post(this, url, null, object : JsonHttpResponseHandler() {
            override fun onStart() {

            }

            override fun onRetry(retryNo: Int) {

            }

            override fun onSuccess(statusCode: Int, headers: Array<Header>?, response: JSONObject?) {
                super.onSuccess(statusCode, headers, response)

                if (response != null) {
                    // A missing or non-string short field gives an empty result instead of
                    // throwing.
                    editText2.setText(response.opt("short") as? String ?: "")
                }


            }

            override fun onFailure(statusCode: Int, headers: Array<Header>?, throwable: Throwable?, errorResponse: JSONObject?) {
                super.onFailure(statusCode, headers, throwable, errorResponse)
                // Clears the previous result so that a failed request leaves no stale short link.
                editText2.setText("")
            }
        })
    }
}
