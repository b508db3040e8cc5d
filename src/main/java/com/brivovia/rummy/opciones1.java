/*
 * Settings screen that loads values from the private "Gin" preferences into its radio groups,
 * check boxes and text fields in onCreate, then writes the widget states back under the same keys
 * in onPause with one commit. A card preview is sized from the visible window frame and drawn by
 * applyCardImage from the stored card back, watermark flag and table colour. Tapping the preview
 * opens colores1 for a result, and onActivityResult then rereads those three values and redraws
 * the preview. The fields hold the loaded values between the two lifecycle calls, so a control
 * with nothing checked leaves its loaded value to be saved again.
 */
package com.brivovia.rummy;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.gin.rummy.playginrummy.R;

import java.util.Random;

public class opciones1 extends Activity {
	/**
	 * Preview size in pixels, set in onCreate before applyCardImage reads them.
	 */
	int cardWidth, cardHeight;
	/**
	 * The ratio of these two reference sizes turns cardHeight into cardWidth in onCreate.
	 */
	final double cardRefHeight = 313.0;
	final double cardRefWidth = 225.0;
	/**
	 * Stored indexes: applyCardImage maps tableColor 1 to 5 and cardBack 1 to 6 to fixed choices,
	 * and any other value to the default.
	 */
	int tableColor;
	int cardBack;
	/**
	 * Read in onCreate and onActivityResult but not written back by this screen.
	 */
	boolean noWatermark;
	boolean showMatch, showSelectors, showTable, warnings, sortCards, animations;
	boolean sound, overlapCards;
	
	boolean fourColorDeck;
	/**
	 * Defaults are 1000 and 1; onPause stores cardsShown as 0, 1 or 2 from radioGroup3.
	 */
	int speed, cardsShown;
	/**
	 * onPause stores "Auto", "Original" or a decimal string from 10 to 100.
	 */
	String cardSize;

	// Scales the card to width x height and draws the watermark centred on top of it
	private static Bitmap composeCard(Bitmap card, Bitmap watermark, int width, int height) {
		Bitmap combined = Bitmap.createBitmap(width, height, card.getConfig()); 
		Matrix transformation = new Matrix();
		// Scale factors map the source to exactly width x height, so a 225x313 source drawn at
		// 71x99 is scaled by about 0.316 on each axis.
		transformation.postScale((float)width / card.getWidth(), (float)height / card.getHeight());
		Bitmap baseImage = Bitmap.createBitmap(card, 0, 0, card.getWidth(), card.getHeight(), transformation, true);
		Canvas canvas = new Canvas(combined);
		canvas.drawBitmap(baseImage, new Matrix(), null);
		// Integer halving centres the watermark; if it is larger than the target, the offsets go
		// negative and it is clipped on both sides.
		canvas.drawBitmap(watermark, (width - watermark.getWidth()) / 2, (height - watermark.getHeight()) / 2, null);
		return combined;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.opciones);

        // nextInt(2) returns 0 or 1 with equal chance, so the interstitial shows on about half of
        // the openings.
        Random rnd = new Random();
        if (rnd.nextInt(2) == 1) {
	        InterstitialAdHelper.showInterstitial(this);
        }

        // Keys and defaults read here must match those onPause writes, or a saved value would not
        // be shown.
        SharedPreferences settings = getSharedPreferences("Gin", MODE_PRIVATE);
        speed = settings.getInt("vel", 1000);
        ((EditText) findViewById(R.id.editText1)).setText(Integer.toString(speed));
        cardSize = settings.getString("TCarta", "Auto");
        // Any stored value other than "Auto" or "Original" is taken as a custom size and copied
        // into the size field.
        if (cardSize.equals("Auto")) {
        	((RadioGroup) findViewById(R.id.radioGroup1)).check(R.id.radio0);
        } else if (cardSize.equals("Original")) {
        	((RadioGroup) findViewById(R.id.radioGroup1)).check(R.id.radio1);
        } else {
        	((RadioGroup) findViewById(R.id.radioGroup1)).check(R.id.radio2);
        	((EditText) findViewById(R.id.ET_TCarta)).setText(cardSize);
        }
        fourColorDeck = settings.getBoolean("baraja4C", true);
        if (fourColorDeck) {
        	((RadioGroup) findViewById(R.id.radioGroup2)).check(R.id.radio20);
        } else {
        	((RadioGroup) findViewById(R.id.radioGroup2)).check(R.id.radio21);
        }
        cardsShown = settings.getInt("mosncartas", 1);
        // Stored values other than 0 or 1 select the third button.
        if (cardsShown == 0) {
        	((RadioGroup) findViewById(R.id.radioGroup3)).check(R.id.radio30);
        } else if (cardsShown == 1) {
        	((RadioGroup) findViewById(R.id.radioGroup3)).check(R.id.radio31);
        } else {
        	((RadioGroup) findViewById(R.id.radioGroup3)).check(R.id.radio32);
        }
        showMatch = settings.getBoolean("mospar", true);
    	((CheckBox) findViewById(R.id.cB_Partida)).setChecked(showMatch);
        showSelectors = settings.getBoolean("mossel", true);
        ((CheckBox) findViewById(R.id.cB_Selectores)).setChecked(showSelectors);
        showTable = settings.getBoolean("tapete", false);
        ((CheckBox) findViewById(R.id.cB_Tapete)).setChecked(showTable);
        warnings = settings.getBoolean("advertencia", true);
        ((CheckBox) findViewById(R.id.cB_Advertencia)).setChecked(warnings);
        sortCards = settings.getBoolean("ordenar", false);
        ((CheckBox) findViewById(R.id.cB_Ordenar)).setChecked(sortCards);
        sound = settings.getBoolean("sonido", true);
        ((CheckBox) findViewById(R.id.cB_Sonido)).setChecked(sound);
        overlapCards = settings.getBoolean("solapar", false);
        ((CheckBox) findViewById(R.id.cB_Solapar)).setChecked(overlapCards);
        animations = settings.getBoolean("animacion", true);
        ((CheckBox) findViewById(R.id.cB_animacion)).setChecked(animations);
        tableColor = settings.getInt("ctapete", 0);
        cardBack = settings.getInt("cdorso", 0);
        // These three only feed the preview; onPause does not save them.
        noWatermark = settings.getBoolean("nofiligrana", false);

        // Runs after radioGroup1 is checked, so the custom size field is shown only when radio2 is
        // selected.
        updateCardSizeVisibility();
        
		// The frame is read twice; the right edge of the first read and the bottom of the second
		// both feed the size below.
		Rect visibleFrame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
		int maxHeight = visibleFrame.right;
		visibleFrame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);

        // Height is an eighth of the larger edge, and width follows the 225:313 ratio: right 1080
        // and bottom 1920 give height 240 and width (int)(240 / 313.0 * 225) = 172.
        cardHeight = Math.max(maxHeight, visibleFrame.bottom) / 8;
        cardWidth = (int)(cardHeight / cardRefHeight * cardRefWidth);
        // Padding on each side is a tenth of the card height, 24 px for a height of 240.
        findViewById(R.id.imagecarta).setPadding(
        		(int)(cardHeight * 0.1),
        		(int)(cardHeight * 0.1),
        		(int)(cardHeight * 0.1),
        		(int)(cardHeight * 0.1));
        // Must follow the size calculation, because applyCardImage scales the bitmap to cardWidth
        // x cardHeight.
        applyCardImage();
        
        findViewById(R.id.imagecarta).setOnClickListener(new ColorsClickListener());
        findViewById(R.id.radio0).setOnClickListener(new AutoRadioListener());
        findViewById(R.id.radio1).setOnClickListener(new AutoRadioListener());
        findViewById(R.id.radio2).setOnClickListener(new CustomRadioListener());
        findViewById(R.id.opersonalizar).setOnClickListener(new PersonalizeClickListener());
	}

	/**
	 * Shows or hides the custom size field and its label together; it runs at start and from both
	 * radio listeners.
	 */
	protected final void updateCardSizeVisibility() {
		if (((RadioGroup) findViewById(R.id.radioGroup1)).getCheckedRadioButtonId() == R.id.radio2) {
	        findViewById(R.id.ET_TCarta).setVisibility(View.VISIBLE);
            findViewById(R.id.TextView03).setVisibility(View.VISIBLE);
		} else {
	        findViewById(R.id.ET_TCarta).setVisibility(View.GONE);
        	findViewById(R.id.TextView03).setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
        SharedPreferences settings = getSharedPreferences("Gin", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		
	    // If the field does not hold a valid integer, the exception is printed and the value
	    // loaded in onCreate is saved again.
	    try {
	    	speed = Integer.parseInt(((EditText)findViewById(R.id.editText1)).getText().toString());
	    } catch (NumberFormatException nfe) {
	      nfe.printStackTrace();
	  	}	  
	    editor.putInt("vel", speed);
	    
		// If no button in radioGroup1 is checked, cardSize keeps its loaded value.
		if (((RadioGroup) findViewById(R.id.radioGroup1)).getCheckedRadioButtonId() == R.id.radio0) {
			cardSize = "Auto";
		} else if (((RadioGroup) findViewById(R.id.radioGroup1)).getCheckedRadioButtonId() == R.id.radio1) {
			cardSize = "Original";
		} else if (((RadioGroup) findViewById(R.id.radioGroup1)).getCheckedRadioButtonId() == R.id.radio2) {
			cardSize = ((EditText) findViewById(R.id.ET_TCarta)).getText().toString();
			try {
				// A custom size is clamped to 10..100, so 150 becomes 100 and 5 becomes 10; any
				// parse failure stores "100".
				int size = Integer.parseInt(cardSize);
				if (size > 100) {
					size = 100;
				}
				if (size < 10) {
					size = 10;
				}
				cardSize = Integer.toString(size);
			} catch(Exception e) {
				cardSize = Integer.toString(100);
			}
		}
		editor.putString("TCarta", cardSize);

		// If neither radio20 nor radio21 is checked, the loaded value is saved unchanged;
		// radioGroup3 below works the same way.
		if (((RadioGroup) findViewById(R.id.radioGroup2)).getCheckedRadioButtonId() == R.id.radio20) {
			fourColorDeck = true;
		} else if (((RadioGroup) findViewById(R.id.radioGroup2)).getCheckedRadioButtonId() == R.id.radio21) {
			fourColorDeck = false;
		}
		editor.putBoolean("baraja4C", fourColorDeck);

		showMatch = ((CheckBox)findViewById(R.id.cB_Partida)).isChecked();
		editor.putBoolean("mospar", showMatch);
		showSelectors = ((CheckBox)findViewById(R.id.cB_Selectores)).isChecked();
		editor.putBoolean("mossel", showSelectors);
		showTable = ((CheckBox)findViewById(R.id.cB_Tapete)).isChecked();
		editor.putBoolean("tapete", showTable);
		warnings = ((CheckBox)findViewById(R.id.cB_Advertencia)).isChecked();
		editor.putBoolean("advertencia", warnings);
		sortCards = ((CheckBox)findViewById(R.id.cB_Ordenar)).isChecked();
		editor.putBoolean("ordenar", sortCards);

		if (((RadioGroup) findViewById(R.id.radioGroup3)).getCheckedRadioButtonId() == R.id.radio30) {
			cardsShown = 0;
		} else if (((RadioGroup) findViewById(R.id.radioGroup3)).getCheckedRadioButtonId() == R.id.radio31) {
			cardsShown = 1;
		} else if (((RadioGroup) findViewById(R.id.radioGroup3)).getCheckedRadioButtonId() == R.id.radio32) {
			cardsShown = 2;
		}
		editor.putInt("mosncartas", cardsShown);

		sound = ((CheckBox)findViewById(R.id.cB_Sonido)).isChecked();
		editor.putBoolean("sonido", sound);
		overlapCards = ((CheckBox)findViewById(R.id.cB_Solapar)).isChecked();
		editor.putBoolean("solapar", overlapCards);
		animations = ((CheckBox)findViewById(R.id.cB_animacion)).isChecked();
		editor.putBoolean("animacion", animations);

		// commit writes synchronously and returns only after the preferences file is updated.
		editor.commit();
	}

	/**
	 * CustomRadioListener and AutoRadioListener (also on radio1) both only refresh the size
	 * field's visibility.
	 */
	final class CustomRadioListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			updateCardSizeVisibility();
		}
	}

	final class AutoRadioListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			updateCardSizeVisibility();
		}
	}

	final class ColorsClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			// Request code 900 is the code onActivityResult checks before reloading the preview.
			startActivityForResult(new Intent(opciones1.this, colores1.class), 900);
		}
	}
	
	final class PersonalizeClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			startActivity(new Intent(opciones1.this, personalizar.class));
		}
	}

	/**
	 * Picks the back drawable from cardBack and, unless noWatermark is set, stamps the watermark
	 * at one of three fixed sizes chosen by cardHeight. It then scales the result to cardWidth x
	 * cardHeight and sets it with the table colour behind it.
	 */
	private void applyCardImage() {
		int cardId = R.drawable.borig;
		if (cardBack == 1) {
			cardId = R.drawable.brojo;
		} else if (cardBack == 2) {
			cardId = R.drawable.bazul;
		} else if (cardBack == 3) {
			cardId = R.drawable.bverde;
		} else if (cardBack == 4) {
			cardId = R.drawable.bverde2;
		} else if (cardBack == 5) {
			cardId = R.drawable.bvioleta;
		} else if (cardBack == 6) {
			cardId = R.drawable.bpistacho;
		}
		Bitmap preview;
		if (noWatermark) {
			preview = BitmapFactory.decodeResource(getResources(), cardId);
		} else {
			// Height 90 takes the 71x99 branch, 120 the 107x148 branch and 240 the 225x313 branch;
			// each result is rescaled below.
			if (cardHeight <= 100) {
				preview = composeCard(BitmapFactory.decodeResource(getResources(), cardId),
						BitmapFactory.decodeResource(getResources(), R.drawable.bdib100),
						71, 99);
			} else if (cardHeight < 150) {
				preview = composeCard(BitmapFactory.decodeResource(getResources(), cardId),
						BitmapFactory.decodeResource(getResources(), R.drawable.bdib150),
						107, 148);
			} else {
				preview = composeCard(BitmapFactory.decodeResource(getResources(), cardId),
						BitmapFactory.decodeResource(getResources(), R.drawable.bdib),
						225, 313);
			}
		}
		// The final scale always yields cardWidth x cardHeight, whichever branch built the bitmap.
		Matrix transformation = new Matrix();
		transformation.postScale((float)cardWidth / preview.getWidth(), (float)cardHeight / preview.getHeight());
		preview = Bitmap.createBitmap(preview, 0, 0, preview.getWidth(), preview.getHeight(), transformation, true);
		// tableColor 1 to 5 picks a fixed colour; 0 and any other value fall back to the last one.
		int background;
		if (tableColor == 1) {
			background = Color.rgb(190, 190, 190);
		} else if (tableColor == 2) {
			background = Color.rgb(35, 67, 118);
		} else if (tableColor == 3) {
			background = Color.rgb(55, 100, 67);
		} else if (tableColor == 4) {
			background = Color.rgb(90, 28, 49);
		} else if (tableColor == 5) {
			background = Color.rgb(92, 34, 33);
		} else {
			background = Color.rgb(0, 128, 128);
		}
		((ImageView) findViewById(R.id.imagecarta)).setImageBitmap(preview);
		// The background shows through the padding set in onCreate and frames the card.
		findViewById(R.id.imagecarta).setBackgroundColor(background);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only code 900 is checked and resultCode is not, so the preview is rebuilt from the
		// stored values however colores1 ends.
		if (requestCode == 900) {
			SharedPreferences settings = getSharedPreferences("Gin", MODE_PRIVATE);
			tableColor = settings.getInt("ctapete", 0);
			cardBack = settings.getInt("cdorso", 0);
	        noWatermark = settings.getBoolean("nofiligrana", false);
			applyCardImage();
		}
	}
}
