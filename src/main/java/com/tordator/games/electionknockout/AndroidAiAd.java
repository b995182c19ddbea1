/*
 * Provides the Android side of AiswAd, built on a Google Mobile Ads interstitial. initializeAds
 * sets the unit and a close listener once and requests the first ad. runRegisteredAd shows the ad
 * when ads are enabled and one is loaded, and otherwise starts a load. Closing an ad requests the
 * next one and raises mTransitionToGameScreen on the game context. Every ad call is posted through
 * the launcher's runOnUiThread. The store methods open a store page, falling back to a web URL.
 */
package com.tordator.games.electionknockout;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tordator.core.AiswGame;
import com.tordator.core.interfaces.AiswAd;
import com.badlogic.gdx.utils.reflect.Method;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidAiAd implements AiswAd
{
	private InterstitialAd                  mInterstitialAd;
	private AndroidLauncher                 mAndroidLauncher;
	private boolean                         mIsLoaded;
	private boolean                         mAdsInitialized;
	/**
	 * This is not set in the constructor, so it is false until setAdsEnabled(true), and until then
	 * runRegisteredAd does nothing.
	 */
	private boolean                         mAdsEnabled;
	private ElectionKnockout                mGame;
	
	public AndroidAiAd(AndroidLauncher androidLauncher, ElectionKnockout game)
	{
		mInterstitialAd = new InterstitialAd(androidLauncher);
		mAndroidLauncher     = androidLauncher;
		mGame                = game;
		mIsLoaded            = false; 
		mAdsInitialized      = false;
	}
	
	@Override
	public void initializeAds(ElectionKnockout game)
	{
		// The guard means later calls add no second listener and make no extra load request.
		if (mAdsInitialized == false)
		{
			mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		      
		    mInterstitialAd.setAdListener(new AdListener() 
		    {		    	
		    	@Override
		    	public void onAdClosed() 
		        {
		          // Reloading on close means the next show can find an ad ready; the listener then
		          // flags the shared context through the game passed to the constructor.
		          requestNewInterstitial();
		          mGame.mGameContext.mTransitionToGameScreen = true;
		        }
	    	});
	      
		    requestNewInterstitial();
		    
		    mAdsInitialized = true;
		}
	}
	
	public void setAdsEnabled (boolean enable)
	{
		mAdsEnabled = enable;
	}
	
	public boolean getAdsEnabled ()
	{
		return (mAdsEnabled);
	}
	
	@Override
	public void registerAd (String name, String animationURL, Method callbackFn)
	{
		// Android implementation of Ai Ad does not support this method.
	}
	
	@Override
	public void runRegisteredAd (AiswGame game)
	{
		if (getAdsEnabled())
		{
		    try 
		    {
		    	// From a non-UI thread, runOnUiThread only queues the Runnable, so the show or
		    	// load happens after this method returns. When no ad is loaded yet, this call
		    	// shows nothing and only starts a load.
		    	mAndroidLauncher.runOnUiThread(new Runnable() 
	    		{
	    			public void run()
			        {
	    				if (mInterstitialAd.isLoaded()) 
	    				{
	    					mInterstitialAd.show();
	    				} 
	    				else 
	    				{
	    					AdRequest interstitialRequest = new AdRequest.Builder()
	    					.build();
	    					mInterstitialAd.loadAd(interstitialRequest);
	    				}
	    			}
	    		});
		    } catch (Exception e)
		    {
		    	// Swallow the exception
		    }
		}
	}	
	@Override
	public void removeRegisteredAd()
	{
		// Android implementation of Ai Ad does not support this method.
	}
	@Override
	public void endRegisteredAd(AiswGame game)
	{
		// Android implementation of Ai Ad does not support this method.
	}
	@Override
	public boolean getAdsLoaded ()
	{		
		try 
	    {
			// From a non-UI thread the Runnable is only queued, so the value returned comes from
			// an earlier completed check. It stays false until one has run.
			mAndroidLauncher.runOnUiThread(new Runnable() 
    		{
    			public void run()
		        {
    				if (mInterstitialAd.isLoaded()) 
    				{
    					mIsLoaded = true;
    				}
    				else
    				{
    					mIsLoaded = false;
    				}
    			}
    		});
	    } catch (Exception e)
	    {
	    	mIsLoaded = false;
	    }
		 
		return (mIsLoaded);
	}  
	
	private void requestNewInterstitial()
	{
	    try 
	    {
			mAndroidLauncher.runOnUiThread(new Runnable() 
    		{
    			public void run()
		        {
			      AdRequest interstitialRequest = new AdRequest.Builder()
			          .build();
  			      mInterstitialAd.loadAd(interstitialRequest);
    			}
    		});
	    } catch (Exception e)
	    {
	    	// Swallow the exception
	    }
	}
    
  
  /**
   * The package name comes from the app context, so this opens the store page of this app. The
   * market scheme needs a store app; if none handles it, the http URL is tried, and a second
   * failure is ignored.
   */
  public void sendToRate ()
  {
	    try
	    {
	    	mAndroidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, 
	    		    Uri.parse("market://details?id=" + mAndroidLauncher.getApplicationContext().getPackageName())));
	    }
	    catch (android.content.ActivityNotFoundException anfe)
	    {
	    	try
			{
	    		mAndroidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, 
	    			    Uri.parse("http://play.google.com/store/apps/details?id=" + mAndroidLauncher.getApplicationContext().getPackageName())));
			}
			catch (android.content.ActivityNotFoundException anff)
			{
			}
	    }
  }
  
  public void sendToSuggestedApp()
  {
	    Uri uri = Uri.parse("market://details?id=com.tordator.games.trumpVsAliens.android");
	    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
	    // These flags open the store as a separate task and document that is not kept in the back
	    // stack.
	    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
	            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
	            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	    
	    try 
	    {
	    	mAndroidLauncher.startActivity(goToMarket);
	    } 
	    catch (ActivityNotFoundException e) 
	    {
	    	// Unlike in sendToRate, this fallback has no catch, so an ActivityNotFoundException
	    	// here reaches the caller.
	    	mAndroidLauncher.startActivity(new Intent(Intent.ACTION_VIEW, 
	    		    Uri.parse("http://play.google.com/store/apps/details?id=com.tordator.games.trumpVsAliens.android")));
	   }
  }

}
