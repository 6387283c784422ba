/*
 * A banner load reports either success or failure through these two callbacks.
 */
package asi.education.language.ultis;

public interface BannerAdListener {
    void onAdLoaded();

    void onAdFailedToLoad();
}
