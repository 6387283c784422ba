/*
 * Stand-in for the ad service, which is not rebuilt here. It serves no ads: a banner load reports
 * failure and an interstitial closes at once.
 */
package asi.education.language.ultis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class AdManager {
    private static AdManager instance;
    private View bannerView;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadBanner(Activity activity, BannerAdListener listener) {
        if (bannerView == null) {
            bannerView = new View(activity.getApplicationContext());
        }
        listener.onAdFailedToLoad();
    }

    /**
     * Removes the banner view from any parent and returns it.
     */
    public View detachBannerView() {
        if (bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        return bannerView;
    }

    public void showInterstitialAd(Activity activity, Runnable onClosed) {
        onClosed.run();
    }
}
