/*
 * Starts MainActivity under Robolectric and checks that it shows three topic rows. It then checks
 * the title and icon of the second row. Clicking that row must start PhraseActivity with its title
 * and key as extras.
 */
package asi.education.language;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void listsTopicsWithIconsAndOpensTheClickedOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView topics = activity.findViewById(R.id.topicList);
        // Three rows means the topic_titles array has three entries.
        assertEquals(3, topics.getChildCount());
        View numbers = topics.getChildAt(1);
        assertEquals("Numbers", ((TextView) numbers.findViewById(R.id.wordText)).getText().toString());
        ImageView icon = numbers.findViewById(R.id.favoriteIcon);
        // The icon is compared against a literal resource id number, so this check depends on how
        // resource ids are assigned.
        assertEquals(0x7f0800e8, shadowOf(icon.getDrawable()).getCreatedFromResId());

        numbers.performClick();
        // Robolectric records the started intent instead of launching it, so its extras can be
        // read here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhraseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Numbers", started.getStringExtra(PhraseActivity.EXTRA_TITLE));
        assertEquals("numbers", started.getStringExtra(PhraseActivity.EXTRA_KEY));
    }
}
