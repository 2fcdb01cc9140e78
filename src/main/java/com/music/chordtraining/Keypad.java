/*
 * Builds a dialog of 21 note buttons in a three-column grid. Pressing a button hands its value
 * 1..21 to the PuzzleView, which sets it on the selected tile, and closes the dialog.
 */
package com.music.chordtraining;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;

public class Keypad extends Dialog {
	private final PuzzleView puzzleView;
	
	public Keypad(Context context, PuzzleView puzzleView) {
		super(context);
		this.puzzleView = puzzleView;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Choose a note");
		GridLayout keys = new GridLayout(getContext());
		keys.setColumnCount(3);
		//values 1..21: C D E F G A B, each flat, natural and sharp
		for (int i = 1; i <= 21; i++)
		{
			final int tile = i;
			Button key = new Button(getContext());
			// For i = 7 the letter is (7 - 1) / 3 = 2, which is E, and the accidental is 7 % 3 =
			// 1, which is b, giving Eb.
			key.setText("CDEFGAB".charAt((i - 1) / 3) + new String [] {"#", "b", ""}[i % 3]);
			key.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					puzzleView.setSelectedTile(tile);
					dismiss();
				}
			});
			keys.addView(key);
		}
		setContentView(keys);
	}
}
