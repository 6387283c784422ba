/*
 * Robolectric tests for PhraseActivity. setUp opens the first topic the way a user would, and
 * fakes media info so audio can prepare and finish. The tests cover row layout and window insets,
 * search filtering and highlighting, row expansion and playback, toasts, the clipboard, favorites
 * that persist across relaunch, and the banner container. openTopic and raw are shared with
 * RecordActivityTest.
 */
package asi.education.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PhraseActivityTest {
    private ActivityController<PhraseActivity> controller;
    private PhraseActivity activity;

    /** Opens a topic as the launcher does, by clicking it. */
    static ActivityController<PhraseActivity> openTopic(int position) {
        // The topic is opened by clicking it in MainActivity, so the intent carries the same
        // extras a real user would produce.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.topicList)).getChildAt(position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(PhraseActivity.class, intent).setup();
    }

    /** The raw audio resources play; each test checks which one. */
    static DataSource raw(Context context, int resId) {
        // A raw resource is addressed by its numeric id in an android.resource URI. This matches
        // the data source the player is given.
        return DataSource.toDataSource(context, Uri.parse("android.resource://asi.education.language/raw/" + resId));
    }

    @Before
    public void setUp() {
        // Every source reports a 300 ms duration, so players can prepare. Idling the looper for
        // 300 ms then completes playback.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // Topic 0 is Greetings.
        controller = openTopic(0);
        activity = controller.get();
    }

    private View row(int position) {
        // The looper is idled so the list has laid out its rows before a child is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) activity.findViewById(R.id.wordList)).getChildAt(position);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNumberedRowsUnderToolbarWithBackArrow() {
        assertEquals("Greetings", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("1. ", text(row(0), R.id.indexText));
        assertEquals("안녕하세요", text(row(0), R.id.wordText));
        assertEquals("annyeonghaseyo", text(row(0), R.id.pronunciationText));
        assertEquals("Hello", text(row(0), R.id.meaningText));
        // Row 1 has no pronunciation and row 3 has no meaning, so those fields are hidden.
        assertEquals(View.GONE, row(1).findViewById(R.id.pronunciationText).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.meaningText).getVisibility());
        assertEquals(View.GONE, row(3).findViewById(R.id.meaningText).getVisibility());

        View root = activity.findViewById(R.id.drawer_layout);
        ViewCompat.dispatchApplyWindowInsets(root, new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(1, 2, 3, 4)).build());
        assertEquals(1, root.getPaddingLeft());
        // The left, right and bottom system-bar insets become root padding, but the top inset does
        // not.
        assertEquals(0, root.getPaddingTop());
        assertEquals(3, root.getPaddingRight());
        assertEquals(4, root.getPaddingBottom());

        // The toolbar's home arrow finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchKeepsAndBoldsMatchesShowsEmptyViewAndRestores() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        ListView list = activity.findViewById(R.id.wordList);

        search.setQuery("안녕히", false);
        // Only one Greetings row contains the query text.
        assertEquals(1, list.getAdapter().getCount());
        Spanned word = (Spanned) ((TextView) row(0).findViewById(R.id.wordText)).getText();
        TextAppearanceSpan bold = word.getSpans(0, word.length(), TextAppearanceSpan.class)[0];
        assertEquals(0, word.getSpanStart(bold));
        // The match is highlighted over exactly the three query characters, starting at 0.
        assertEquals(3, word.getSpanEnd(bold));

        search.setQuery("xyz", false);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyView).getVisibility());

        search.setQuery("", false);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void rowClickExpandsOnlyThatRowAndPlaysItsAudio() {
        // Clicking the second row collapses the first, so only one row is expanded at a time. That
        // row's raw clip also starts playing.
        row(0).performClick();
        row(1).performClick();
        assertEquals(View.GONE, row(0).findViewById(R.id.detailsLayout).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.detailsLayout).getVisibility());
        assertEquals(raw(activity, R.raw.au819kpoek90sc43xcgkjpuw), shadowOf(activity.player).getDataSource());
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void rowWithoutAudioShowsToast() {
        // Row 2 of topic 2 has no audio, so no player is created and a toast is shown instead.
        activity = openTopic(2).get();
        row(2).performClick();
        assertNull(activity.player);
        assertEquals("Sounds will be updated in next version!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playIconPlaysWithoutAutoPlayFreesTheFinishedClipAndLeavingTheScreenStopsIt() {
        // Auto-play is turned off in the same preferences file that AppPreferences reads.
        activity.getSharedPreferences("asi_language_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("auto_play_audio", false).commit();
        row(0).findViewById(R.id.playIcon).performClick();
        MediaPlayer finished = activity.player;
        assertTrue(finished.isPlaying());
        // Advancing 300 ms lets the first clip finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        row(2).findViewById(R.id.playIcon).performClick();
        // Starting a second clip leaves the finished player in the END state, meaning it has been
        // released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
        assertEquals(raw(activity, R.raw.auzmlnrkqj9nlyvlfm5qzwktnqa8hpqpi5), shadowOf(activity.player).getDataSource());
        // Pausing and stopping the screen releases the player and sets it to null.
        controller.pause().stop();
        assertNull(activity.player);
    }

    @Test
    public void copyIconPutsTheMeaningOnTheClipboard() {
        row(0).findViewById(R.id.copyIcon).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy icon puts the row's meaning, not its word, on the clipboard.
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoriteMarkSurvivesRedrawAndRestartAndUnmarks() {
        row(0).findViewById(R.id.favoriteIcon).performClick();
        // Clicking another row redraws the list, which shows that the mark is kept in data and not
        // only in the view.
        row(1).performClick();
        assertEquals(R.drawable.ic_favorite_mark, icon(row(0)));
        assertEquals(R.drawable.ic_favorite_outline, icon(row(1)));

        // Reopening the topic builds a new activity, so the mark must come from stored
        // preferences.
        activity = openTopic(0).get();
        assertEquals(R.drawable.ic_favorite_mark, icon(row(0)));
        row(0).findViewById(R.id.favoriteIcon).performClick();
        row(1).performClick();
        assertEquals(R.drawable.ic_favorite_outline, icon(row(0)));
    }

    private int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.favoriteIcon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bannerContainerHidesWhenNoAdLoads() {
        View container = activity.findViewById(R.id.ad_container);
        // AdManager.loadBanner reports failure, so the container stays hidden.
        assertEquals(View.GONE, container.getVisibility());
        controller.pause().resume();
        // After a resume the container holds exactly one child, the banner view attached again.
        assertEquals(1, ((android.view.ViewGroup) container).getChildCount());
    }
}
