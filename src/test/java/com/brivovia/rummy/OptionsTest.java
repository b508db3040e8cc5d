/*
 * Checks that the options, colours and scoring screens load the "Gin" preferences into their
 * widgets and write the changed widgets back when paused. The options screen also starts colours
 * for result 900, whose return redraws the card preview, and opens the scoring screen. Preferences
 * are cleared first, so only the keys a test seeds are present.
 */
package com.brivovia.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.gin.rummy.playginrummy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Options, colours and scoring screens: what they load from and save to the "Gin" preferences. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private SharedPreferences gin;

    @Before
    public void cleanPreferences() {
        gin = RuntimeEnvironment.getApplication().getSharedPreferences("Gin", 0);
        // Clearing lets each test see only its own seeded keys, not values an earlier test saved.
        gin.edit().clear().commit();
    }

    // opciones1 may post an interstitial in onCreate: let it run
    private ActivityController<opciones1> options() {
        ActivityController<opciones1> controller = Robolectric.buildActivity(opciones1.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static int checked(Activity a, int group) {
        return ((RadioGroup) a.findViewById(group)).getCheckedRadioButtonId();
    }

    private static boolean ticked(Activity a, int box) {
        return ((CheckBox) a.findViewById(box)).isChecked();
    }

    private static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    @Test
    public void optionsLoadSaveAndOpenColoursAndScoring() {
        // A numeric TCarta selects radio2 and shows the size field, and mosncartas 2 selects
        // radio32 of the third group.
        gin.edit().putInt("vel", 1500).putString("TCarta", "60").putBoolean("baraja4C", false)
                .putInt("mosncartas", 2).putBoolean("tapete", true).putBoolean("sonido", false).commit();
        ActivityController<opciones1> controller = options();
        opciones1 a = controller.get();
        assertEquals("1500", ((EditText) a.findViewById(R.id.editText1)).getText().toString());
        assertEquals(R.id.radio2, checked(a, R.id.radioGroup1));
        assertEquals("60", ((EditText) a.findViewById(R.id.ET_TCarta)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ET_TCarta).getVisibility());
        assertEquals(R.id.radio21, checked(a, R.id.radioGroup2));
        assertEquals(R.id.radio32, checked(a, R.id.radioGroup3));
        assertTrue(ticked(a, R.id.cB_Tapete));
        assertFalse(ticked(a, R.id.cB_Sonido));

        type(a, R.id.editText1, "700");
        // radio0 hides the custom size field, and saving then writes "Auto" for TCarta.
        a.findViewById(R.id.radio0).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ET_TCarta).getVisibility());
        a.findViewById(R.id.radio20).performClick();
        a.findViewById(R.id.radio30).performClick();
        a.findViewById(R.id.cB_Tapete).performClick();
        a.findViewById(R.id.cB_Sonido).performClick();
        // Pausing runs the save: the typed 700 becomes vel, radio20 stores the four-colour deck
        // and radio30 stores mosncartas 0.
        controller.pause();
        assertEquals(700, gin.getInt("vel", 0));
        assertEquals("Auto", gin.getString("TCarta", null));
        assertTrue(gin.getBoolean("baraja4C", false));
        assertEquals(0, gin.getInt("mosncartas", -1));
        assertFalse(gin.getBoolean("tapete", true));
        assertTrue(gin.getBoolean("sonido", false));

        a.findViewById(R.id.imagecarta).performClick();
        IntentForResult colours = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(colores1.class.getName(), colours.intent.getComponent().getClassName());
        // Colours start for result 900, so the options screen can refresh its preview when they
        // return.
        assertEquals(900, colours.requestCode);
        a.findViewById(R.id.opersonalizar).performClick();
        assertEquals(personalizar.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, so sameAs compares the card images
    public void coloursSavedAndShownInOptionsPreview() {
        opciones1 options = options().get();
        ImageView card = options.findViewById(R.id.imagecarta);
        // The preview bitmap before any colour change, compared with the one shown after the
        // return.
        Bitmap before = ((BitmapDrawable) card.getDrawable()).getBitmap();
        card.performClick();
        Intent request = shadowOf(options).getNextStartedActivityForResult().intent;

        ActivityController<colores1> controller = Robolectric.buildActivity(colores1.class, request).setup();
        colores1 c = controller.get();
        // The colour choices are built in code with the ids 2 and 103, which save as ctapete 2 and
        // cdorso 3.
        c.findViewById(2).performClick();
        c.findViewById(103).performClick();
        // The watermark checkbox is reached as the first CheckBox child of rlcolores rather than
        // by id.
        findCheckBox(c.findViewById(R.id.rlcolores)).performClick();
        controller.pause();
        assertEquals(2, gin.getInt("ctapete", -1));
        assertEquals(3, gin.getInt("cdorso", -1));
        assertTrue(gin.getBoolean("nofiligrana", false));

        // Replying RESULT_OK to request 900 makes the options screen reread the colours: the
        // preview background takes the table colour for ctapete 2 and the card image changes.
        shadowOf(options).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(Color.rgb(35, 67, 118), ((ColorDrawable) card.getBackground()).getColor());
        assertFalse(before.sameAs(((BitmapDrawable) card.getDrawable()).getBitmap()));
    }

    private static CheckBox findCheckBox(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++)
            if (group.getChildAt(i) instanceof CheckBox)
                return (CheckBox) group.getChildAt(i);
        throw new AssertionError("no watermark checkbox");
    }

    @Test
    public void scoringLoadsAndSaves() {
        // The seeded values select the matching radios; the clicks then swap them, so Pgin is
        // saved as 20 and Pundercut as 25.
        gin.edit().putInt("Pgin", 25).putInt("Pundercut", 20).putBoolean("Pganador", false)
                .putBoolean("P11cartas", true).commit();
        ActivityController<personalizar> controller = Robolectric.buildActivity(personalizar.class).setup();
        personalizar p = controller.get();
        assertEquals(R.id.pradio11, checked(p, R.id.pradioGroup1));
        assertEquals(R.id.pradio21, checked(p, R.id.pradioGroup2));
        assertFalse(ticked(p, R.id.cB_pganador));
        assertTrue(ticked(p, R.id.cB_p11cartas));

        p.findViewById(R.id.pradio10).performClick();
        p.findViewById(R.id.pradio22).performClick();
        p.findViewById(R.id.cB_pganador).performClick();
        p.findViewById(R.id.cB_p11cartas).performClick();
        controller.pause();
        assertEquals(20, gin.getInt("Pgin", 0));
        assertEquals(25, gin.getInt("Pundercut", 0));
        assertTrue(gin.getBoolean("Pganador", false));
        assertFalse(gin.getBoolean("P11cartas", true));
    }

    // radio2 with the typed size, speed field as given; returns the saved "TCarta"
    private String savedSize(String size, String speed) {
        ActivityController<opciones1> controller = options();
        opciones1 a = controller.get();
        // radio2 is the custom size choice, whose value is read from ET_TCarta on save.
        a.findViewById(R.id.radio2).performClick();
        type(a, R.id.ET_TCarta, size);
        type(a, R.id.editText1, speed);
        controller.pause();
        return gin.getString("TCarta", null);
    }

    @Test
    public void customSizeClampedAndBlankSpeedKept() {
        gin.edit().putInt("vel", 1500).commit();
        // A custom size is clamped to 10..100: 250 saves 100, 5 saves 10, text that is not a
        // number falls back to 100 and 55 is kept. A blank speed leaves the stored vel of 1500
        // untouched.
        assertEquals("100", savedSize("250", ""));
        assertEquals(1500, gin.getInt("vel", 0));
        assertEquals("10", savedSize("5", "800"));
        assertEquals("100", savedSize("abc", "800"));
        assertEquals("55", savedSize("55", "800"));
    }
}
