/*
 * Shows the home screen: a banner ad and six image buttons, each of which opens a target when
 * released. Each button uses the same touch pattern. ACTION_DOWN tints its drawable blue, and
 * ACTION_UP starts an intent and then falls through to ACTION_CANCEL, which clears the tint. Every
 * event returns true. The lifecycle methods pass pause, resume and destroy on to the banner so
 * that it follows the fragment.
 */
package com.dalrotix.flower.live.wallpaper.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dalrotix.flower.live.wallpaper.GLExample;
import com.dalrotix.flower.live.wallpaper.GridViewExampleActivity;
import com.dalrotix.flower.live.wallpaper.R;
import com.dalrotix.flower.live.wallpaper.Settings;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class LaunchFragment extends Fragment{

	/**
	 * Holds the URI last opened by the pipCamera or birdWater button.
	 */
	Uri selectedUri;
	ImageButton wallpaperButton;
    ImageButton creationsButton;
    ImageButton rateButton;
    ImageButton settingsButton;
    ImageButton pipCameraButton;
    ImageButton birdWaterButton;
	/**
	 * Set in onCreateView; the lifecycle methods check it for null, so they do nothing if no view
	 * was created.
	 */
	private AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.launch_main, container,false);
		
		adView = (AdView) view.findViewById(R.id.adView);
        // The request registers one device as a test device, so ads shown on that device are
        // served as test ads.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("D2583351EC4FADF3CCD5B56416B21F10")
                .build();
        
        adView.loadAd(adRequest);
		wallpaperButton = (ImageButton) view.findViewById(R.id.gallery);
        creationsButton = (ImageButton) view.findViewById(R.id.creations);
        rateButton = (ImageButton) view.findViewById(R.id.rateus);
        settingsButton = (ImageButton) view.findViewById(R.id.camera);
        pipCameraButton = (ImageButton) view.findViewById(R.id.add1);
        birdWaterButton = (ImageButton) view.findViewById(R.id.add2);
		// Returning true consumes every event, so the button's own click and pressed-state
		// handling never runs; the tint set here is the only pressed feedback.
		pipCameraButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
	        public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
				    case MotionEvent.ACTION_DOWN: {
				        // SRC_ATOP tints only the drawable's opaque pixels, so the icon keeps its
				        // shape.
				        pipCameraButton.getDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
				        break;
				    }
				    case MotionEvent.ACTION_UP: {

		                // The URI in R.string.pip_camera must be viewable by some installed app;
		                // otherwise startActivity throws ActivityNotFoundException.
		                selectedUri = Uri.parse(getActivity().getString(R.string.pip_camera));
		                Intent  in = new Intent(Intent.ACTION_VIEW);
		                in.setData(selectedUri);
		                startActivity(in);

		                pipCameraButton.invalidate();

		                // falls through to clear the pressed highlight
		        }

				    // Reached from ACTION_UP by fall-through, or alone when the gesture is taken
				    // away before release; other actions such as ACTION_MOVE match no case and
				    // only return true.
				    case MotionEvent.ACTION_CANCEL: {
				    	pipCameraButton.getDrawable().clearColorFilter();
				    	pipCameraButton.invalidate();
				        break;
				    }
					}
			        return true;
			    }
			
			});
		// Same pattern as pipCameraButton, opening the URI in R.string.bird_water.
		birdWaterButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
	        public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
				    case MotionEvent.ACTION_DOWN: {
				        birdWaterButton.getDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
				        break;
				    }
				    // No break: after launching, control falls into ACTION_CANCEL to clear the
				    // tint, as for pipCameraButton.
				    case MotionEvent.ACTION_UP: {
						selectedUri = Uri.parse(getActivity().getString(R.string.bird_water));
		                Intent in = new Intent(Intent.ACTION_VIEW);
		                in.setData(selectedUri);
		                startActivity(in);
						
		                birdWaterButton.invalidate();
		        }

				    case MotionEvent.ACTION_CANCEL: {
				    	birdWaterButton.getDrawable().clearColorFilter();
				    	birdWaterButton.invalidate();
				        break;
				    }
					}
			        return true;
			    }
			
		});
		
			 // Opens R.string.app_url, the same link that drawer position 1 and the share text in
			 // MainActivity use.
			 rateButton.setOnTouchListener(new View.OnTouchListener() {

					@Override
			        public boolean onTouch(View v, MotionEvent event) {
						final int action = event.getAction();
						switch (action) {
						    case MotionEvent.ACTION_DOWN: {
						        rateButton.getDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
						        break;
						    }
						    case MotionEvent.ACTION_UP: {
					            Uri uri = Uri.parse(getActivity().getString(R.string.app_url));
					            Intent in = new Intent(Intent.ACTION_VIEW);
					            in.setData(uri);
					            startActivity(in);
					       
					            rateButton.invalidate();
					        }

						    // Reached by fall-through from ACTION_UP, since that case has no
						    // break.
						    case MotionEvent.ACTION_CANCEL: {
						    	rateButton.getDrawable().clearColorFilter();
						    	rateButton.invalidate();
						        break;
						    }
							}
					        return true;
					    }
					
					});
        
        settingsButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
	        public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
				    case MotionEvent.ACTION_DOWN: {
				        settingsButton.getDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
				        break;
				    }
				    // The application context only names the package for the explicit intent; the
				    // launch itself goes through the fragment's startActivity, and the missing
				    // break sends control on to clear the tint.
				    case MotionEvent.ACTION_UP: {
	          
	                Intent intent = new Intent(getActivity().getApplicationContext(), Settings.class);
	                startActivity(intent);

				    }

				    case MotionEvent.ACTION_CANCEL: {
				    	settingsButton.getDrawable().clearColorFilter();
				    	settingsButton.invalidate();
				        break;
				    }
					}
			        return true;
			    }
			
			});

        creationsButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
	        public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
				    case MotionEvent.ACTION_DOWN: {
				        creationsButton.getDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
				        break;
				    }
				    // Opens GridViewExampleActivity, then falls through to ACTION_CANCEL to clear
				    // the tint.
				    case MotionEvent.ACTION_UP: {
	          
	                Intent intent = new Intent(getActivity().getApplicationContext(),
	                        GridViewExampleActivity.class);
	                startActivity(intent);

				    }

				    case MotionEvent.ACTION_CANCEL: {
				    	creationsButton.getDrawable().clearColorFilter();
				    	creationsButton.invalidate();
				        break;
				    }
					}
			        return true;
			    }
			
			});
        
        wallpaperButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
	        public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				switch (action) {
				    case MotionEvent.ACTION_DOWN: {
				        wallpaperButton.getDrawable().setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
				        break;
				    }
				    case MotionEvent.ACTION_UP: {
	          

                Intent intent = new Intent();
                // SDK_INT > 15 means API 16 and up, where ACTION_CHANGE_LIVE_WALLPAPER can
                // preselect a wallpaper service; older versions get the general live wallpaper
                // chooser instead.
                if(Build.VERSION.SDK_INT > 15){
                    intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    // ComponentName takes a package and a class name, and both come from GLExample
                    // here, so moving or renaming that class changes the target with it.
                    String packageName = GLExample.class.getPackage().getName();
                    String className = GLExample.class.getCanonicalName();
                    ComponentName componentName = new ComponentName(packageName, className);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
                }else{
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                }
                // Request code 0 tags this launch; the tint is then cleared by the fall-through
                // into ACTION_CANCEL.
                startActivityForResult(intent, 0);
                wallpaperButton.invalidate();


				    }

				    case MotionEvent.ACTION_CANCEL: {
				    	wallpaperButton.getDrawable().clearColorFilter();
				    	wallpaperButton.invalidate();
				        break;
				    }
					}
			        return true;
			    }
			
			});

		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Pauses the banner while the fragment is not in the foreground.
		if (adView != null)
		{
			adView.pause();
		}
	}
	@Override
	public void onResume()
	{
		super.onResume();
		if (adView != null)
		{
			// Lets the banner resume its work once the fragment is back in the foreground.
			adView.resume();
		}
	}
	@Override
	public void onDestroy()
	{
		if (adView != null)
		{
			// Destroys the banner before the fragment runs its own teardown.
			adView.destroy();
		}
		super.onDestroy();
	}
}
