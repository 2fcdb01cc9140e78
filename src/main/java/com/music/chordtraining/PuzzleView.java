package com.music.chordtraining;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * The board, drawn on a grid of six columns and eight rows of cells: row 0 the mode, row 1 the
 * chord names, rows 2..5 the 4x4 board in columns 1..4 (the cells setTile takes), row 6 the
 * controls and row 7 the school line.
 */
public class PuzzleView extends View {
	private static final String [] chordNames = {"maj7", "m7", "7", "m7-5", "dim7", "7#5"};
	private static final String [] modeNames = {"chromatic", "circle of fifths", "random"};
	
	private final Game game;
	private final Paint paint = new Paint();
	
	//selected tile, in the view's cells
	private int selX;
	private int selY;
	
	public PuzzleView(Context context) {
		super(context);
		this.game = (Game) context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.GRAY);
		drawCell(canvas, 1, 0, 4, Color.LTGRAY, "Mode: " + modeNames[game.getSequenceMode()]);
		for (int x = 0; x < 4; x++)
		{
			drawCell(canvas, x + 1, 1, 1, Color.LTGRAY, chordNames[game.ChordType[x]]);
			for (int y = 0; y < 4; y++)
			{
				int color = Color.WHITE;
				if (game.getEmptyValue(x, y) == 1)
					color = Color.YELLOW;
				else if (game.getErrorValue(x, y) == 1)
					color = Color.rgb(255, 120, 120);
				else if (x + 1 == selX && y + 2 == selY)
					color = Color.rgb(160, 200, 255);
				drawCell(canvas, x + 1, y + 2, 1, color, game.getTileNote(x, y) + game.getTileFlatOrSharp(x, y));
			}
		}
		drawCell(canvas, 1, 6, 1, Color.LTGRAY, "Prev");
		drawCell(canvas, 2, 6, 1, Color.LTGRAY, "Check");
		drawCell(canvas, 3, 6, 1, Color.LTGRAY, "Alter");
		drawCell(canvas, 4, 6, 1, Color.LTGRAY, "Next");
		drawCell(canvas, 1, 7, 4, Color.GRAY, "Visit our music school");
	}
	
	//fills span cells from (x, y) and writes text in their middle
	private void drawCell(Canvas canvas, int x, int y, int span, int color, String text) {
		float width = getWidth() / 6f;
		float height = getHeight() / 8f;
		paint.setColor(color);
		canvas.drawRect(x * width + 1, y * height + 1, (x + span) * width - 1, (y + 1) * height - 1, paint);
		paint.setColor(Color.BLACK);
		paint.setTextSize(height / 3);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(text, (x + span / 2f) * width, (y + 0.6f) * height, paint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_DOWN)
			return super.onTouchEvent(event);
		int x = (int) (event.getX() / (getWidth() / 6f));
		int y = (int) (event.getY() / (getHeight() / 8f));
		if (x < 1 || x > 4)
			return false;
		if (y == 0)
			game.setSequenceMode((game.getSequenceMode() + 1) % modeNames.length);
		else if (y == 1)
			game.showBuyProVersionDialog("chord_choose");
		else if (y <= 5)
		{
			selX = x;
			selY = y;
			game.showKeypadOrError(selX, selY);
		}
		else if (y == 7)
			game.linkToSchool();
		else if (x == 2)
		{
			if (game.calculateUsedTiles(0))
				Toast.makeText(getContext(), "All four chords are right!", Toast.LENGTH_SHORT).show();
		}
		else if (x == 3)
			game.showBuyProVersionDialog("chord_alteration");
		else
		{
			//Prev or Next: the step by mode
			int step = 1;
			if (game.getSequenceMode() == Game.circle_of_fifths)
				step = 7;
			else if (game.getSequenceMode() == Game.random)
				step = game.randomNumber(12);
			game.resetFailPuzzle();
			game.resetEmptyPuzzle();
			game.ChangeBasicNumberValueTo(step, x == 4);
		}
		invalidate();
		return true;
	}
	
	//the Keypad's pick for the selected tile
	public void setSelectedTile(int tile) {
		game.setTile(selX, selY, tile);
		invalidate();
	}
}
