/*
 * Connects the AppLovin MAX ad SDK to the runner. Game code calls the public ApplovinMax_*
 * methods, and the SDK's results come back as asynchronous events built through RunnerJNILib. Each
 * event is a ds map whose "type" string names the ad kind and the callback; failure events also
 * carry "error_message" and "error_code". SDK initialization and then an ad kind's Init must come
 * before that kind's Load, Show or isReady calls, which do nothing or report 0 until then. The
 * interstitial, the rewarded ad and the banner each live in one field, and much of the SDK and
 * view work is posted to RunnerActivity.ViewHandler.
 */
package com.selvitia.bluk;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.yoyogames.runner.RunnerJNILib;

public class ApplovinMAX extends RunnerSocial implements AppLovinSdk.SdkInitializationListener
{
	/**
	 * Async event id under which every callback in this class reports to the runner.
	 */
	private static final int EVENT_OTHER_SOCIAL = 70;
	/**
	 * Read once, when the class is initialized, so it holds whichever activity
	 * RunnerActivity.CurrentActivity named at that moment; every ad object and view below is built
	 * against it.
	 */
	public static Activity activity = RunnerActivity.CurrentActivity;
	/**
	 * Inside the anonymous Runnable, "this" is the Runnable, so initializeSdk gets this object as
	 * its listener through this field.
	 */
	public ApplovinMAX me = this;

	/**
	 * Sets MAX as the mediation provider, then starts SDK initialization, both on ViewHandler;
	 * completion comes back through onSdkInitialized. If either call throws, the exception is
	 * caught and no event is raised, so the game then never hears of initialization.
	 */
	public void ApplovinMax_SdkInitialization() {
		RunnerActivity.ViewHandler.post(new Runnable(){				
        		@Override
       			public void run(){
				try
				{
					AppLovinSdk.getInstance(activity).setMediationProvider("max");
					AppLovinSdk.initializeSdk(activity, me);					
				}
				catch (Exception e)
				{
				}
			}
		});                
	}
	
    /**
     * Listener for initializeSdk: raises an event of type ApplovinMax_SdkInitialization, with no
     * further fields.
     */
    @Override
	public void onSdkInitialized(final AppLovinSdkConfiguration appLovinSdkConfiguration)
	{
		int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
		RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_SdkInitialization");
		RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  
	}

	/**
	 * Null until ApplovinMax_Interstitial_Init runs; each interstitial method below returns early
	 * or reports 0 while it is null.
	 */
	private MaxInterstitialAd interstitialAd = null;
	/**
	 * Builds a new interstitial for the ad unit id in the extension option Android_INTERSTITIAL
	 * and replaces any earlier one; this runs on the calling thread, not ViewHandler.
	 */
	public void ApplovinMax_Interstitial_Init() {
		interstitialAd = new MaxInterstitialAd( RunnerJNILib.extOptGetString("ApplovinMAX", "Android_INTERSTITIAL"),  activity );
		interstitialAd.setListener(new InterstitialCallback() );
	}	
			
	public void ApplovinMax_Interstitial_LoadAd() {
		if (interstitialAd == null) return;
		
		// isReady is checked on the caller's thread, so a load is posted only when no ad is ready
		// at call time.
		if (!interstitialAd.isReady()) {	
			RunnerActivity.ViewHandler.post(new Runnable(){				
        			@Override
       				public void run(){
        				Log.i("yoyo", "interstitialAd.isReady() CALLED");
					interstitialAd.loadAd();
				}
			});
		}
	}


	/**
	 * Shows only an ad that is ready at call time; otherwise nothing happens and no event is
	 * raised, so game code should poll isReady or wait for onAdLoaded first.
	 */
	public void ApplovinMax_Interstitial_ShowAd() {
		if (interstitialAd == null) return;
		
		if (interstitialAd.isReady()) {
			RunnerActivity.ViewHandler.post(new Runnable(){				
        			@Override
       				public void run(){
					interstitialAd.showAd();
					
					// A GameAnalytics show event with network applovin and placement GAME_OVER is
					// logged for each posted show, right after showAd is called, not from the
					// onAdDisplayed callback.
					GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.Interstitial, "applovin", "GAME_OVER");
				}
			});
		}
	}
	
	/**
	 * Answers with a double for the runner: 1.0 when ready, 0.0 when not ready or not yet
	 * initialized.
	 */
	public double ApplovinMax_Interstitial_isReady() {
		if (interstitialAd == null) return 0.0;
		
		
		return interstitialAd.isReady() ? 1.0 : 0.0;
	}


	private MaxRewardedAd rewardedAd = null;
	
	public void ApplovinMax_Rewarded_Init() {
		// Here the ad comes from MaxRewardedAd.getInstance for the unit id in the extension option
		// Android_REWARDED, while the interstitial is constructed directly.
		rewardedAd = MaxRewardedAd.getInstance(  RunnerJNILib.extOptGetString("ApplovinMAX", "Android_REWARDED") ,  activity);
		rewardedAd.setListener( new RewardCallback() );
	}	
			
	public void ApplovinMax_Rewarded_LoadAd() {
		if (rewardedAd == null) return;
		
		// Same pattern as the interstitial: a load is requested only when no ad is ready.
		if (!rewardedAd.isReady()) {
			RunnerActivity.ViewHandler.post(new Runnable(){				
        			@Override
       				public void run(){
    					rewardedAd.loadAd();
				}
			});
		}
	}


	public void ApplovinMax_Rewarded_ShowAd() {
		if (rewardedAd == null) return;
		
		// A show with no ready ad is skipped without an event; the reward itself arrives later
		// through onUserRewarded.
		if (rewardedAd.isReady()) {
			RunnerActivity.ViewHandler.post(new Runnable(){				
        			@Override
       				public void run(){
					rewardedAd.showAd();							
				}
			});
		}
	}
	
	public double ApplovinMax_Rewarded_isReady() {			
		if (rewardedAd == null) return 0.0;
		
		return rewardedAd.isReady() ? 1.0 : 0.0;
	}
	
	
	
	/**
	 * The one banner, or null when there is none; it is set and cleared only inside runnables
	 * posted to ViewHandler.
	 */
	private MaxAdView adView = null;

	/**
	 * Forwards banner load, load failure, display failure, click, expand and collapse as events;
	 * onAdDisplayed and onAdHidden raise none.
	 */
	public class BannerCallback implements MaxAdViewAdListener{
    		@Override
    		public void onAdLoaded(final MaxAd ad) {
    			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Banner_onAdLoaded");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  	
    		}

    		@Override
    		public void onAdDisplayed(final MaxAd ad) {

    		}

    		@Override
    		public void onAdHidden(final MaxAd ad) {
       		}

   		 @Override
   		public void onAdLoadFailed(final String adUnitId, final MaxError error) {

		// Both failure events add the error's message and code to the map before it is sent.
		int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
		RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Banner_onAdLoadFailed");
		attachErrorToCallback(error, dsMapIndex);						  
		RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  	
   		}

   		@Override
   		public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
	
		int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
		RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Banner_onAdDisplayFailed");
		attachErrorToCallback(error, dsMapIndex);						  
		RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  		
   		}

   		@Override
   		public void onAdClicked(final MaxAd ad) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Banner_onAdClicked");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  						

   		}

   		@Override
   		public void onAdExpanded(final MaxAd ad) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Banner_onAdExpanded");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  			
   		}

   		@Override
   		public void onAdCollapsed(final MaxAd ad) {
		
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Banner_onAdCollapsed");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  			
   		}
	}
	
	/**
	 * bottom > 0 docks the banner at the bottom, and anything else at the top: 1 gives bottom,
	 * while 0 or -1 gives top.
	 */
	public void ApplovinMax_Banner_Create(final double bottom) {
		// A banner made earlier is removed and destroyed first, so none is left on screen that
		// Hide and Remove can no longer reach.
		ApplovinMax_Banner_Remove();
		RunnerActivity.ViewHandler.post(new Runnable(){				
        		@Override
       			public void run(){
        			
        			// The view is created inside the runnable, so adView stays null until this
        			// runs; a Hide posted before it finds no banner.
        			adView = new MaxAdView( RunnerJNILib.extOptGetString("ApplovinMAX", "Android_BANNER"),  activity );
        			adView.setListener( new BannerCallback() );
        			        			
        			// FrameLayout.LayoutParams takes raw pixels, so the banner's 90 dp are
        			// converted with the screen density.
        			int height = (int) (90 * activity.getResources().getDisplayMetrics().density);
				// At density 2.0 the height is 180 px and at 1.5 it is 135 px; the int cast drops
				// any fraction, and the width fills the parent.
				FrameLayout.LayoutParams params = new		FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, height ); 
				
				if (bottom > 0)
					params.gravity = Gravity.BOTTOM;
				else
					params.gravity = Gravity.TOP;
				
				adView.setLayoutParams( params );
        			adView.setBackgroundColor(Color.TRANSPARENT);
        			
        			                        	
				// The banner is appended to the activity's root content view after the game's own
				// views, so it draws above them.
				final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);		
				contentView.addView(adView);
        			
        			// Loading starts only once the view is attached; the outcome arrives as an
        			// onAdLoaded or onAdLoadFailed event.
        			adView.loadAd();
				
			}
		});                 	
	}
	
	/**
	 * removeFromScreen >= 0.5 sets GONE, so the banner takes no layout space; below that, as with
	 * 0 or 0.4, it becomes visible again. With no banner the call does nothing.
	 */
	public void ApplovinMax_Banner_Hide(final double removeFromScreen)
	{
		RunnerActivity.ViewHandler.post( new Runnable(){
			public void run(){
						
				if (adView != null) {
					
					if (removeFromScreen >= 0.5) 
					{
						adView.setVisibility(View.GONE);					
                			} else {
                    				adView.setVisibility(View.VISIBLE);					
                			}
                		}
			}
		});
	}
	
	/**
	 * Detaches the banner from the content root, destroys it and clears the field, all on
	 * ViewHandler; with no banner it does nothing, so repeated calls are harmless.
	 */
	public void ApplovinMax_Banner_Remove() {
	
		RunnerActivity.ViewHandler.post( new Runnable() {	
				public void run() {
					if (adView != null) {
						
						final ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);		
						contentView.removeView(adView);
						adView.destroy();
						adView = null;						
					}					
		}});	
	}
	
	/**
	 * Forwards interstitial load, display, hide, click and both failure callbacks, each as an
	 * event with its own type string.
	 */
	private class InterstitialCallback implements MaxAdListener{
    		@Override
    		public void onAdLoaded(final MaxAd ad) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Interstitial_onAdLoaded");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  		
    		}

    		@Override
    		public void onAdDisplayed(final MaxAd ad) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Interstitial_onAdDisplayed");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  				            
    		}

    		@Override
    		public void onAdHidden(final MaxAd ad) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Interstitial_onAdHidden");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);
			
    		}

   		 @Override
   		public void onAdLoadFailed(final String adUnitId, final MaxError error) {

		int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
		RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Interstitial_onAdLoadFailed");
		attachErrorToCallback(error, dsMapIndex);
		RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  			
   		}

   		@Override
   		public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Interstitial_onAdDisplayFailed");
			attachErrorToCallback(error, dsMapIndex);
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  			
   		}

   		@Override
   		public void onAdClicked(final MaxAd ad) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Interstitial_onAdClicked");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  						
   		}
	}
	
	/**
	 * Forwards rewarded callbacks the same way. Video start and completion raise no events, and
	 * onUserRewarded sends only its type, without the reward's amount or label.
	 */
	private class RewardCallback implements MaxRewardedAdListener {
    @Override
    public void onAdLoaded(final MaxAd ad) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Rewarded_onAdLoaded");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  						
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Rewarded_onAdDisplayed");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  						
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Rewarded_onAdHidden");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  						
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Rewarded_onAdClicked");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  						
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {

		int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
		RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Rewarded_onAdLoadFailed");
		attachErrorToCallback(error, dsMapIndex);												  
		RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  			
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Rewarded_onAdDisplayFailed");
			attachErrorToCallback(error, dsMapIndex);	
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  						
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
			int dsMapIndex = 	RunnerJNILib.jCreateDsMap(null, null,  null);	
			RunnerJNILib.DsMapAddString(dsMapIndex, "type", "ApplovinMax_Rewarded_onUserRewarded");						  
			RunnerJNILib.CreateAsynEventWithDSMap(dsMapIndex, EVENT_OTHER_SOCIAL);  					
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad) {   	    
    }

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {
    }
	}
	
	/**
	 * The threshold is strictly above 0.5, so 1 mutes while 0.5 or 0 unmutes; this runs on the
	 * calling thread and changes the settings of the SDK instance for this activity.
	 */
	public void ApplovinMAX_MuteAds(double mute )
	{
		if (mute > 0.5)
		{
			AppLovinSdk.getInstance(activity).getSettings().setMuted( true );
		} else {
			AppLovinSdk.getInstance(activity).getSettings().setMuted( false );
		}
	}
	
	   /**
	    * Copies the MAX error's message and numeric code into the given map, with the code stored
	    * as a double; callers add these before raising the event.
	    */
	   private void attachErrorToCallback(MaxError maxError, int dsMapIndex)
    	{
		RunnerJNILib.DsMapAddString(dsMapIndex, "error_message", maxError.getMessage());
		RunnerJNILib.DsMapAddDouble(dsMapIndex, "error_code", maxError.getCode());		
    	}
}
