/*
 * Scoring options screen: onCreate reads four values from the private "Gin" preferences into
 * fields and selects the matching radio buttons and check boxes. onPause maps the checked buttons
 * back to fixed scores and commits all four keys.
 */
package com.brivovia.rummy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.gin.rummy.playginrummy.R;

public class personalizar extends Activity
{
	/**
	 * onPause stores a gin score of 20 or 25 and an undercut score of 10, 20 or 25.
	 */
	int ginScore, undercutScore;
	boolean winnerBonus, elevenCards;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
        setContentView(R.layout.personalizar);
        
        SharedPreferences settings = getSharedPreferences("Gin", MODE_PRIVATE);
        ginScore = settings.getInt("Pgin", 20);
        undercutScore = settings.getInt("Pundercut", 10);
        winnerBonus = settings.getBoolean("Pganador", true);
        elevenCards = settings.getBoolean("P11cartas", false);
        
        // Only 25 selects pradio11; any other stored gin score, including the default 20, shows
        // pradio10.
        if (ginScore == 25) {
        	((RadioGroup) findViewById(R.id.pradioGroup1)).check(R.id.pradio11);
        } else {
        	((RadioGroup) findViewById(R.id.pradioGroup1)).check(R.id.pradio10);
        }

        // A stored 20 or 25 picks its own button; 10 or any other value falls to pradio20.
        if (undercutScore == 20) {
        	((RadioGroup) findViewById(R.id.pradioGroup2)).check(R.id.pradio21);
        } else if (undercutScore == 25) {
        	((RadioGroup) findViewById(R.id.pradioGroup2)).check(R.id.pradio22);
        } else {
        	((RadioGroup) findViewById(R.id.pradioGroup2)).check(R.id.pradio20);
        }

		((CheckBox)findViewById(R.id.cB_pganador)).setChecked(winnerBonus);
		((CheckBox)findViewById(R.id.cB_p11cartas)).setChecked(elevenCards);
    }
	
	@Override
	public void onPause() {
		super.onPause();
		
        SharedPreferences settings = getSharedPreferences("Gin", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		
		// If no button in a group is checked, the score loaded in onCreate is saved unchanged.
		if (((RadioGroup) findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId() == R.id.pradio10) {
			ginScore = 20;
        } else if (((RadioGroup) findViewById(R.id.pradioGroup1)).getCheckedRadioButtonId() == R.id.pradio11) {
        	ginScore = 25;
        }
        
        if (((RadioGroup) findViewById(R.id.pradioGroup2)).getCheckedRadioButtonId() == R.id.pradio20) {
			undercutScore = 10;
        } else if (((RadioGroup) findViewById(R.id.pradioGroup2)).getCheckedRadioButtonId() == R.id.pradio21) {
        	undercutScore = 20;
        } else if (((RadioGroup) findViewById(R.id.pradioGroup2)).getCheckedRadioButtonId() == R.id.pradio22) {
        	undercutScore = 25;
        }
        
		winnerBonus = ((CheckBox)findViewById(R.id.cB_pganador)).isChecked();
		elevenCards = ((CheckBox)findViewById(R.id.cB_p11cartas)).isChecked();

		editor.putInt("Pgin", ginScore);
		editor.putInt("Pundercut", undercutScore);
		editor.putBoolean("Pganador", winnerBonus);
		editor.putBoolean("P11cartas", elevenCards);

		// commit writes all four keys at once and returns only after the file is updated.
		editor.commit();
	}
}
