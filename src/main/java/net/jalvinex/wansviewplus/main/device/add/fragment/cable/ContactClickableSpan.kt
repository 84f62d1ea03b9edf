/*
 * A clickable text span that opens the contact screen when tapped and draws itself in the link
 * colour with no underline.
 */
package net.jalvinex.wansviewplus.main.device.add.fragment.cable

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import net.jalvinex.wansviewplus.main.mine.ContactActivity

class ContactClickableSpan constructor(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        if (widget is TextView) {
            // Clearing the highlight colour stops the TextView from painting a tinted background
            // over the tapped span.
            widget.setHighlightColor(Color.TRANSPARENT)
        }

        val intent = Intent(context, ContactActivity::class.java)
        context.startActivity(intent)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
