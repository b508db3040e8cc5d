/*
 * Dialog click handler that stores zero under "Rootncartas" in the "Gin" preferences, sets
 * resetDone on the owning Activity1 and then finishes it.
 */
package com.brivovia.rummy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/** Pone "Rootncartas" a cero en las preferencias y cierra la actividad. */
final class ResetScoreListener implements DialogInterface.OnClickListener {
	final Activity1 activity;

	ResetScoreListener(Activity1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		SharedPreferences savedvalues = activity.getSharedPreferences("Gin",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = savedvalues.edit();
		editor.putInt("Rootncartas", 0);
		// commit() writes synchronously, so the zero is saved before finish() runs.
		editor.commit();
		activity.resetDone = true;
		activity.finish();
	}
}
