/*
 * Runs the main menu of the card game. It sizes the menu to the visible window, wires the menu
 * entries, shows the settings, recovery and rating dialogs that depend on the "Gin" preferences,
 * and counts turn-based matches and invitations once the games client connects. Every path that
 * starts a game fills pendingGameIntent and calls showAdThenStartGame. That method either shows a
 * loaded interstitial and starts the game from onAdClosed, or waits until onAdLoaded or the first
 * poll tick wins through stopWaitingForAd. adShowing records whether an ad came before the game,
 * so the return path shows one afterwards only when none did.
 */
package com.brivovia.rummy;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gin.rummy.playginrummy.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * apiClient and the base onConnected come from RummyScoreActivity; this class builds the client
 * and adds the menu's own handling of connection results.
 */
public class MainActivity extends RummyScoreActivity {
	/**
	 * Six icons, set in onCreate, each opening a fixed store page through startStoreActivity.
	 */
	ImageView moreIcon1;
	ImageView moreIcon2;
	ImageView moreIcon3;
	ImageView moreIcon4;
	ImageView moreIcon5;
	ImageView moreIcon6;
	/**
	 * One interstitial shared by every game start and by the return from a game; it is reloaded
	 * whenever it closes or fails to load.
	 */
	InterstitialAd interstitialAd;
	/**
	 * Mirrors the "Count" preference: -1 means never prompt, 10 shows the rating dialog, and any
	 * other value goes up by one per onCreate.
	 */
	int launchCount;
	
	boolean spareFlag1 = false;
	boolean spareFlag2 = false;
	boolean spareFlag3 = false;
	boolean spareFlag4 = false;
	boolean spareFlag5 = false;
	boolean spareFlag6 = false;
	boolean spareFlag7 = false;
	boolean spareFlag8 = false;
	boolean spareFlag9 = false;
	boolean spareFlag10 = false;
	boolean spareFlag11 = false;
	boolean spareFlag12 = false;
	boolean spareFlag13 = false;
	boolean spareFlag14 = false;
	boolean spareFlag15 = false;
	boolean spareFlag16 = false;
	
	/**
	 * Reads the window's visible frame afresh on each call; the right edge serves as the screen
	 * width in the sizing math and in the game extras.
	 */
	final int getVisibleRight(){
		Rect visibleRegion;
		visibleRegion = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRegion);
		return visibleRegion.right;
	}
	
	/**
	 * The bottom of the visible frame serves as the screen height, both for sizing and as the
	 * "Height" extra.
	 */
	final int getVisibleBottom(){
		Rect visibleRegion;
		visibleRegion = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRegion);
		return visibleRegion.bottom;
	}
	
	/**
	 * The top of the visible frame is passed to the game as the "StatusBar" extra.
	 */
	final int getVisibleTop(){
		Rect visibleRegion;
		visibleRegion = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRegion);
		return visibleRegion.top;
	}
	
	
	/**
	 * Set by each game-start listener just before showAdThenStartGame; read later by the runnables
	 * that start it with request code 100.
	 */
	Intent pendingGameIntent;
	/**
	 * True while an ad is shown in front of a pending game start; onAdClosed then launches the
	 * game, and onActivityResult resets it after the game.
	 */
	boolean adShowing = false;
	/**
	 * Guarded by stopWaitingForAd, so onAdLoaded, the poll task and onPause each see it turn off
	 * at most once.
	 */
	boolean waitingForAd = false;
	/**
	 * Exists only while waiting for an ad; nulled once it is cancelled, and a new one is made for
	 * each wait.
	 */
	Timer adTimer;
	AdPollTask adPollTask;
	
    /**
     * Each load uses a fresh request that marks the emulator as a test device; onAdLoaded or
     * onAdFailedToLoad reports the outcome.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();

        interstitialAd.loadAd(adRequest);
    }

	/**
	 * Keeps the black overlay's visibility across recreation, so a game start hidden behind it
	 * stays hidden when onCreate restores it.
	 */
	@Override public void onSaveInstanceState (Bundle outState){
		super.onSaveInstanceState(outState);
		outState.putInt("Black", findViewById(R.id.blackLayout).getVisibility());
	}
	
	/** Opens a store page, or shows the no-store notice when no app can open it. */
	final void startStoreActivity(Intent i){
		try{
			startActivity(i);
		}catch(ActivityNotFoundException e){
			Toast.makeText(getApplicationContext(), getString(R.string.nogoogle), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The caller must have set pendingGameIntent. Both branches end in startActivityForResult with
	 * code 100, through onAdClosed or through the poll.
	 */
	public final void showAdThenStartGame(){
		// With an ad ready, adShowing tells onAdClosed to launch the game and tells the return
		// path to skip the post-game ad.
		if(interstitialAd.isLoaded()){
			adShowing = true;
			interstitialAd.show();
		}else{
			// The progress overlay covers the menu until the ad loads, the poll gives up, or
			// onPause hides it.
			findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
			
			// poll until the ad arrives or give up and start the game
			waitingForAd = true;
			adTimer = new Timer();
			adPollTask = new AdPollTask();
			// The first check runs 5 s after scheduling and then every 5 s. Whichever comes first,
			// onAdLoaded or the first tick, clears waitingForAd under the activity's lock and stops
			// the timer, so the game starts once and the later path does nothing.
			adTimer.schedule(adPollTask, 5000, 5000);
		}
	}
	
	/**
	 * Ends the ad wait if it is on: clears waitingForAd and stops the poll timer under the
	 * activity's lock, so only one of onAdLoaded, the poll and onPause acts on it. Returns
	 * whether the wait was on.
	 */
	final synchronized boolean stopWaitingForAd(){
		if(!waitingForAd)
			return false;
		waitingForAd = false;
		// Cancelling stops any further ticks; the winner of the race starts the game, and later
		// callers get false.
		adTimer.cancel();
		adTimer=null;
		return true;
	}
	
	/**
	 * The interstitial is created and loading before any dialog or listener can reach
	 * showAdThenStartGame, which reads it.
	 */
	@Override public void onCreate(Bundle savedInstanceState) {
    	int textSize;
    	double tamFactor;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		
		// prepare the loader
		InterstitialAdHelper.loadInterstitial(getResources().getString(R.string.inter_ad),  this);

        // Create the interstitial.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inter_ad));
        interstitialAd.setAdListener(new InterstitialListener());
        
        // Load the interstitial ad.
        loadInterstitialAd();
		
		// All persistent menu state lives in the private "Gin" preferences, and every listener
		// below reopens the same file.
		SharedPreferences settings = getSharedPreferences("Gin", MODE_PRIVATE);
		
		// The two reads differ only when "baraja4C" is absent, since each falls back to its own
		// default. The dialog therefore appears when "vel" is stored but this key never was, and
		// either answer stores the key so it will not ask again.
		if(settings.getBoolean("baraja4C", false)!=settings.getBoolean("baraja4C", true) && settings.getInt("vel", -1)!=-1){
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false);
			alert.setMessage(getString(R.string.actbaraja4c)).setPositiveButton(getString(R.string.si),
				    new FourCardsOnListener())
				     .setNegativeButton(getString(R.string.no),
				    new FourCardsOffListener());
		
			alert.show();
		}
		
		// Same absent-key test for "animacion": it prompts only while "vel" exists and "animacion"
		// has not been stored.
		if(settings.getBoolean("animacion", false)!=settings.getBoolean("animacion", true) && settings.getInt("vel", -1)!=-1){
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setCancelable(false);
			alert.setMessage(getString(R.string.actanimacion)).setPositiveButton(getString(R.string.si),
				    new AnimationOnListener())
				     .setNegativeButton(getString(R.string.no),
				    new AnimationOffListener());
		
			alert.show();
		}
		
		// The activity is its own connection callback, so onConnected and onConnectionSuspended
		// below run on this client.
		apiClient = new GoogleApiClient.Builder(this)
        .addConnectionCallbacks(this)
        .addApi(Games.API)
        .addScope(Games.SCOPE_GAMES)
        .build();
        
        // scale the text on screens much less elongated than 16:9
        tamFactor = 1.0;
        // Example: a 1200×1600 portrait frame gives 1600/1200 ≈ 1.333 < 1.45, so tamFactor =
        // 1.333/1.778 ≈ 0.75. A 1080×1920 frame gives 1.778, which is not below 1.45, so it keeps
        // 1.0.
        if(getVisibleRight()<getVisibleBottom()){ //portrait
        	if(getVisibleBottom()*1.0/getVisibleRight()<1.45)
        		tamFactor=(getVisibleBottom()*1.0/getVisibleRight())/1.778;
        }else{
        	if(getVisibleRight()*1.0/getVisibleBottom()<1.45)
        		tamFactor=(getVisibleRight()*1.0/getVisibleBottom())/1.778;
        }
        
			    // Portrait divides the width by 15 and landscape divides the height by 18. For
			    // example, 0.75×1200/15 = 60 px, and a 1600×1200 landscape frame gives
			    // 0.75×1200/18 = 50 px.
			    if(getVisibleRight()<getVisibleBottom()){ //portrait
			    	textSize=(int) Math.round(tamFactor*(getVisibleRight()/15.0));
			    }else{
			    	textSize=(int) Math.round(tamFactor*(getVisibleBottom()/18.0));
			    }
			   
			    
			    // The six menu entries are looked up by resource names built from the index
			    // ("TextView"+i, "LinearLayout"+i, "RL"+i, "imageView"+i), so each entry needs all
			    // of these ids in the layout.
			    for(int i=1; i<=6; i++){
				    ((TextView) findViewById(getResources().getIdentifier("TextView"+i, "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
				    
				    // Portrait stacks icon and label; landscape puts them side by side and spaces
				    // them with margins derived from textSize.
				    if(getVisibleRight()<getVisibleBottom()){ //portrait
				    	((LinearLayout) findViewById(getResources().getIdentifier("LinearLayout"+i, "id", getPackageName()))).setOrientation(LinearLayout.VERTICAL);
				    	
				    }else{
				    	((LinearLayout) findViewById(getResources().getIdentifier("LinearLayout"+i, "id", getPackageName()))).setOrientation(LinearLayout.HORIZONTAL);
				    	LinearLayout.LayoutParams par;
				    	
				    	// Entries 1 and 4 get new centred wrap-content params on their RL
				    	// container with a right margin of one textSize; the others adjust the
				    	// label's existing params.
				    	if(i==1 || i==4){
					    	par=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					    	par.gravity = Gravity.CENTER;
					    	par.rightMargin=textSize;
					    	findViewById(getResources().getIdentifier("RL"+i, "id", getPackageName())).setLayoutParams(par);
					    	findViewById(getResources().getIdentifier("RL"+i, "id", getPackageName())).requestLayout();
				    	}else{
				    		par = (LinearLayout.LayoutParams) findViewById(getResources().getIdentifier("TextView"+i, "id", getPackageName())).getLayoutParams();
				    		// When the language resource is "es", entry 5's label gets twice the
				    		// usual right margin, for example 120 px instead of 60.
				    		if(i==5 && getString(R.string.idioma).equals("es"))
				    			par.setMargins(0, 0, textSize*2, 0);
				    		else
				    			par.setMargins(0, 0, textSize, 0);
				    	}
				    	par = (LinearLayout.LayoutParams) findViewById(getResources().getIdentifier("imageView"+i, "id", getPackageName())).getLayoutParams();
				    	// The same case gives entry 5's icon a left margin of 3.15×textSize and no
				    	// side margin on the right; every other entry gets textSize on both sides.
				    	if(i==5 && getString(R.string.idioma).equals("es"))
				    		par.setMargins((int)(textSize*3.15), 0, 0, 0);
				    	else
				    		par.setMargins(textSize, 0, textSize, 0);
				    }
				    // Icons are square at twice the text size, for example 120×120 px when
				    // textSize is 60.
				    findViewById(getResources().getIdentifier("imageView"+i, "id", getPackageName())).getLayoutParams().width=2*textSize;
	    			findViewById(getResources().getIdentifier("imageView"+i, "id", getPackageName())).getLayoutParams().height=2*textSize;
			    }
        
        ((TextView) findViewById(R.id.TVGrab)).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize/2);
        ((TextView) findViewById(R.id.TVTurno)).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize/2);
        ((TextView) findViewById(R.id.TVInv)).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize/2);
        
        // Main menu
        RelativeLayout ajustes = findViewById(R.id.RelativeLayout2);
        RelativeLayout cargar = findViewById(R.id.RelativeLayout3);
        RelativeLayout records = findViewById(R.id.RelativeLayout4);
        RelativeLayout ayuda = findViewById(R.id.RelativeLayout6);
        
        // After recreation the overlay keeps its saved visibility; otherwise it starts hidden.
        if(savedInstanceState!=null){
        	findViewById(R.id.blackLayout).setVisibility(savedInstanceState.getInt("Black", View.GONE));
        }else
        	findViewById(R.id.blackLayout).setVisibility(View.GONE);

        // The listener consumes taps, so while the overlay is visible the menu beneath cannot be
        // used.
        findViewById(R.id.blackLayout).setOnClickListener(new NoOpClickListener());
        
        // A nonzero "Rootncartas" leads to a silent reset when "Rootonline" is set; otherwise a
        // dialog offers a game (yes) or a reset to 0 (no).
        if(settings.getInt("Rootncartas", 0)!=0){
        	if(settings.getBoolean("Rootonline", false)){
        		SharedPreferences.Editor editor = settings.edit();
				editor.putInt("Rootncartas", 0);
				editor.commit();
        	}else{
        		AlertDialog.Builder alert = new AlertDialog.Builder(this);
        		alert.setMessage(getString(R.string.recuperar)).setCancelable(false).setPositiveButton(getString(R.string.si),
        			    new NewGameAfterRecoverListener())
    			    .setNegativeButton(getString(R.string.no),
        				new ResetRootCountListener());
			 
        		alert.show();
        	}
        }
        
        // The rating prompt and the launch counting are skipped for one specific package name.
        if(!getPackageName().equals("com.brivovia.gin_mllon")){
	        launchCount=settings.getInt("Count", 0);//Prompt for rating
			// The prompt appears only on the launch that reads exactly 10; the count is not
			// advanced on that launch.
			if(launchCount==10){
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setMessage(getString(R.string.votar)).setPositiveButton(getString(R.string.si),
					    new RateAppClickListener())
					     .setNeutralButton(getString(R.string.mastarde), 
							new DialogInterface.OnClickListener() {
					        			@Override
					        			public final void onClick(DialogInterface dialog, int id) {
					        				// "Later" stores 1, so launches reading 1 through 9
					        				// increment it and the tenth launch after this one
					        				// prompts again.
					        				launchCount=1;
		                                   	SharedPreferences.Editor editor = getSharedPreferences("Gin", MODE_PRIVATE).edit();
		                                   	editor.putInt("Count", launchCount);
		                                   	editor.commit();
					        			}
								     })
					     .setNegativeButton(getString(R.string.nunca),
							new  DialogInterface.OnClickListener() {
						        			@Override
						        			public final void onClick(DialogInterface dialog, int id) {
						        				// "Never" stores -1, which matches neither the
						        				// prompt test nor the increment branch, so counting
						        				// stops for good.
						        				launchCount=-1;
			                                   	SharedPreferences.Editor editor = getSharedPreferences("Gin", MODE_PRIVATE).edit();
			                                   	editor.putInt("Count", launchCount);
			                                   	editor.commit();
						        			}
									});
			 
				alert.show();
			}else if(launchCount!=-1){
				launchCount++;
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("Count", launchCount);
				editor.commit();
			}
        }
        
        // Settings and records open their screens directly; only the load entry goes through the
        // ad flow.
        ajustes.setOnClickListener(new View.OnClickListener() {
     	   	@Override
     	   	public final void onClick(View v) {
     	   		startActivity(new Intent(MainActivity.this, opciones1.class));
     	   	}
        }); 
        records.setOnClickListener(new View.OnClickListener() {
     	   	@Override
     	   	public final void onClick(View v) {
     	   		startActivity(new Intent(MainActivity.this, records1.class));
     	   	}
        }); 
        cargar.setOnClickListener(new View.OnClickListener() {
    	   	@Override
    	   	public final void onClick(View v) {
    	   		SharedPreferences settings = getSharedPreferences("Gin", MODE_PRIVATE);
        		// A nonzero "ncartas" triggers a choice between loading the saved game and
        		// starting a new one; zero starts a new game straight away.
        		if(settings.getInt("ncartas", 0)!=0){
        			AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        			alert.setMessage(getString(R.string.partidagrabada)).setPositiveButton(getString(R.string.si),
            			    new LoadGameListener())
        			     .setNegativeButton(getString(R.string.no),
            			    new NewGameListener());
        			 
        			alert.show();
        		}else{
    	   			// A new game carries fixed rule extras plus the visible frame's size and top,
    	   			// which are read at click time.
    	   			pendingGameIntent = new Intent(MainActivity.this, Activity1.class);
    			   	pendingGameIntent.putExtra("Cargar", false);
    			   	pendingGameIntent.putExtra("Demo", false);
        			pendingGameIntent.putExtra("Njugs", 2);
        			pendingGameIntent.putExtra("Nbars", 1);
        			pendingGameIntent.putExtra("Descu", true);
        			pendingGameIntent.putExtra("Reeng", false);
        			pendingGameIntent.putExtra("Height", getVisibleBottom());
        			pendingGameIntent.putExtra("Width", getVisibleRight());
        			pendingGameIntent.putExtra("StatusBar", getVisibleTop());
        			showAdThenStartGame();
    			   	
        		}
    	   	}
        	// Starts a new game with the same extras as the no-save branch above.
        	final class NewGameListener implements DialogInterface.OnClickListener{
    			@Override
    			public final void onClick(DialogInterface dialog, int id) {
    				pendingGameIntent = new Intent(MainActivity.this, Activity1.class);
    			   	pendingGameIntent.putExtra("Cargar", false);
    			   	pendingGameIntent.putExtra("Demo", false);
        			pendingGameIntent.putExtra("Njugs", 2);
        			pendingGameIntent.putExtra("Nbars", 1);
        			pendingGameIntent.putExtra("Descu", true);
        			pendingGameIntent.putExtra("Reeng", false);
        			pendingGameIntent.putExtra("Height", getVisibleBottom());
        			pendingGameIntent.putExtra("Width", getVisibleRight());
        			pendingGameIntent.putExtra("StatusBar", getVisibleTop());
        			showAdThenStartGame();
    			}
    		}
    		// Loading sends only "Cargar" true and the screen extras, with no rule extras.
    		final class LoadGameListener implements DialogInterface.OnClickListener{
    			@Override
    			public final void onClick(DialogInterface dialog, int id) {
    				pendingGameIntent = new Intent(MainActivity.this, Activity1.class);
       			   	pendingGameIntent.putExtra("Cargar", true);
       			   	pendingGameIntent.putExtra("Demo", false);
       			   	pendingGameIntent.putExtra("Height", getVisibleBottom());
       			   	pendingGameIntent.putExtra("Width", getVisibleRight());
       			   	pendingGameIntent.putExtra("StatusBar", getVisibleTop());
       			showAdThenStartGame();	
       			}
    		}
        });
        ayuda.setOnClickListener(new View.OnClickListener() {
    	   	@Override
    	   	public final void onClick(View v) {
    	   		// Request code 101 routes the help screen's reply to the demo branch of
    	   		// onActivityResult.
    	   		startActivityForResult(new Intent(MainActivity.this, Ayuda.class), 101);
    	   	}
        }); 
        
	    moreIcon1 = findViewById(R.id.more1);
	    moreIcon2 = findViewById(R.id.more2);
	    moreIcon3 = findViewById(R.id.more3);
	    moreIcon4 = findViewById(R.id.more4);
	    moreIcon5 = findViewById(R.id.more5);
	    moreIcon6 = findViewById(R.id.more6);
	    // Each icon opens a fixed store page; startStoreActivity turns a missing store app into a
	    // toast.
	    moreIcon1.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public final void onClick(View v) {
	    		startStoreActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tictactoeking.supertictactoe")));
	    		
	    	}
	    });
	    moreIcon2.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public final void onClick(View v) {
	    		startStoreActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.bingoking.pop.bingo")));
	    		
	    	}
	    });
	    moreIcon3.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public final void onClick(View v) {
	    		startStoreActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.pokeroffline.offlinepokerking")));
	    		
	    	}
	    });
	    moreIcon4.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public final void onClick(View v) {
	    		startStoreActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.poker.pokercardgames.rubysevenvideopoker")));
	    		
	    	}
	    });
	    moreIcon5.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public final void onClick(View v) {
	    		startStoreActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.spiteandmalice.spiteandmalicecandy")));
	    		
	    	}
	    });
	    moreIcon6.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public final void onClick(View v) {
	    		startStoreActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.heartcardgame.Hearts.crazyheargamet")));
	    		
	    	}
	    });
   }
    
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 comes from every game started through the ad flow; both overlays are cleared
		// whichever way the game was started.
		if(requestCode==100){ // returning from game 
			findViewById(R.id.progressLayout).setVisibility(View.GONE);
			findViewById(R.id.blackLayout).setVisibility(View.GONE);
			// The action bar, hidden in onAdClosed before the game, comes back here; it exists
			// only from API 11.
			if(Build.VERSION.SDK_INT>=11){
				final ActionBar ab = getActionBar();
				if(ab!=null)
			    	ab.show();
			}
			// An ad is shown after the game only if none came before it. Because adShowing is
			// false here, closing that ad will not launch another game.
			if(!adShowing){
				if(interstitialAd.isLoaded())
					interstitialAd.show();
			}
			// The reset makes the next game start decide anew.
			adShowing = false;
		}else
		if (requestCode == 101){
			if(data!=null){
				// The help screen asks for a demo through a boolean extra; a null result or a
				// missing extra does nothing.
				if(data.getBooleanExtra("demo", false)){
					Intent i = new Intent(MainActivity.this, Activity1.class);
					i.putExtra("Cargar", false);
					i.putExtra("Demo", true);
					i.putExtra("Height", getVisibleBottom());
					i.putExtra("Width", getVisibleRight());
					i.putExtra("StatusBar", getVisibleTop());
					// Plain startActivity, so the demo's return does not take the code-100 path or
					// show an ad.
					startActivity(i);
				}
			}
		}
	}
    
    @Override public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
		if(item.getItemId()==R.id.actionsalir){
			finish();
			return true;
		}
		else return super.onOptionsItemSelected(item);
    }
    
    @Override public void onStart(){
		super.onStart();
		SharedPreferences settings = getSharedPreferences("Gin", MODE_PRIVATE);
		// Re-checked on every start because a game may have saved or cleared "ncartas" while this
		// screen was hidden.
		if(settings.getInt("ncartas", 0)!=0){
			((TextView) findViewById(R.id.TVGrab)).setText(getString(R.string.tpartidagrabada));
			findViewById(R.id.TVGrab).setVisibility(View.VISIBLE);
		}else
			findViewById(R.id.TVGrab).setVisibility(View.GONE);
	}
    
    /**
     * Answers "no" to the recovery dialog by zeroing "Rootncartas", so the prompt does not come
     * back.
     */
    final class ResetRootCountListener implements DialogInterface.OnClickListener{
		@Override
		public final void onClick(DialogInterface dialog, int id) {
			SharedPreferences.Editor editor = getSharedPreferences("Gin", MODE_PRIVATE).edit();
			editor.putInt("Rootncartas", 0);
			editor.commit();
		}
	}
    
    /**
     * Answers "yes" to the recovery dialog by starting a game through the ad flow with "Cargar"
     * false.
     */
    final class NewGameAfterRecoverListener implements DialogInterface.OnClickListener{
		@Override
		public final void onClick(DialogInterface dialog, int id) {
			pendingGameIntent = new Intent(MainActivity.this, Activity1.class);
		   	pendingGameIntent.putExtra("Cargar", false);
		   	pendingGameIntent.putExtra("Demo", false);
		   	pendingGameIntent.putExtra("Height", getVisibleBottom());
		   	pendingGameIntent.putExtra("Width", getVisibleRight());
		   	pendingGameIntent.putExtra("StatusBar", getVisibleTop());
		   	showAdThenStartGame();
		}
	}

    
  /**
   * Attached to the black overlay so that it swallows taps.
   */
  final class NoOpClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {}
    }
	
	
        // Options
        
        final class AnimationOffListener implements DialogInterface.OnClickListener{
      		@Override
      		public final void onClick(DialogInterface dialog, int id) {
      			// Each of the four option listeners commits one boolean, which also makes the key
      			// present so the startup dialog in onCreate stops asking, and then shows the same
      			// notice.
      			SharedPreferences.Editor editor = getSharedPreferences("Gin", MODE_PRIVATE).edit();
      			editor.putBoolean("animacion", false);
      			editor.commit();
      			
      			Toast.makeText(getApplicationContext(), getString(R.string.actopciones), Toast.LENGTH_LONG).show();
      		}
      	}
        
      final class AnimationOnListener implements DialogInterface.OnClickListener{
    		@Override
    		public final void onClick(DialogInterface dialog, int id) {
    			SharedPreferences.Editor editor = getSharedPreferences("Gin", MODE_PRIVATE).edit();
    			editor.putBoolean("animacion", true);
    			editor.commit();
    			
    			Toast.makeText(getApplicationContext(), getString(R.string.actopciones), Toast.LENGTH_LONG).show();
    		}
    	}
      
      final class FourCardsOffListener implements DialogInterface.OnClickListener{
  		@Override
  		public final void onClick(DialogInterface dialog, int id) {
  			SharedPreferences.Editor editor = getSharedPreferences("Gin", MODE_PRIVATE).edit();
  			editor.putBoolean("baraja4C", false);
  			editor.commit();
  			
  			Toast.makeText(getApplicationContext(), getString(R.string.actopciones), Toast.LENGTH_LONG).show();
  		}
  	}
    
      final class FourCardsOnListener implements DialogInterface.OnClickListener{
  		@Override
  		public final void onClick(DialogInterface dialog, int id) {
  			SharedPreferences.Editor editor = getSharedPreferences("Gin", MODE_PRIVATE).edit();
  			editor.putBoolean("baraja4C", true);
  			editor.commit();
  			
  			Toast.makeText(getApplicationContext(), getString(R.string.actopciones), Toast.LENGTH_LONG).show();
  		}
  	}
      
      // Rate App
      final class RateAppClickListener implements DialogInterface.OnClickListener{
      	@Override
      	public final void onClick(DialogInterface dialog, int id) {
       			// ----- Play store -----
       			try{
       				// The store page is this app's own package.
       				startActivity(new Intent(Intent.ACTION_VIEW,
       					    Uri.parse("market://details?id=" + getPackageName())));
       			}catch(ActivityNotFoundException e) {
       				Toast.makeText(getApplicationContext(), getString(R.string.nogoogle), Toast.LENGTH_SHORT).show();
       				// Example: at 10, a missing store gives 10−1+1 = 10, so the next launch
       				// prompts again, while success stores 11 and later launches count past 10
       				// without prompting.
       				launchCount--;
       			}
				launchCount++;
       			SharedPreferences.Editor editor = getSharedPreferences("Gin", MODE_PRIVATE).edit();
       			editor.putInt("Count", launchCount);
       			editor.commit();
       			
       	}
       }
	
        
        @Override
        public final void onConnectionSuspended(int cause) {
        	// Asks the client to connect again after a suspension; onConnected then refreshes both
        	// counts.
        	apiClient.connect();
    	}

	  	@Override
	  	public final void onConnected(Bundle connectionHint){
	        // With a non-null hint only the parcelable is read; the base onConnected and both
	        // loads run only when the hint is null.
	        if (connectionHint != null) {
	            connectionHint.getParcelable("turn_based_match");
	        } else {
	        
	        super.onConnected(connectionHint);
       	
		// matches where it is the player's turn
		Games.TurnBasedMultiplayer.loadMatchesByStatus(apiClient,
				new int[]{1}).setResultCallback(new ResultCallback<TurnBasedMultiplayer.LoadMatchesResult>() {
			    @Override
			    public final void onResult(TurnBasedMultiplayer.LoadMatchesResult result) {
			    	// Only a zero status code updates the text; on any other code the label keeps
			    	// its previous text and visibility.
			    	if(result.getStatus().getStatusCode()==0){
			    		String texto="";
				    	if(result.getMatches().getMyTurnMatches()!=null){
				    		// One match uses the singular string and more matches build a message
				    		// around the count; zero or a null buffer leaves the text empty, which
				    		// hides the label.
				    		if(result.getMatches().getMyTurnMatches().getCount()==1)
				    			texto=getString(R.string.turno1partida);
				    		else
				    		if(result.getMatches().getMyTurnMatches().getCount()>1)
				    			texto=getString(R.string.turnopartidai)+" "+result.getMatches().getMyTurnMatches().getCount()+" "+getString(R.string.turnopartidaf);
				    	}
					    ((TextView) findViewById(R.id.TVTurno)).setText(texto);
					    if(texto.equals(""))
					    	findViewById(R.id.TVTurno).setVisibility(View.GONE);
					    else
					    	findViewById(R.id.TVTurno).setVisibility(View.VISIBLE);
			        	
			    	}
			    	// The result holds a data buffer that must be released once the counts
			    	// have been read, or at once on failure.
			    	result.release();
			    }
			});
		
		// Pending invitations follow the same pattern: singular, plural with the count, or hidden
		// when there are none.
		Games.Invitations.loadInvitations(apiClient)
		.setResultCallback(new ResultCallback<Invitations.LoadInvitationsResult>() {
       		@Override
   			public final void onResult(Invitations.LoadInvitationsResult result) {
       			if(result.getStatus().getStatusCode()==0){
       				String texto = "";
		       		if(result.getInvitations()!=null){
		       			if(result.getInvitations().getCount()==1)
		       				texto=getString(R.string.turno1invitacion);
		       			else
							if(result.getInvitations().getCount()>1)
		       				texto=getString(R.string.turnoinvitacioni)+" "+result.getInvitations().getCount()+" "+getString(R.string.turnoinvitacionf);
		       		}
					((TextView) findViewById(R.id.TVInv)).setText(texto);
					if(texto.equals(""))
					    findViewById(R.id.TVInv).setVisibility(View.GONE);
					else
					    findViewById(R.id.TVInv).setVisibility(View.VISIBLE);
       			}
       			// As with the matches result, the buffer is released whether or not the status
       			// code was zero.
       			result.release();
			}
       	});
	        }
	}
	
	@Override
	public void onPause(){
		// Leaving the screen while waiting ends the wait without starting the game;
		// stopWaitingForAd keeps a later onAdLoaded or tick from starting it.
		super.onPause();
		
		if(stopWaitingForAd()){
			findViewById(R.id.progressLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * Ad callbacks that keep an ad loading and finish the pending game start.
	 */
	final class InterstitialListener extends AdListener{
	
	   @Override
	   public final void onAdFailedToLoad(int errorCode) {
	      // A failed load starts another at once, so interstitialAd keeps trying for the next
	      // showAdThenStartGame or game return.
	      loadInterstitialAd();
	   }
	   
	   @TargetApi(Build.VERSION_CODES.HONEYCOMB)
       @Override
	   public final void onAdClosed() {
		   // Loading the next ad right away gives the post-game check in onActivityResult a chance
		   // of having one ready.
		   loadInterstitialAd();
		   
		   // Only an ad shown in front of a game start launches the game; the post-game ad closes
		   // back to the menu.
		   if(adShowing){
	    	   findViewById(R.id.blackLayout).setVisibility(View.VISIBLE);
	    	   Handler handler = new Handler();
	    	   class StartGameRunnable implements Runnable{
	    		   @Override
	    		   final public void run(){
	    			   startActivityForResult(pendingGameIntent, 100);
	    		   }
	    	   }
	    	   if(Build.VERSION.SDK_INT>=11){
	    		   final ActionBar ab = getActionBar();
	    		   if(ab!=null)
	    			   ab.hide();
	    	   }
	    	   // The game starts half a second after the ad closes, with the black overlay shown
	    	   // and the action bar hidden in the meantime.
	    	   handler.postDelayed(new StartGameRunnable(), 500);
		   }
	   }
	   
	   @Override
	   public final void onAdLoaded() {
		   // An ad that arrives while the wait is on is shown as the pre-game ad, and onAdClosed
		   // then starts the game; outside a wait it just stays loaded.
		   if(stopWaitingForAd()){
			   adShowing = true;
			   interstitialAd.show();
		   }
	   }
	}
	
	/**
	 * Runs on the timer's own thread, so the activity is started through runOnUiThread; the first
	 * tick always ends the wait, so at most one tick acts.
	 */
	final class AdPollTask extends TimerTask {
	   @Override
	   public final void run() {
		   
		   if(stopWaitingForAd()){
				runOnUiThread(new StartGameTaskRunnable());
		   }
	   }
	   final class StartGameTaskRunnable implements Runnable{
		   @Override
		   public final void run(){
			   startActivityForResult(pendingGameIntent, 100);
		   }
	   }
	}

}
