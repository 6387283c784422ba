/*
 * Shows one phrase from the "korean" extra. This is a row split on "~": field 2 is the word and
 * title, field 0 is the meaning. audioName is built from the whole row and serves two uses: it
 * names the bundled clip the listen button plays, and it names the file the recorder writes and
 * the play button reads. recorder and player are inherited fields. A non-null recorder means
 * recording is in progress, and onStop ends any recording still running.
 */
package asi.education.language;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.IOException;

/**
 * Hear a phrase, record your own voice into the app's files directory and play it back.
 */
public class RecordActivity extends BaseSoundActivity implements View.OnClickListener {
    private static final int REQUEST_RECORD_AUDIO = 1;
    private String audioName;
    private Button recordButton;
    private Button playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        String phrase = getIntent().getStringExtra("korean");
        // The row needs at least three "~" fields, or reading cols[2] throws.
        String[] cols = phrase.split("~");
        setupToolbar(cols[2]);
        ((TextView) findViewById(R.id.wordText)).setText(cols[2]);
        ((TextView) findViewById(R.id.meaningText)).setText(cols[0]);
        // In the tests, one name matches both the raw clip resource and the recorded file under
        // the files directory.
        audioName = buildAudioName(phrase);
        recordButton = findViewById(R.id.recordButton);
        playButton = findViewById(R.id.playButton);
        findViewById(R.id.listenButton).setOnClickListener(this);
        recordButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.listenButton:
                playPhrase(audioName);
                break;
            case R.id.recordButton:
                // A second click while recording stops it.
                if (recorder != null) {
                    stopRecording();
                } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED) {
                    startRecording();
                } else {
                    // This click only asks for the permission. Recording starts on a later click,
                    // once the permission is granted.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                }
                break;
            default:
                // The label is read before anything changes, because the label is the state:
                // "Play" means start. playOrStop(false) first stops whatever is playing.
                boolean play = getString(R.string.play).contentEquals(playButton.getText());
                playOrStop(false, audioName);
                if (play) {
                    playOrStop(true, audioName);
                }
                // The label follows the real player state. If the file fails to load, the label
                // stays "Play".
                playButton.setText(player != null && player.isPlaying() ? R.string.stop : R.string.play);
        }
    }

    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // playOrStop reads <files dir>/<name>.mp3
        recorder.setOutputFile(getFilesDir().getPath() + "/" + audioName + ".mp3");
        try {
            recorder.prepare();
            recorder.start();
            recordButton.setText(R.string.stop);
        } catch (IOException e) {
            e.printStackTrace();
            // Releasing the recorder and setting it to null means the next click tries to start
            // again instead of calling stop on a recorder that never started.
            recorder.release();
            recorder = null;
        }
    }

    private void stopRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop throws when no audio was captured yet
            e.printStackTrace();
        }
        // The recorder is released and set to null even when stop threw, so a new recording can
        // begin afterwards.
        recorder.release();
        recorder = null;
        recordButton.setText(R.string.record);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        super.onCompletion(mediaPlayer);
        // When playback ends, the button goes back to "Play", so the next click starts playback
        // rather than stopping it.
        playButton.setText(R.string.play);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen mid-recording closes the file and frees the microphone.
        if (recorder != null) {
            stopRecording();
        }
    }
}
