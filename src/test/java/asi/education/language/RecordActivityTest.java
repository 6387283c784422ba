/*
 * Robolectric tests for RecordActivity, opened from the record icon on the first Greetings row.
 * They check the listen button's clip and the permission gate on recording. They also check the
 * recorder's output file, the Record/Stop and Play/Stop toggles, and the message shown when there
 * is no recording to play.
 */
package asi.education.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    private RecordActivity activity;
    private String recording;

    /** Opens the Record screen for the greetings' first row through its record icon. */
    @Before
    public void setUp() {
        // The phrase screen is opened through MainActivity, and the record icon's intent carries
        // the row to RecordActivity.
        PhraseActivity phrases = PhraseActivityTest.openTopic(0).get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) phrases.findViewById(R.id.wordList)).getChildAt(0).findViewById(R.id.recordIcon).performClick();
        activity = Robolectric.buildActivity(RecordActivity.class, shadowOf(phrases).getNextStartedActivity()).setup().get();
        // The recording path is in the files directory and uses the same name as the row's raw
        // clip.
        recording = activity.getFilesDir().getPath() + "/au2ieqoyeufgqg6rkbv72msa.mp3";
    }

    private Button button(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void listensRecordsOnlyWithPermissionAndPlaysBack() {
        // Fake media info lets both the clip and the recording prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        assertEquals("안녕하세요", ((TextView) activity.findViewById(R.id.wordText)).getText().toString());
        button(R.id.listenButton).performClick();
        assertEquals(PhraseActivityTest.raw(activity, R.raw.au2ieqoyeufgqg6rkbv72msa), shadowOf(activity.player).getDataSource());

        button(R.id.recordButton).performClick();
        // Without permission the click only requests RECORD_AUDIO and creates no recorder.
        assertNull(activity.recorder);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once the permission is granted, the same button starts recording into the expected file
        // and its label changes to Stop.
        button(R.id.recordButton).performClick();
        ShadowMediaRecorder recorder = shadowOf(activity.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(recording, recorder.getOutputPath());
        assertEquals("Stop", button(R.id.recordButton).getText().toString());
        button(R.id.recordButton).performClick();
        // Clicking again stops the recording and clears the recorder.
        assertNull(activity.recorder);

        button(R.id.playButton).performClick();
        // The play button reads back the file that was just recorded.
        assertEquals(DataSource.toDataSource(recording), shadowOf(activity.player).getDataSource());
        assertTrue(activity.player.isPlaying());
        assertEquals("Stop", button(R.id.playButton).getText().toString());
        button(R.id.playButton).performClick();
        // Clicking play again stops playback and sets the player to null.
        assertNull(activity.player);
    }

    @Test
    public void playBeforeRecordingShowsMessage() {
        // No recording yet: opening the file fails, as MediaPlayer does on a missing file.
        ShadowMediaPlayer.addException(DataSource.toDataSource(recording), new FileNotFoundException(recording));
        button(R.id.playButton).performClick();
        assertEquals(activity.getString(R.string.msg_fail_load_audio), ShadowToast.getTextOfLatestToast());
        // Loading failed, so the label stays "Play" and the next click tries again.
        assertEquals("Play", button(R.id.playButton).getText().toString());
    }
}
