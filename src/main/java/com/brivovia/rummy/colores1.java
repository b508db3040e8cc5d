/*
 * Settings screen for the table colour, the card-back colour and whether the card back is drawn
 * without its watermark. onCreate reads the three values from the "Gin" preferences, then lays out
 * a row of six table swatches, a row of seven back swatches, a checkbox and a preview image, all
 * placed by hand from the visible window size. Swatch and checkbox clicks update the fields and
 * redraw the preview through colortapete and setimgd. onPause writes the fields back to the same
 * preferences.
 */
package com.brivovia.rummy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gin.rummy.playginrummy.R;

/*
 * Escoger el color el dorso de la carta y el tapete
 */
public class colores1 extends Activity implements View.OnClickListener {
	ImageView cimg;
	/**
	 * ctapete and cdorso hold swatch indices, 0 to 5 for the table and 0 to 6 for the back; cwidth
	 * and cheight are the preview card size in pixels.
	 */
	int cwidth, cheight, ctapete, cdorso;
	ImageView[] arrcat = new ImageView[7];
	ImageView[] arrctap = new ImageView[6];
	TextView ct, cd;
	/**
	 * The preview keeps this 225 by 313 ratio when it is scaled to cwidth.
	 */
	final double cardheight = 313;
	final double cardwidth = 225;
	boolean nofil;
	CheckBox checkbox;

	/**
	 * Takes the right edge of the visible display frame as the usable width.
	 */
	private int width() {
		Rect rectangle = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
		return rectangle.right;
	}

	private int height() {
		Rect rectangle = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
		return rectangle.bottom;
	}

	/**
	 * Height of the strip kept free at the bottom, 11.5% of the longer side; for example, 1920
	 * gives 220.
	 */
	private int buttonsize() {
		return (int) (Math.max(width(), height()) * 0.115);
	}

	/**
	 * Scales bmp1 to exactly newwid by newhei and draws bmp2 at its own size, centred on top; the
	 * result uses bmp1's config.
	 */
	private static Bitmap overlay(Bitmap bmp1, Bitmap bmp2, int newwid,
			int newhei) {
		Bitmap newimg = Bitmap.createBitmap(newwid, newhei, bmp1.getConfig());

		Matrix resizem = new Matrix();
		resizem.postScale((float) newwid / bmp1.getWidth(),
				(float) newhei / bmp1.getHeight());

		bmp1 = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(),
				bmp1.getHeight(), resizem, true);

		Canvas canvas = new Canvas(newimg);
		canvas.drawBitmap(bmp1, new Matrix(), null);

		canvas.drawBitmap(bmp2, (newwid - bmp2.getWidth()) / 2,
				(newhei - bmp2.getHeight()) / 2, null);

		return newimg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colores);
		SharedPreferences savedvalues = this.getSharedPreferences("Gin",
				Context.MODE_PRIVATE);
		ctapete = savedvalues.getInt("ctapete", 0);
		cdorso = savedvalues.getInt("cdorso", 0);
		nofil = savedvalues.getBoolean("nofiligrana", false);
		// For example, on a 1080×1920 screen, fontSize = 1920/36 = 53 and imgch starts at
		// 1920×0.02 = 38.
		int fontSize = Math.max(width(), height()) / 36, imgch = (int) (height() * 0.02);
		double imgc = Math.min(width(), height());
		// Near-square landscape screens shrink the swatch base to 70%; for example, 1280×1024 has
		// a ratio of 1.25, so imgc = 1024×0.7 = 716.8.
		if (width() > height() && (double) width() / height() < 1.45)
			imgc *= 0.7;
		cwidth = (int) (imgc * 0.35);
		// Height follows the card ratio; for example, imgc 1080 gives cwidth 378 and cheight
		// 378/225×313 = 525.
		cheight = (int) (cwidth / cardwidth * cardheight);
		RelativeLayout rl = findViewById(R.id.rlcolores);
		ct = new TextView(this);
		rl.addView(ct);
		ct.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (fontSize * 0.9));
		ct.setText(getString(R.string.sctapete));
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) ct
				.getLayoutParams();
		p.setMargins((int) (0 + width() * 0.05), imgch, 0, 0);
		// imgch is the running top margin, and each control added moves it down so the next
		// control sits below.
		imgch += fontSize * 1.6;
		for (int k = 0; k < 6; k++) {
			arrctap[k] = new ImageView(this);
			rl.addView(arrctap[k]);
			arrctap[k].setOnClickListener(this);
			// Ids 0 to 5 are read directly by onClick as the ctapete index.
			arrctap[k].setId(k);
			arrctap[k].setBackgroundColor(colortapete(k));
			p = (RelativeLayout.LayoutParams) arrctap[k].getLayoutParams();
			// The swatch size is cast to int before it is multiplied by k, so neighbours touch
			// exactly; for example, imgc 1080 gives 162 px swatches at x = 54 + 162k on a 1080
			// wide screen.
			p.setMargins((int) (width() * 0.05 + (int) (imgc * 0.9 / 6) * k),
					imgch, 0, 0);
			arrctap[k].getLayoutParams().width = (int) (imgc * 0.9 / 6);
			arrctap[k].getLayoutParams().height = (int) (imgc * 0.9 / 6);
		}
		imgch += (imgc * 0.9 / 6 + height() * 0.02);
		cd = new TextView(this);
		rl.addView(cd);
		cd.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (fontSize * 0.9));
		cd.setText(getString(R.string.scdorso));
		p = (RelativeLayout.LayoutParams) cd.getLayoutParams();
		p.setMargins((int) (0 + width() * 0.05), imgch, 0, 0);
		imgch += fontSize * 1.6;
		for (int k = 0; k < 7; k++) {
			arrcat[k] = new ImageView(this);
			rl.addView(arrcat[k]);
			arrcat[k].setOnClickListener(this);
			// Ids 100 to 106 become cdorso after onClick subtracts 100, so they must not overlap
			// the table ids.
			arrcat[k].setId(k + 100);
			arrcat[k].setBackgroundColor(k == 2 ? Color.rgb(6, 0, 133)
					: k == 6 ? Color.rgb(128, 128, 0) : k == 1 ? Color.rgb(212,
							0, 0) : k == 3 ? Color.rgb(45, 80, 22)
							: k == 4 ? Color.rgb(0, 64, 0) : k == 5 ? Color
									.rgb(71, 32, 118) : Color.rgb(0, 98, 255));
			p = (RelativeLayout.LayoutParams) arrcat[k].getLayoutParams();
			p.setMargins((int) (width() * 0.05 + (int) (imgc * 0.9 / 7) * k),
					imgch, 0, 0);
			arrcat[k].getLayoutParams().width = (int) (imgc * 0.9 / 7);
			arrcat[k].getLayoutParams().height = (int) (imgc * 0.9 / 7);
		}

		// quitar marca de agua
		imgch += (imgc * 0.9 / 7 + height() * 0.02);
		checkbox = new CheckBox(this);
		rl.addView(checkbox);
		checkbox.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (fontSize * 0.9));
		checkbox.setText(getString(R.string.snofiligrana));
		p = (RelativeLayout.LayoutParams) checkbox.getLayoutParams();
		p.setMargins((int) (0 + width() * 0.05), imgch, 0, 0);
		checkbox.setChecked(nofil);

		imgch += fontSize * 2.6;
		cimg = new ImageView(this);
		cimg.setBackgroundColor(colortapete(ctapete));
		rl.addView(cimg);
		p = (RelativeLayout.LayoutParams) cimg.getLayoutParams();
		// In portrait the preview sits under the controls and fills the height that is left above
		// the reserved strip; in landscape it sits to the right of the swatch rows, at 92% of that
		// height.
		if (width() < height()) {
			p.setMargins((int) (width() * 0.05), imgch, 0, 0);
			cimg.getLayoutParams().width = (int) (width() * 0.9);
			cimg.getLayoutParams().height = (int) (height() - buttonsize()
					- height() * 0.04 - imgch);
		} else {
			p.setMargins((int) (width() * 0.1 + imgc * 0.9),
					(int) ((height() - buttonsize()) * 0.04), 0, 0);
			cimg.getLayoutParams().width = (int) (width() - (width() * 0.1 + imgc * 0.9) - width() * 0.05);
			cimg.getLayoutParams().height = (int) ((height() - buttonsize()) * 0.92);
		}
		// Equal padding on opposite sides centres the cwidth×cheight bitmap inside the preview
		// box.
		cimg.setPadding((cimg.getLayoutParams().width - cwidth) / 2,
				(cimg.getLayoutParams().height - cheight) / 2, (cimg
						.getLayoutParams().width - cwidth) / 2,
				(cimg.getLayoutParams().height - cheight) / 2);
		// Draws the first preview from the values loaded from preferences.
		setimgd();

		// Actualizar la marca de agua al marcar o desmarcar la casilla.
		checkbox.setOnClickListener(new FiligranaToggleListener());
	}

	
	/** Establecer el estado de la marca de agua cuando la caja está marcada / desmarcada */
	final class FiligranaToggleListener implements View.OnClickListener {
		@Override
		public final void onClick(View v) {
			// The field is set before the redraw because setimgd reads nofil.
			nofil = checkbox.isChecked();
			setimgd();
		}
	}

	/** Devuelve el color del tapete según su índice */
	private static int colortapete(int which) {
		// 0 and any index outside 1 to 5 give the default teal.
		return which == 1 ? Color.rgb(190, 190, 190) : which == 2 ? Color.rgb(
				35, 67, 118) : which == 3 ? Color.rgb(55, 100, 67)
				: which == 4 ? Color.rgb(90, 28, 49) : which == 5 ? Color.rgb(
						92, 34, 33) : Color.rgb(0, 128, 128);
	}

	/** Setear imágenes y color según opciones seleccionadas */
	private void setimgd() {
		// 0 and any unmatched index use borig.
		int imgback = cdorso == 1 ? R.drawable.brojo
				: cdorso == 2 ? R.drawable.bazul : cdorso == 3 ? R.drawable.bverde
						: cdorso == 4 ? R.drawable.bverde2
								: cdorso == 5 ? R.drawable.bvioleta
										: cdorso == 6 ? R.drawable.bpistacho
												: R.drawable.borig;
		Bitmap mybmp = null;
		if (nofil)
			mybmp = BitmapFactory.decodeResource(this.getResources(), imgback);
		else {
			// The watermark size is chosen by target height: up to 100 px uses a 71×99 base, below
			// 150 uses 107×148, and anything larger uses 225×313; for example, cheight 525 takes
			// the last.
			if (cheight <= 100)
				mybmp = overlay(
						BitmapFactory.decodeResource(this.getResources(),
								imgback),
						BitmapFactory.decodeResource(this.getResources(),
								R.drawable.bdib100), 71, 99);
			else if (cheight < 150)
				mybmp = overlay(
						BitmapFactory.decodeResource(this.getResources(),
								imgback),
						BitmapFactory.decodeResource(this.getResources(),
								R.drawable.bdib150), 107, 148);

			else
				mybmp = overlay(
						BitmapFactory.decodeResource(this.getResources(),
								imgback),
						BitmapFactory.decodeResource(this.getResources(),
								R.drawable.bdib), 225, 313);
		}
		// Every branch ends here, scaled exactly to cwidth×cheight, so the chosen base size only
		// changes how large the watermark looks on the card.
		Matrix resizem = new Matrix();
		resizem.postScale((float) cwidth / mybmp.getWidth(),
				(float) cheight / mybmp.getHeight());

		mybmp = Bitmap.createBitmap(mybmp, 0, 0, mybmp.getWidth(),
				mybmp.getHeight(), resizem, true);
		cimg.setImageBitmap(mybmp);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving on pause keeps the choices whenever the screen leaves the foreground, without any
		// save button.
		SharedPreferences savedvalues = getSharedPreferences("Gin",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = savedvalues.edit();
		editor.putInt("ctapete", ctapete);
		editor.putInt("cdorso", cdorso);
		editor.putBoolean("nofiligrana", nofil);
		editor.commit();
	}

	/** Establecer indice de colores y si el elemento es tapete */
	@Override
	public void onClick(View v) {
		// Table swatches only change the background colour, while back swatches need the bitmap
		// rebuilt.
		if (v.getId() < 100) {
			ctapete = v.getId();
			cimg.setBackgroundColor(colortapete(ctapete));
		} else {
			cdorso = v.getId() - 100;
			setimgd();
		}
	}
}
