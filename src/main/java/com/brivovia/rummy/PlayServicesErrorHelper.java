package com.brivovia.rummy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.e;

public final class PlayServicesErrorHelper {
	/**
	 * Según el resultado de la conexión, intenta resolver el problema o
	 * muestra un mensaje de error.
	 * 
	 * <p>
	 * Si el error puede resolverse, se lanza la resolución. De otro modo se
	 * muestra el diálogo de error de Play Services o, si no lo hay, un
	 * {@link AlertDialog} con el mensaje de error proporcionado.
	 * </p>
	 * 
	 * 
	 * @param activity
	 *            El activity que presenta este mensaje.
	 * @param client
	 *            El cliente que se usa si la resolución no se puede lanzar.
	 * @param result
	 *            El resultado de la conexión.
	 * @param errorMessage
	 *            El mensaje que se muestra en el AlertDialog.
	 * @return true si se lanzó la resolución.
	 */
	public static boolean resolveConnectionError(Activity activity,
			GoogleApiClient client, ConnectionResult result, String errorMessage) {
		boolean resolved;
		// result.a() is read here as "has a resolution"; it is checked again inside the try.
		if (result.a()) {
			// intentar la resolución
			try {
				if (result.a()) {
					// Request code 9001 must match the code the activity checks in its result
					// handler.
					activity.startIntentSenderForResult(
							result.d.getIntentSender(),
							9001, null, 0, 0, 0);
				}
				// This is true even if the inner check skipped the launch, because it is set after
				// the if.
				resolved = true;
			} catch (IntentSender.SendIntentException e) {
				// If sending the intent fails, the client is handed control through connect() and
				// false is returned.
				client.connect();
				resolved = false;
			}
		} else {
			// Sin resolución: mostrar el diálogo de error
			Dialog dialog = e.a(result.c, activity);
			if (dialog != null) {
				dialog.show();
				resolved = false;
			} else {
				new AlertDialog.Builder(activity).setMessage(errorMessage)
						.setNeutralButton(android.R.string.ok, null).create()
						.show();
				resolved = false;
			}
		}
		return resolved;
	}

	/**
	 * Crear un cuadro {@link AlertDialog} que muestra un mensaje.
	 */
	public static Dialog createErrorDialog(Activity activity, String message) {
		return new AlertDialog.Builder(activity).setMessage(message)
				.setNeutralButton(android.R.string.ok, null).create();
	}
}
