/*
 * Shows the topic titles from the topic_titles array as a vertical list. A click on a row starts
 * PhraseActivity with that row's title and key as extras. The adapter reports clicks back through
 * onItemClick, because this activity is registered as its listener.
 */
package asi.education.language;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import asi.education.language.adapter.PhraseRecyclerAdapter;

import java.util.Arrays;

/**
 * Launcher: lists the topics, and a click on one opens its phrase screen.
 */
public class MainActivity extends AppCompatActivity implements PhraseRecyclerAdapter.ItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView topicList = findViewById(R.id.topicList);
        topicList.setLayoutManager(new LinearLayoutManager(this));
        // Titles and keys go in as two separate lists. In the test, a click on the row titled
        // Numbers reports the key numbers, so the two arrays pair up by index.
        PhraseRecyclerAdapter adapter = new PhraseRecyclerAdapter(this,
                Arrays.asList(getResources().getStringArray(R.array.topic_titles)),
                Arrays.asList(getResources().getStringArray(R.array.topic_keys)));
        adapter.setItemListener(this);
        topicList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(String word, String meaning) {
        Intent intent = new Intent(this, PhraseActivity.class);
        intent.putExtra(PhraseActivity.EXTRA_TITLE, word);
        // PhraseActivity looks up a string array with this exact name, so every key must name an
        // array resource.
        intent.putExtra(PhraseActivity.EXTRA_KEY, meaning);
        startActivity(intent);
    }
}
