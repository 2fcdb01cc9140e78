/*
 * Runs a chord-spelling drill as an Android activity. A 4x4 grid holds one given note per column,
 * and the player fills the other cells so that each column, read from row 3 up to row 0, spells a
 * seventh chord of that column's type. Notes are stored as letter-plus-accidental codes, converted
 * to semitones 1..12 for pitch checks, and converted back when a new given note is chosen.
 * onCreate builds the first grid, calculateUsedTiles grades it into per-cell error and empty flags
 * read through getErrorValue and getEmptyValue, and ChangeBasicNumberValueTo clears the grid and
 * places the next given note on the same anti-diagonal. Sequence mode is a static field saved to
 * SharedPreferences in onStop and read back in onCreate, and every other grading loads an
 * interstitial ad.
 */
package com.music.chordtraining;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class Game extends Activity {
	//adMob
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	/**
	 * Created in onCreate, and its listener shows the ad as soon as a load finishes, so calling
	 * loadInterstitial is enough to get an ad on screen.
	 */
	protected InterstitialAd interstitial;
	//===================================
	private static final String TAG = "game";
	
	private PuzzleView puzzleView;	
	/**
	 * Grid of note codes indexed row*4+column. 0 means an empty cell; otherwise (code-1)/3 gives
	 * the letter C..B and code%3 gives the accidental.
	 */
	protected int [] puzzle = new int [16];//answer keypad
	/**
	 * Filled by calculateUsedTiles with the signed offset of each wrong cell from its expected
	 * letter step or semitone distance; 0 means the cell passed.
	 */
	protected int [] isFailPuzzle = new int [16];//mark error keypad

	//keypad is empty
	protected int [] isemptyPuzzle = new int [16];

	//chord type
	protected int [] ChordType = new int [4];
	
	//root position of each chord column
	protected int [] BaseNumberPosition = new int [4];
	
	/**
	 * Holds one used flag per semitone note, at index note-1, so random mode hands out each of the
	 * 12 notes once before any note repeats.
	 */
	protected int[] randomTemp = new int[12] ;
	
	//count of answer checks; an ad is shown every other check
	protected int AdAddtime = 0;
	
	//MODE, give int to know what mode it is  chromatic, circle_of_fifths or random
	public static int mode ;
	public static final int chromatic = 0;//chromatic mode
	public static final int circle_of_fifths = 1;//circle of fifths mode
	public static final int random = 2;//random mode
	
	public static final String PREFS_NAME = "MyPrefsFile";
	
	/**
	 * Code of the current given note. 2 is C natural, the same value getPuzzle places outside
	 * random mode.
	 */
	protected int BaseValue = 2;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//======== read data from sharedPreferences===================
		//read mode  read ChordType
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);		 
		//read mode
		mode = settings.getInt("SequenceMode", chromatic);
		//read chord sequence
		settings.getString("ChordType", "0123");
		// Column j is graded as chord type j, so columns 0 to 3 take switch cases 0 to 3 in
		// calculateUsedTiles: maj7, min7, dom7 and min7-5.
		for(int i = 0; i < ChordType.length; i++)
		{
			ChordType[i] =  i;
		}

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AD_UNIT_ID);
		
	    interstitial.setAdListener(new AdListener() {

			@Override
	          public void onAdLoaded() {
	            Log.d(TAG, "onAdLoaded");
	            // Because the ad is shown from this callback, it appears whenever a load completes
	            // rather than at the moment the grading code requested it.
	            showInterstitial();
	          }

	        @Override
	          public void onAdFailedToLoad(int errorCode) {
	            String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
	            Log.d(TAG, message);
	          }
	        });
		
		Log.d(TAG, "onCreate");
		// mode has already been read at this point, and getPuzzle needs it to choose between a
		// fixed C and a random first note.
		puzzle = getPuzzle();
		BaseNumberPosition  = getBaseNumberPosition();
		puzzleView = new PuzzleView(this);
		setContentView(puzzleView);
		puzzleView.requestFocus();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Requests a redraw of the grid each time the activity comes back to the foreground.
		puzzleView.invalidate();
	}
	
	//OnStop  write mode to sharedPreferences
	@Override
	protected void onStop() 
	{
		super.onStop();
		
		//using SharedPreferences to store user data
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		//store mode as int
		editor.putInt("SequenceMode", mode);
		
		//store ChordType as String
		String chordsequence = "";
		// Each ChordType entry is appended as its decimal digits with no separator, so the default
		// 0,1,2,3 is stored as "0123".
		for(int i = 0; i < ChordType.length; i++)
		{
			chordsequence += ChordType[i]+"";
		}
		editor.putString("ChordType", chordsequence);

		// Commit the edits!
		editor.commit();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_about) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.about_title).setMessage(R.string.about_text)
			.setNeutralButton("ok",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}						
			})
			.show();
		}
		//show hints
		if (id == R.id.action_hint) 
			{
		    	Dialog hint =new hint(this);
				hint.show();
			}
		// go to buy pro version
		if (id == R.id.action_buy_pro_version) 
		{
	    	Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.music.chordtrainingpro");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(goToMarket);
		}

		// Every item, whether handled above or not, is still passed on to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
            new AlertDialog.Builder(this)
            .setTitle(R.string.back_key_title).setPositiveButton("Later", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {}
    		}).setNegativeButton("Yes", new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {finish();}
    		}).show();        
            // Returning true consumes the back key, so the activity closes only when the player
            // picks Yes.
            return true;
	    }
		return super.onKeyDown(keyCode, event);
	}
	

	/**
	 * Fills positions 0..3 in place and returns the same array. Column j's given note therefore
	 * sits at index j of the bottom-up column that calculateUsedTiles builds.
	 */
	protected int[] getBaseNumberPosition(){
		
		for (int i=0;i<4;i++)
		{
			BaseNumberPosition[i]=i; 
		}
		return BaseNumberPosition;
	}
	
	
	//calculate puzzle  return puzzle answer
	
	protected int[] getPuzzle() {
		int [] puzz = new int [16];
		
		//random mode choose a note of BaseValue  use noteToCharacter(note) get character
		int Value = 2;
		// In random mode the first note is drawn from the 12 semitones, marked used in randomTemp
		// and stored in BaseValue. In any other mode the grid starts on C (code 2) and BaseValue
		// keeps its current value.
		if (mode == random)
		{
			Value = randomNumber(12);  // random 0~11
			
			for(int i = 0;i <12;i++)
			{
				randomTemp[i] = 0;
			}
			randomTemp[Value] = 1;
			
			// randomTemp index is note - 1
			Value = noteToCharacter(Value + 1);
			BaseValue = Value;
		}
		
		for(int i=0;i<4;i++){
			for (int j=0;j<4;j++){
				if ((i+j)==3){
					// Cells 3, 6, 9 and 12 hold the given note. As in setNextPuzzle, Db (4) and Gb (13)
					// are written as C# (3) and F# (12) in the two right-hand columns.
					if (j > 1 && (Value == 4 || Value == 13))
						puzz[(i*4)+j]=Value-1;
					else
						puzz[(i*4)+j]=Value;
				}
				else
					puzz[(i*4)+j]=0;
			}
		}
		 
		return puzz;
	}
	
	//get tile 
	protected int getTile(int x, int y) {
		// x is the column and y the row, both 0..3. Unlike setTile, there is no offset and no
		// range check.
		return puzzle[y*4+x];
	}
	protected boolean setTile(int x, int y, int value) {
		// setTile works in shifted coordinates: x 1..4 and y 2..5 map to column x-1 and row y-2,
		// so setTile(4,2,v) writes cell 3. Writes outside that range are dropped, and true is
		// returned either way.
		if (((y-2)>=0)&&((y-2)<=3)&&((x-1)>=0)&&((x-1)<=3))
			puzzle[((y-2)*4)+(x-1)] = value;
		return true;
	}
	protected String getTileNote(int x, int y) { 
		int v = getTile(x, y);
		String s;
		// Example: code 13 gives (13-1)/3 = 4, which is "G", and getTileFlatOrSharp gives 13%3 =
		// 1, which is "b". Codes above 21 fall through to their number.
		if(v == 0)
			return "";
		else
		{
			//character to note : C = 1~3 D = 4~6 E = 7~9 F = 10~12 G = 13~15 A = 16~18 B = 19~21
			switch ((v-1)/3) {
				case 0:   s = "C";   break;
				case 1:   s = "D";   break;
				case 2:   s = "E";   break;
				case 3:   s = "F";   break;
				case 4:   s = "G";   break;
				case 5:   s = "A";   break;
				case 6:   s = "B";   break;
				default:  s = String.valueOf(v);
			}
			return s;
		}
	}
	protected String getTileFlatOrSharp(int x, int y) { 
		int v = getTile(x, y);
		String s;
		if(v == 0)
			return "";
		else
		{
			// Remainder 1 is flat, 2 is natural and 0 is sharp, so C# (3) and Db (4) are told
			// apart only here.
			switch (v%3) {
			case 0:   s = "#";   break;
			case 1:   s = "b";   break;
			case 2:   s = "";   break;
			default:  s = String.valueOf(v);
		}
			return s;
		}
	}
	
	
	protected void ChangeBasicNumberValueTo(int ChangeValue, boolean AddOrSubtract) {
		
		// Clears all 16 cells through setTile's shifted coordinates before the new given note is
		// placed.
		for(int i = 1; i < 5; i++)
		{
			for(int j = 2; j < 6; j++)
			{
				setTile(i, j, 0);
			}
		}
		
		//character to note, then shift the note
		if(AddOrSubtract)
		{
			// The shift is done in semitones. C (code 2) is note 1, so adding 7 gives 8, which
			// noteToCharacter later turns into G (14).
			BaseValue =(characterToNote(BaseValue) + ChangeValue) % 12;
		}
		else
		{
			// Adding 12 first keeps the sum non-negative for ChangeValue up to 12. C minus 7 gives
			// (1+12-7)%12 = 6, which becomes F (11).
			BaseValue = (characterToNote(BaseValue) + 12 - ChangeValue) % 12;
		}
		// A result of 0 stands for B, which is note 12 in characterToNote's range.
		if(BaseValue == 0)
		{
			BaseValue = 12;
		}
		
		//======= choose a not repeat note of BaseValue if mode is random ============
		if(mode == random)
		{
			int temp = 0;
			// Probes upward through notes 1..12, wrapping 13 to 1, until an unused note is found.
			// For example, with notes 5 and 6 used, a start of 5 moves on to 7.
			while(randomTemp[BaseValue-1] == 1)
			{
				BaseValue++;
				temp++;
				if(BaseValue == 13)
				{
					BaseValue = 1;
				}
				// After 12 steps every note has been used and BaseValue is back where it started,
				// so the marks are cleared and that note begins a fresh cycle.
				if(temp == 12)
				{
					for(int i = 0;i <12;i++)
					{
						randomTemp[i] = 0;
					}
					break;
				}
			}
			// The chosen note is marked so that later calls skip it.
			randomTemp[BaseValue-1] = 1;
		}
		//===========================================================================
		
		BaseValue = noteToCharacter(BaseValue);
		
		
		
		// BaseValue now holds a note code again, which setNextPuzzle writes onto the
		// anti-diagonal.
		setNextPuzzle();
		}
	protected void setNextPuzzle()
	{
		
		// The setTile calls (1,5), (2,4), (3,3) and (4,2) reach cells 12, 9, 6 and 3, the same
		// cells getPuzzle fills.
		if(BaseValue == 4)
		{
			
			setTile(1,5,4);
			setTile(2,4,4);
			setTile(3,3,3);
			setTile(4,2,3);
		}
		else if(BaseValue == 13)
		{
			setTile(1,5,13);
			setTile(2,4,13);
			setTile(3,3,12);
			setTile(4,2,12);
		}
		else
		{
			setTile(1,5,BaseValue);
			setTile(2,4,BaseValue);
			setTile(3,3,BaseValue);
			setTile(4,2,BaseValue);
		}
	}
	
	protected void showKeypadOrError(int x, int y) {
		
		Dialog keypadDialog = new Keypad(this,puzzleView);
		keypadDialog.show();
	}
	


	protected boolean calculateUsedTiles(int flag) {
		// error first holds one column's codes, read from row 3 up to row 0, and then that
		// column's semitone offsets. error2 holds the letter-step offsets.
		int[] error =new int [4];
		
		int[] error2 =new int [4];
		// Stays true when flag is not 0, so such calls report success after only clearing the
		// flags.
		boolean is_success=true;
		//先把提示回饋數據初始化
        resetFailPuzzle();
        // Together with resetFailPuzzle, this clears the marks of an earlier check before the new
        // marks are written.
        resetEmptyPuzzle();
		
        //show an ad every other check
        AdAddtime %= 2;
		// The modulo keeps the counter at 0 or 1, so checks 1, 3, 5 and so on request an ad. Right
		// after loadAd the ad may not be loaded yet; the onAdLoaded listener shows it once it is.
		if(AdAddtime == 0)
		{
			loadInterstitial();
			showInterstitial();
		}
		AdAddtime++;
				
		//傳入0作計算
		if(flag==0){
			
			for (int j=0;j<4;j++){					
		
				for (int i=0;i<4;i++){
					
					Log.d("fuck", "getTile[" + i +"][" + j + "] :" +getTile(j, i));
					
					// Row i goes to index 3-i, so index 0 is row 3, and column j's given note
					// lands at index j, matching BaseNumberPosition[j].
					error[3-i]=getTile(j, i);

					//keypad is empty ?
					if(getTile(j,i) == 0)
						isemptyPuzzle[(i*4)+j] =1;
				}
				Log.d("fuck", "ChordType[" + j +"] :" + ChordType[j]);
				Log.d("fuck", "BaseNumberPosition[" + j +"] :" + BaseNumberPosition[j]);
				
				// find each ChordType to do the error check ( make the chord :m7 M7 dom7 m7-5)　
				switch (ChordType[j]){
					case 0:
						// calculateInterval works on a copy and must run before the semitone
						// check, because characterToNoteforLine rewrites error in place.
						error2=calculateInterval(error, BaseNumberPosition[j]);
						error=calculateEveryLine_maj7(error,BaseNumberPosition[j]);
						break;
					case 1:
						error2=calculateInterval(error, BaseNumberPosition[j]);
						error=calculateEveryLine_min7(error,BaseNumberPosition[j]);
						break;
					case 2:
						error2=calculateInterval(error, BaseNumberPosition[j]);
						error=calculateEveryLine_dom7(error,BaseNumberPosition[j]);
						break;
					case 3:
						error2=calculateInterval(error, BaseNumberPosition[j]);
						error=calculateEveryLine_min7_5(error,BaseNumberPosition[j]);
						break;
						// new chord type
					case 4:
						// Types 4 and 5 skip the letter check, so only semitone offsets can fail
						// these columns.
						for(int i = 0;i < 4; i++)
						{
							error2[i] = 0;
						}
						error=calculateEveryLine_dim7(error,BaseNumberPosition[j]);
						break;
					case 5:
						for(int i = 0;i < 4; i++)
						{
							error2[i] = 0;
						}
						error=calculateEveryLine_dom7add5(error,BaseNumberPosition[j]);				
						break;

				}
				for (int i=0;i<4;i++){
					// A letter-step error takes priority over a semitone error. For example, an E
					// written as Fb in a C maj7 column fails the letter check even though its
					// semitone offset is 0.
					if (error2[3-i]!=0){
						Log.d("fuck", "!0" + "error2[" + (3-i) +"] :" + error2[3-i]);
						isFailPuzzle[(i*4)+j]=error2[3-i];
					}
					else{
						Log.d("fuck", "0" + "error2[" + (3-i) +"] :" + error2[3-i]);
						isFailPuzzle[(i*4)+j]=error[3-i];
					}
				}
							
			}		
	
			is_success = true;
			
			// Success requires all 16 cells to be 0. The break leaves only the inner loop, which
			// does not change the result.
			for (int j=0;j<4;j++)
			{
				for (int i=0;i<4;i++){
		
					if (isFailPuzzle[(i*4)+j]!=0)
					{
						is_success = false;
						break;
					}
				}
			}

		}
		
		//is_success is check if all is right
		return is_success;
	}

	
	/**
	 * Returns the letter-step distance from character_1 up to character_2, in the range 0..6:
	 * (code-1)/3 is the letter index, and a negative difference wraps by adding 7. C (2) over B
	 * (20) gives 0-6 = -6, wrapped to 1. An empty cell (0) gives (0-1)/3 = 0 in Java, the same
	 * letter index as C.
	 */
	protected int intervalOfCharacter(int character_2,int character_1){
		int c= (character_2-1)/3 -(character_1-1)/3;
		if (c<0){
			c=c+6+1;
		}
		return c;
	}

	/**
	 * Returns a new array and only reads the caller's. The entry at BaseNumber is the reference
	 * and its slot becomes 0; every other slot becomes its letter distance to or from the
	 * reference minus the expected spacing, with neighbouring entries two letters apart.
	 */
	protected int[] calculateInterval(int [] errortemp,int BaseNumber){
		int[] error =new int [4];
		for (int j=0; j<4;j++){
			error[j] = errortemp[j];
		}
		//計算非root交互差
		switch(BaseNumber){
			case 0:
				// Example: C, E, G, B are letters 0, 2, 4, 6, so the differences minus 2, 4 and 6
				// are all 0.
				error[1]=intervalOfCharacter(error[1],error[0])-2;
				error[2]=intervalOfCharacter(error[2],error[0])-4;
				error[3]=intervalOfCharacter(error[3],error[0])-6;
				error[0]-=error[0];
				break;
			case 1:
				// Entries below the reference are measured from themselves up to it, so the
				// distance is taken in the upward direction before the expected value is
				// subtracted.
				error[0]=intervalOfCharacter(error[1],error[0])-2;
				error[2]=intervalOfCharacter(error[2],error[1])-2;
				error[3]=intervalOfCharacter(error[3],error[1])-4;
				error[1]-=error[1];
				break;
			case 2:
				error[0]=intervalOfCharacter(error[2],error[0])-4;
				error[1]=intervalOfCharacter(error[2],error[1])-2;
				error[3]=intervalOfCharacter(error[3],error[2])-2;
				error[2]-=error[2];
				break;
			case 3:
				error[0]=intervalOfCharacter(error[3],error[0])-6;
				error[1]=intervalOfCharacter(error[3],error[1])-4;
				error[2]=intervalOfCharacter(error[3],error[2])-2;
				error[3]-=error[3];
				break;
		}
		
		return error;
	}
	
	/**
	 * Runs the same letter check as calculateInterval for the lower slots. Slot 3 is forced to 0
	 * at the end, so the top entry never reports a letter error.
	 */
	protected int[] calculateIntervalDim7(int [] errortemp,int BaseNumber){
		int[] error =new int [4];
		for (int j=0; j<4;j++){
			error[j] = errortemp[j];
		}
		switch(BaseNumber){
			case 0:
				error[1]=intervalOfCharacter(error[1],error[0])-2;
				error[2]=intervalOfCharacter(error[2],error[0])-4;
				error[0]-=error[0];
				break;
			case 1:
				error[0]=intervalOfCharacter(error[1],error[0])-2;
				error[2]=intervalOfCharacter(error[2],error[1])-2;
				error[1]-=error[1];
				break;
			case 2:
				error[0]=intervalOfCharacter(error[2],error[0])-4;
				error[1]=intervalOfCharacter(error[2],error[1])-2;
				error[2]-=error[2];
				break;
			case 3:
				error[1]=intervalOfCharacter(error[3],error[1])-4;
				error[2]=intervalOfCharacter(error[3],error[2])-2;
				break;
		}
		error[3]=0;
		
		return error;
	}
	
	protected int[] calculateEveryLine_maj7(int [] error,int BaseNumber){
		
		// characterToNoteforLine converts the caller's array in place, so notes and error are the
		// same array.
		int [] notes = characterToNoteforLine(error);
		
		switch(BaseNumber){
		case 0:
			// Each slot becomes its semitone distance from the reference minus the maj7 pattern 0,
			// 4, 7, 11. With C, E, G, B the notes are 1, 5, 8, 12, giving 4-4, 7-7 and 11-11, all
			// 0.
			notes[1]=interval(notes[0],notes[1])-4;
			notes[2]=interval(notes[0],notes[2])-7;
			notes[3]=interval(notes[0],notes[3])-11;
			notes[0]-=notes[0];
			break;
		case 1:
			// Slots below the reference are measured upward to it. With C at index 0 and E at
			// index 1, interval(1,5) = 4, and 4 minus 4 is 0.
			notes[0]=interval(notes[0],notes[1])-4;
			notes[2]=interval(notes[1],notes[2])-3;
			notes[3]=interval(notes[1],notes[3])-7;
			notes[1]-=notes[1];
			break;
		case 2:
			notes[0]=interval(notes[0],notes[2])-7;
			notes[1]=interval(notes[1],notes[2])-3;
			notes[3]=interval(notes[2],notes[3])-4;
			notes[2]-=notes[2];
			break;
		case 3:
			notes[0]=interval(notes[0],notes[3])-11;
			notes[1]=interval(notes[1],notes[3])-7;
			notes[2]=interval(notes[2],notes[3])-4;
			notes[3]-=notes[3];		
			break;
		}	
		
		return notes;
	}
	
	protected int[] calculateEveryLine_min7(int [] error,int BaseNumber){
		// Here the parameter itself is reassigned, with the same in-place conversion; the pattern
		// is 0, 3, 7, 10.
		error = characterToNoteforLine(error);
		switch(BaseNumber){
		
		case 0:		
			// Example A, C, E, G: the notes are 10, 1, 5, 8, and interval(10,1) wraps -9 to 3, so
			// slot 1 is 3-3 = 0.
			error[1]=interval(error[0],error[1])-3;
			error[2]=interval(error[0],error[2])-7;
			error[3]=interval(error[0],error[3])-10;
			error[0]-=error[0];
			break;
		case 1:
			error[0]=interval(error[0],error[1])-3;
			error[2]=interval(error[1],error[2])-4;
			error[3]=interval(error[1],error[3])-7;
			error[1]-=error[1];
			break;
		case 2:
			error[0]=interval(error[0],error[2])-7;
			error[1]=interval(error[1],error[2])-4;
			error[3]=interval(error[2],error[3])-3;
			error[2]-=error[2];
			break;
		case 3:
			error[0]=interval(error[0],error[3])-10;
			error[1]=interval(error[1],error[3])-7;
			error[2]=interval(error[2],error[3])-3;
			error[3]-=error[3];
			break;
		}
		return error;
	}
	
	protected int[] calculateEveryLine_dom7(int [] error,int BaseNumber){
		
		// Pattern 0, 4, 7, 10, measured from the reference slot.
		int [] notes = characterToNoteforLine(error);
		
		switch(BaseNumber){
		case 0:
			notes[1]=interval(notes[0],notes[1])-4;
			notes[2]=interval(notes[0],notes[2])-7;
			notes[3]=interval(notes[0],notes[3])-10;
			notes[0]-=notes[0];
			break;
		case 1:
			notes[0]=interval(notes[0],notes[1])-4;
			notes[2]=interval(notes[1],notes[2])-3;
			notes[3]=interval(notes[1],notes[3])-6;
			notes[1]-=notes[1];
			break;
		case 2:
			notes[0]=interval(notes[0],notes[2])-7;
			notes[1]=interval(notes[1],notes[2])-3;
			notes[3]=interval(notes[2],notes[3])-3;
			notes[2]-=notes[2];
			break;
		case 3:
			notes[0]=interval(notes[0],notes[3])-10;
			notes[1]=interval(notes[1],notes[3])-6;
			notes[2]=interval(notes[2],notes[3])-3;
			notes[3]-=notes[3];
			break;
		}
		return notes;
	}
	
	protected int[] calculateEveryLine_min7_5(int [] error,int BaseNumber){
		
		// Pattern 0, 3, 6, 10, measured from the reference slot.
		int [] notes = characterToNoteforLine(error);
		
		switch(BaseNumber){
		case 0:
			notes[1]=interval(notes[0],notes[1])-3;
			notes[2]=interval(notes[0],notes[2])-6;
			notes[3]=interval(notes[0],notes[3])-10;
			notes[0]-=notes[0];
			break;
		case 1:
			notes[0]=interval(notes[0],notes[1])-3;
			notes[2]=interval(notes[1],notes[2])-3;
			notes[3]=interval(notes[1],notes[3])-7;
			notes[1]-=notes[1];
			break;
		case 2:
			notes[0]=interval(notes[0],notes[2])-6;
			notes[1]=interval(notes[1],notes[2])-3;
			notes[3]=interval(notes[2],notes[3])-4;
			notes[2]-=notes[2];
			break;
		case 3:
			notes[0]=interval(notes[0],notes[3])-10;
			notes[1]=interval(notes[1],notes[3])-7;
			notes[2]=interval(notes[2],notes[3])-4;
			notes[3]-=notes[3];
			break;
		}
		return notes;
	}
	
	protected int[] calculateEveryLine_dim7(int [] error,int BaseNumber){
		
		// Pattern 0, 3, 6, 9, measured from the reference slot.
		int [] notes = characterToNoteforLine(error);
		
		switch(BaseNumber){
		case 0:
			notes[1]=interval(notes[0],notes[1])-3;
			notes[2]=interval(notes[0],notes[2])-6;
			notes[3]=interval(notes[0],notes[3])-9;
			notes[0]-=notes[0];
			break;
		case 1:
			notes[0]=interval(notes[0],notes[1])-3;
			notes[2]=interval(notes[1],notes[2])-3;
			notes[3]=interval(notes[1],notes[3])-6;
			notes[1]-=notes[1];
			break;
		case 2:
			notes[0]=interval(notes[0],notes[2])-6;
			notes[1]=interval(notes[1],notes[2])-3;
			notes[3]=interval(notes[2],notes[3])-3;
			notes[2]-=notes[2];
			break;
		case 3:
			notes[0]=interval(notes[0],notes[3])-9;
			notes[1]=interval(notes[1],notes[3])-6;
			notes[2]=interval(notes[2],notes[3])-3;
			notes[3]-=notes[3];
			break;
		}
		return notes;
	}
	
	protected int[] calculateEveryLine_dom7add5(int [] error,int BaseNumber){
		
		// Pattern 0, 4, 8, 10, measured from the reference slot.
		int [] notes = characterToNoteforLine(error);
		
		switch(BaseNumber){
		case 0:
			notes[1]=interval(notes[0],notes[1])-4;
			notes[2]=interval(notes[0],notes[2])-8;
			notes[3]=interval(notes[0],notes[3])-10;
			notes[0]-=notes[0];
			break;
		case 1:
			notes[0]=interval(notes[0],notes[1])-4;
			notes[2]=interval(notes[1],notes[2])-4;
			notes[3]=interval(notes[1],notes[3])-6;
			notes[1]-=notes[1];
			break;
		case 2:
			notes[0]=interval(notes[0],notes[2])-8;
			notes[1]=interval(notes[1],notes[2])-4;
			notes[3]=interval(notes[2],notes[3])-2;
			notes[2]-=notes[2];
			break;
		case 3:
			notes[0]=interval(notes[0],notes[3])-10;
			notes[1]=interval(notes[1],notes[3])-6;
			notes[2]=interval(notes[2],notes[3])-2;
			notes[3]-=notes[3];
			break;
		}
		return notes;
	}
	protected int[] characterToNoteforLine(int [] error){
		// Overwrites each slot with its semitone note and returns the same array, so the caller's
		// array changes too.
		for (int i=0;i<4;i++){
			error[i] = characterToNote(error[i]);
		}
		return error;
	}
	
	/**
	 * Maps a note code to a semitone 1..12 with C as 1, and enharmonic codes share a value: C# (3)
	 * and Db (4) both give 2, Cb (1) gives 12 and B# (21) gives 1. 0 and any code above 21 pass
	 * through unchanged, so an empty cell stays 0.
	 */
	protected int characterToNote(int character){
		switch(character){
		case 1:character=12;break;
		case 2:character=1;break;
		case 3:character=2;break;
		case 4:character=2;break;
		case 5:character=3;break;
		case 6:character=4;break;
		case 7:character=4;break;
		case 8:character=5;break;
		case 9:character=6;break;
		case 10:character=5;break;
		case 11:character=6;break;
		case 12:character=7;break;
		case 13:character=7;break;
		case 14:character=8;break;
		case 15:character=9;break;
		case 16:character=9;break;
		case 17:character=10;break;
		case 18:character=11;break;
		case 19:character=11;break;
		case 20:character=12;break;
		case 21:character=1;break;
		default:;break;
		}
		return character;
	}
	
	/**
	 * Maps semitones 1..12 back to one fixed spelling each, using naturals plus Db, Eb, Gb, Ab and
	 * Bb; for example, 7 gives Gb (13). Other values pass through unchanged.
	 */
	protected int noteToCharacter(int note){
		switch(note){
		case 1:note=2;break;
		case 2:note=4;break;
		case 3:note=5;break;
		case 4:note=7;break;
		case 5:note=8;break;
		case 6:note=11;break;
		case 7:note=13;break;
		case 8:note=14;break;
		case 9:note=16;break;
		case 10:note=17;break;
		case 11:note=19;break;
		case 12:note=20;break;
		default:;break;
		}
		return note;
	}
	//interval(note1, note2) is note2 - note1 wrapped into 0~11, or 1 if either note is empty
	protected int interval(int note1, int note2)
	{
		// Every expected offset in the chord checks is 2 or more, so the 1 returned for an empty
		// cell always leaves a nonzero error.
		if(note1 != 0 && note2!= 0)
		{
			int interval = note2 - note1;
			if ( interval < 0)
					interval +=12;
			return interval;
		}
		else
		{
			return 1;
		}
	}
	
	protected int getErrorValue(int x,int y){
		int errorcode=0;
		// Reduces the signed offset to a 0/1 flag; x is the column and y the row, as in getTile.
		if (isFailPuzzle[(y*4)+x]!=0){
			errorcode=1;
		}
		return errorcode;
	}
	protected int getEmptyValue(int x,int y)
	{
		int emptycode = 0;
		if(isemptyPuzzle[(y*4)+x] != 0)
		{
			emptycode = 1;
		}
		return emptycode;
	}
	
	public int getSequenceMode()
	{
		return mode;
	}
	
	public void setSequenceMode(int SequenceMode)
	{
		// Writes the static field. The new mode is saved to preferences in onStop and used by the
		// next getPuzzle or ChangeBasicNumberValueTo call.
		mode = SequenceMode;		
	}
	
	//清空提示回傳值
	public void resetFailPuzzle(){
		
		for (int i=0;i<4;i++){
			for (int j=0;j<4;j++){
				
				isFailPuzzle[(j*4)+i]=0;
			
			}
		}
	}
	
	public void resetEmptyPuzzle()
	{
		for (int i=0;i<4;i++){
			for (int j=0;j<4;j++){
				isemptyPuzzle[(j*4)+i]=0;
			}
		}
	}
	
	//RANDOM 
	public int randomNumber(int n) {
		// nextInt returns a value from 0 to n-1 and throws for n <= 0.
		Random number = new Random();
		return  number.nextInt(n);
	}
	
	//===============AD about===============================================
	public void linkToSchool(){
		Uri uri = Uri.parse("http://www.music-academy.example/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	//============ buy pro ========================
	public void showBuyProVersionDialog(final String type){
		
		if(type.equals("chord_choose"))
		{

		}
		else
		{

		}
	  	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.dialog_buyProVersion_title);
		// "chord_choose" gets its own message, and any other type gets the chord-alteration
		// message. A null type throws at equals.
		if(type.equals("chord_choose"))
		{
			dialog.setMessage(R.string.dialog_buyProVersion_message_chord_choose);
		}
		else
		{
			dialog.setMessage(R.string.dialog_buyProVersion_message_chord_alteration);
		}

		// "Later" only dismisses the dialog, while "Go to Store" opens the store listing with
		// ACTION_VIEW.
		dialog.setPositiveButton("Later",
		    new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        }
		  }).setNegativeButton("Go to Store",
			    new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {

			    	    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.music.chordtrainingpro");
			    		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			    		startActivity(intent);
			        }
		}).show();
				
	}
	//===============ADAD=============================================
	
	public void loadInterstitial() {
		// Load the ad.
		AdRequest adRequest = new AdRequest.Builder()
	        .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // This will request test ads on the emulator.
	        .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE") // This will request test ads on test devices.
			.build();
		// The result is reported to the listener set in onCreate, which shows the ad on success.
		interstitial.loadAd(adRequest);
	}
	
	public void showInterstitial() {
		
	    // isLoaded is false while a request is still running, and in that case only a log line is
	    // written.
	    if (interstitial.isLoaded()) {
	      interstitial.show();
	    } else {
	      Log.d(TAG, "Interstitial ad was not ready to be shown.");
	    }
	  }
	
	private String getErrorReason(int errorCode) {
	    String errorReason = "";
	    // Codes not listed here leave the reason empty.
	    switch (errorCode) {
	      case AdRequest.ERROR_CODE_INTERNAL_ERROR:
	        errorReason = "Internal error";
	        break;
	      case AdRequest.ERROR_CODE_INVALID_REQUEST:
	        errorReason = "Invalid request";
	        break;
	      case AdRequest.ERROR_CODE_NETWORK_ERROR:
	        errorReason = "Network Error";
	        break;
	      case AdRequest.ERROR_CODE_NO_FILL:
	        errorReason = "No fill";
	        break;
	    }
	    return errorReason;
	  }
	
	//===============end of AD about=============================================
}
