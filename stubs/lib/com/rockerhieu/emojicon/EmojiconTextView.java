// Stand-in for the emojicon library's EmojiconTextView (emoji text view), written from its callers:
// a plain TextView.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView
{
	public EmojiconTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
