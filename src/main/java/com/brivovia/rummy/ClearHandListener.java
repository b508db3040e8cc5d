/*
 * Dialog click handler that empties the current hand of the owning Activity1 by clearing the
 * message text, zeroing its card slots and unmarking it, then redraws that hand.
 */
package com.brivovia.rummy;

import android.content.DialogInterface;
import android.widget.TextView;

import com.gin.rummy.playginrummy.R;

/** Borra las cartas de la mano y resetea la mano. */
final class ClearHandListener implements DialogInterface.OnClickListener {
	final Activity1 activity;

	ClearHandListener(Activity1 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		((TextView) activity.findViewById(R.id.Mens)).setText("");
		// Only slots 0 to 9 of the hand row are zeroed.
		for(int i=0;i<10;i++){
			activity.handCards[activity.currentHand][i]=0;
		}
		activity.handMarked[activity.currentHand]=false;
		activity.refreshHand(activity.currentHand);
	}
}
