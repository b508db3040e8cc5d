/*
 * Builds one help page per pager position. newInstance stores the position in the fragment's
 * arguments, and onCreateView reads it back to pick the layout to inflate. Because the position
 * lives in the arguments rather than in a field, the framework can recreate the fragment through
 * the public empty constructor and still know its page.
 */
package com.brivovia.rummy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gin.rummy.playginrummy.R;

/**
 * Fragmento que muestra una página de ayuda según su posición.
 */
public final class SlidePageFragment extends Fragment {

	/**
	 * Crea el fragmento para la página indicada.
	 */
	public static SlidePageFragment newInstance(int position) {
		SlidePageFragment fragment = new SlidePageFragment();

		Bundle args = new Bundle();
		// The key "position" must match the key read in onCreateView.
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Constructor publico es requerido por el administrador del fragmento.
	 */
	public SlidePageFragment() {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Positions 1 to 5 map to the fragment2 to fragment6 layouts; 0 and any other value fall
		// through to the default page layout.
		if(getArguments().getInt("position")==1){
			return inflater.inflate(
					R.layout.fragment2_screen_slide_page, container, false);
		}

		if(getArguments().getInt("position")==2){
			return inflater.inflate(
					R.layout.fragment3_screen_slide_page, container, false);
		}
		if(getArguments().getInt("position")==3){
			return inflater.inflate(
					R.layout.fragment4_screen_slide_page, container, false);
		}
		
		if(getArguments().getInt("position")==4){
			return inflater.inflate(
					R.layout.fragment5_screen_slide_page, container, false);
		}
		
		if(getArguments().getInt("position")==5){
			return inflater.inflate(
					R.layout.fragment6_screen_slide_page, container, false);
		}
			
			return inflater.inflate(
						R.layout.fragment_screen_slide_page, container, false);
	}
}
