// Stand-in for the emojicon library's EmojiconEditText (emoji text input), written from its callers:
// a plain EditText.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText
{
	public EmojiconEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
