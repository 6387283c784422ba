package asi.education.language;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: does the host's part (starts the launcher) and prints its topics.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView topics = activity.findViewById(R.id.topicList);
        for (int i = 0; i < topics.getChildCount(); i++) {
            System.out.println(((TextView) topics.getChildAt(i).findViewById(R.id.wordText)).getText());
        }
    }
}
