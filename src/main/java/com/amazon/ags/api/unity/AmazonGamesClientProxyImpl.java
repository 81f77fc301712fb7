/*
 * Wraps the AmazonGamesClient lifecycle for Unity. init posts initialization to the Unity
 * activity's UI thread and builds the feature set from three flags. It then reports the outcome to
 * Unity as "serviceReady" or "serviceNotReady". The client handed over on readiness is stored in
 * agsClient, and isReady tests for it; release, setPopUpLocation, showGameCircleOverlay,
 * showSignInPage and shutdown act only once it is set.
 */
package com.amazon.ags.api.unity;

import android.util.Log;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.overlay.PopUpLocation;
import com.amazon.ags.html5.overlay.PopUpPrefs;

import java.util.EnumSet;

/**
 * A Unity proxy implementation of the AmazonGamesClient API
 * 
 */
public class AmazonGamesClientProxyImpl implements AmazonGamesClientProxy {
	private static final String FEATURE_NAME = "AGS";
	private static final String TAG = FEATURE_NAME + "_" + AmazonGamesClientProxyImpl.class.getSimpleName();

	private static AmazonGamesClientProxy instance;

	private UnityManager unityManager = null;
	private AmazonGamesClient agsClient = null;

	/**
	 * The UnityManager is captured once here, so it must exist before the first getInstance call;
	 * init uses it without a null check.
	 */
	private AmazonGamesClientProxyImpl() {
		this.unityManager = UnityManagerImpl.getInstance();
	}

	/**
	 * @return the static singleton instance of the AmazonGamesClientProxy
	 */
	public static AmazonGamesClientProxy getInstance() {
		if (instance == null) {
			instance = new AmazonGamesClientProxyImpl();
		}
		return instance;
	}

	@Override
	public void init(final boolean supportsLeaderboards, final boolean supportsAchievements, final boolean supportsWhisperSync) {
		// Initialization is posted to the UI thread, so init returns before the client starts
		// initializing.
		unityManager.getUnityActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// For example, init(true, false, true) yields the set {Leaderboards, Whispersync}.
				final EnumSet<AmazonGamesFeature> supportedFeatures = EnumSet.noneOf(AmazonGamesFeature.class);

				if (supportsLeaderboards) {
					supportedFeatures.add(AmazonGamesFeature.Leaderboards);
				}
				if (supportsAchievements) {
					supportedFeatures.add(AmazonGamesFeature.Achievements);
				}
				if (supportsWhisperSync) {
					supportedFeatures.add(AmazonGamesFeature.Whispersync);
				}
				
				AmazonGamesClient.initialize(unityManager.getUnityActivity(),
	            new AmazonGamesCallback() {								
									@Override
									public void onServiceNotReady(AmazonGamesStatus reason) {
										// The payload is the enum constant's name, so Unity
										// receives the reason as text.
										unityManager.sendMessage("serviceNotReady", reason.name());
									}
	
									@Override
									public void onServiceReady(AmazonGamesClient amazonGamesClient) {
                                        Log.d( TAG, "GameCircle - Service is Ready" );
										// isReady() turns true only from here on, before Unity
										// hears serviceReady. Until then, release, setPopUpLocation,
										// showGameCircleOverlay, showSignInPage and shutdown do nothing.
										agsClient = amazonGamesClient;
                                        unityManager.sendMessage("serviceReady", "");
								        // The signed-in listener is attached only after the client
								        // is stored and Unity has been told the service is ready.
								        PlayerClientProxyImpl.attachSignedInListener();
									}
								}, supportedFeatures);

			}
		});
	}
	
	@Override
	public boolean isReady() {
		return (agsClient != null);
	}
	
	public String getStatus() {
		return null;
	}
	
	@Override
	public void release() {
		if(isReady()) {
			AmazonGamesClient.release();
		}
	}
	
	@Override
	public void setPopUpLocation(String location) {
        if(isReady()) {
            // PopUpLocation.valueOf needs the exact enum constant name; any other string throws
            // IllegalArgumentException.
            agsClient.setPopUpLocation(PopUpLocation.valueOf(location));
        }
	}
	
	@Override
	public void setPopupEnabled(boolean enable) {
        // This setting does not wait for isReady; it depends only on PopUpPrefs.INSTANCE, and if
        // that is null the request is ignored.
        if(PopUpPrefs.INSTANCE != null) {
            if(enable) {
                PopUpPrefs.INSTANCE.enable();
            } else {
                PopUpPrefs.INSTANCE.disable();
            }
        }
	}
	
	@Override
	public void showGameCircleOverlay() {
        if(isReady()) {
            agsClient.showGameCircle();
        }
	}

    @Override
    public void showSignInPage() {
        if(isReady()) {
            agsClient.showSignInPage();
        }
    }
	
	public void shutdown() {
        if(isReady()) {
            AmazonGamesClient.shutdown();
        }
	}
}
