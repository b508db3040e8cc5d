package com.brivovia.rummy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.gin.rummy.playginrummy.R;

import java.util.Random;

public class Ayuda extends FragmentActivity {
	/** El número de páginas. */
	int pageCount = 6;

	/**
	 * El ViewPager que muestra las páginas de ayuda.
	 */
	private ViewPager pager;

	/**
	 * El PagerAdapter que proporciona las páginas de ayuda.
	 */
	private PagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The swipe hint is shown before the pager is built, so it appears even if inflating the
		// layout is slow.
		Toast.makeText(this, getString(R.string.desliza), Toast.LENGTH_SHORT)
				.show();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_slide);

		Random randomGenerator = new Random();
		// nextInt(2) returns 0 or 1, so an interstitial is requested on about half of the
		// openings.
		if (randomGenerator.nextInt(2) == 1)
			InterstitialAdHelper.showInterstitial(this);

		// Instanciar un ViewPager y un PagerAdapter.
		pager = findViewById(R.id.pager);
		pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
	}

	/** Botón de la última página: vuelve al menú con una partida de demostración. */
	public void demo(View v) {
		setResult(RESULT_OK, new Intent().putExtra("demo", true));
		finish();
	}

	/**
	 * Un PagerAdapter simple que devuelve un
	 * {@link SlidePageFragment} por cada página.
	 */
	private final class SlidePagerAdapter extends FragmentStatePagerAdapter {
		public SlidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final Fragment getItem(int position) {
			// The position is passed through unchanged; SlidePageFragment picks the layout from
			// it.
			return SlidePageFragment.newInstance(position);
		}

		@Override
		public final int getCount() {
			// This must match the layouts SlidePageFragment handles: positions 0 to 5 give six
			// pages.
			return pageCount;
		}
	}
}
