/*
 * Shows a dialog titled with the hint_title string; its whole content is a text view, padded 20
 * pixels on each side, holding the hint_text string.
 */
package com.music.chordtraining;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

public class hint extends Dialog {
	
	public hint(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.hint_title);
		TextView text = new TextView(getContext());
		text.setText(R.string.hint_text);
		text.setPadding(20, 20, 20, 20);
		setContentView(text);
	}
}
