/*
 * Base for phrase-list screens that play audio for a phrase and show ads. A row click
 * (onPhraseSelected) or a play-icon click (onPlayClick) turns the phrase into a name with
 * buildAudioName. playPhrase then looks that name up among raw resources, and playRawResource
 * plays it through the one player field. releasePlayer frees that player before each new clip,
 * when stored audio finishes, and in onStop. onCreate must succeed first because it builds the
 * cipher used for names and the preferences. Subclasses must call setupToolbar after setting their
 * layout, so the ad container exists when onResume loads a banner.
 */
package asi.education.language;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import asi.education.language.adapter.PhraseAdapter;
import asi.education.language.ultis.AdManager;
import asi.education.language.ultis.AppPreferences;
import asi.education.language.ultis.AppUtils;
import asi.education.language.ultis.BannerAdListener;
import asi.education.language.ultis.PackedString;
import asi.education.language.ultis.TripleDesCipher;

import com.google.android.material.appbar.AppBarLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseSoundActivity extends AppCompatActivity  implements MediaPlayer.OnCompletionListener, PhraseAdapter.PhraseListener {
    /**
     * Looked up by setupAdContainer; while it is still null, loadAd does nothing.
     */
    protected LinearLayout adContainer;
    protected TextView emptyView;
    protected String title;
    protected Toolbar toolbar;
    protected ListView wordList;
    protected AppPreferences prefs;
    /**
     * The single active player; releasePlayer sets it back to null, so null means nothing is
     * loaded.
     */
    protected MediaPlayer player;
    protected MediaRecorder recorder = null;
    protected List words;
    protected String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ASI/";
    protected boolean soundEnabled = true;
    /**
     * Assigned in onCreate; buildAudioName depends on it, so audio names can only be built after
     * onCreate succeeds.
     */
    private TripleDesCipher keyEncoder;
    protected PhraseAdapter adapter;
    protected boolean autoPlay = true;
    protected boolean loadingSound = false;

    /**
     * Runs on every onResume, and only when online with a container present. The listener hides
     * the container if the banner fails and shows it once one loads; the detached banner view is
     * added right after the load request.
     */
    private void loadAd() {
        if (AppUtils.isOnline(this) && adContainer != null) {
            AdManager.getInstance().loadBanner(this, new BannerAdListener() {
                @Override
                public void onAdFailedToLoad() {
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
            adContainer.addView(AdManager.getInstance().detachBannerView());
        }
    }

    /**
     * Requested once per onCreate, only when online; the completion callback does nothing.
     */
    private void loadInterstitialAd() {
        if (AppUtils.isOnline(this)) {
            AdManager.getInstance().showInterstitialAd(this,
                    () -> {
                    });
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added here; returning true keeps the options menu enabled.
        return true;
    }


    /**
     * Configure AudioAttributes for player
     */
    private void configureAudioAttributes() {
        // Skips when there is no player, which happens after MediaPlayer.create returns null in
        // playRawResource.
        if (player != null) {
            AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
            audioAttributesBuilder
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);

            player.setAudioAttributes(audioAttributesBuilder.build());
        }
    }

    /**
     * Start play audio saved in the app's files directory
     *
     * @param audio audio name
     */
    private void playStoredAudio(String audio) {
        try {
            // This local path is the app's private files directory and hides the storagePath
            // field; e.g. audio "au12" resolves to <filesDir>/au12.mp3.
            String storagePath = getFilesDir().getPath() + "/";
            player = new MediaPlayer();
            player.setDataSource(storagePath + audio + ".mp3");
            // Registering this activity makes onCompletion release the player when the clip ends.
            player.setOnCompletionListener(this);
            // prepare blocks until the file is ready; a missing or unreadable file raises
            // IOException and shows the failure toast instead of playing.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Toast.makeText(this, getString(R.string.msg_fail_load_audio), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stop playing
     */
    private void stopPlayer() {
        releasePlayer();
    }


    /**
     * Start play audio from raw resources
     *
     * @param resId      audio resource id
     * @param completion listener
     */
    protected final void playRawResource(int resId, MediaPlayer.OnCompletionListener completion) {
        try {
            // The previous player, playing or finished, is released before its replacement is created.
            releasePlayer();

            Uri myUri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + resId);
            // create prepares the player itself and returns null on failure; start then throws,
            // the catch only logs, and player stays null. No completion listener is attached here,
            // so a finished clip stays allocated until the next play, a releasePlayer call or
            // onStop.
            player = MediaPlayer.create(this, myUri);
            configureAudioAttributes();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Build audio name from korean phrase
     *
     * @param korean phrase
     */
    protected String buildAudioName(String korean) {
        // Only the last "~" field is used, e.g. "a~b~c" gives "c"; a phrase with no "~" is used
        // whole.
        String[] fields = korean.split("~");
        korean = fields[fields.length - 1];
        // The field is encrypted, then "/", "+" and "=" are removed, the rest is lowercased and
        // trimmed, and "au" is prefixed, giving the name getRawResourceId looks up.
        korean = keyEncoder.encrypt(korean);
        korean = "au" + korean.replace("/", "").replace("+", "").replace("=", "").toLowerCase().trim();
        return korean;
    }

    /**
     * Get audio resource id
     *
     * @param myResourceName audio name
     * @return resource id
     */
    public int getRawResourceId(String myResourceName) {
        // getIdentifier returns 0 when no raw resource has this name; playPhrase treats 0 as
        // missing audio.
        return getResources().getIdentifier(myResourceName, "raw", this.getPackageName());
    }


    @Override
    public void onPlayClick(String korean) {
        // The play icon always plays; only a row click waits for the auto-play preference.
        String audioName = buildAudioName(korean);
        playPhrase(audioName);
    }


    /**
     * Setup ToolBar with Title
     *
     * @param title toolbar title
     */
    public void setupToolbar(String title) {
        // Must run after the content view is set: it needs app_bar_layout, toolbar, ad_container
        // and drawer_layout in the layout.
        this.title = title;
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.setBackgroundColor(AppUtils.getColor(this, R.color.colorPrimary));
        // offset the app bar by the status bar height
        appBarLayout.setPadding(0, AppUtils.getSystemDimension(this, "status_bar_height"), 0, 0);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar was just called; the up
        // arrow is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0f);
        setTitle(title);
        // Locates the ad container before onResume's loadAd needs it.
        setupAdContainer();
        applyWindowInsets();
    }

    protected void findViews() {
        wordList = findViewById(R.id.wordList);
        emptyView = findViewById(R.id.emptyView);
        // Keeps words non-null for subclasses; an existing list is left as it is.
        if (words == null) {
            words = new ArrayList();
        }
    }

    /**
     * Play a stored audio or stop playing
     */
    protected void playOrStop(boolean play, String audio) {
        if (play) {
            // play audio from files/
            playStoredAudio(audio);
        } else {
            stopPlayer();
        }
    }


    /**
     * Release player
     */
    protected final void releasePlayer() {
        // The null check lets this run repeatedly, e.g. from onCompletion and again from onStop;
        // clearing the field makes the next play create a fresh player.
        if (player != null) {
            player.reset();
            player.release();
            player.setOnCompletionListener(null);
            player = null;
        }
    }

    @Override
    public void onPhraseSelected(String phrase) {
        // A row click plays only while the auto-play preference is on.
        if (prefs.isAutoPlayAudio()) {
            String audioName = buildAudioName(phrase);
            playPhrase(audioName);
        }
    }

    /**
     * Play internal audio
     *
     * @param resourceName audio name
     */
    protected void playPhrase(String resourceName) {
        // Empty names are ignored. A name with no raw resource (id 0) plays nothing, and the toast
        // appears only while auto-play is on.
        if (!TextUtils.isEmpty(resourceName)) {
            int resId = getRawResourceId(resourceName);
            if (resId != 0) {
                playRawResource(resId, null);
            } else {
                if (prefs.isAutoPlayAudio()) {
                    Toast.makeText(this, "Sounds will be updated in next version!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Works with setDecorFitsSystemWindows(false) in onCreate, which lets content draw under the
     * system bars.
     */
    protected void applyWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.drawer_layout),
                (v, insets) -> {
                    // Honor the window's insets
                    Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                            | WindowInsetsCompat.Type.displayCutout());
                    // Top padding stays 0 because setupToolbar already pads the app bar by the
                    // status bar height. Left, right and bottom take the combined system bar and
                    // cutout insets, and returning CONSUMED keeps those insets from reaching child
                    // views.
                    v.setPadding(bars.left, 0, bars.right, bars.bottom);
                    return WindowInsetsCompat.CONSUMED;
                });
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Fires only for players from playStoredAudio, the only ones that register this listener.
        releasePlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in these steps is only logged, so fields assigned after the failing step
        // stay null.
        try {
            // draw edge to edge
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            // PackedString turns these values into the key string given to the cipher.
            long[] enData = {5367822877881399274L, 6149283276083407630L, 6265158717009230767L, -514955953653689293L};
            keyEncoder = new TripleDesCipher(new PackedString(enData).toString());
            prefs = new AppPreferences(this);
            loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity; super is still called for every item.
        if (item.getItemId() == android.R.id.home) { // back button
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAd();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops and frees any audio when the activity is no longer visible.
        releasePlayer();
    }

    /**
     * Looks the view up only once, so a subclass may assign adContainer itself beforehand.
     */
    protected void setupAdContainer() {
        if (adContainer == null) {
            adContainer = findViewById(R.id.ad_container);
        }
    }
}
