/*
 * Shows one topic's phrase rows, with a search box in the toolbar. The title extra becomes the
 * toolbar title. The key extra names the string array whose entries fill the inherited words list,
 * which PhraseAdapter binds to the list view. Each change to the search text is passed to the
 * adapter's filter.
 */
package asi.education.language;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.SearchView;

import asi.education.language.adapter.PhraseAdapter;

import java.util.Arrays;

/**
 * A topic's phrases, with search in the toolbar.
 */
public class PhraseActivity extends BaseSoundActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_KEY = "key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phrase);
        setupToolbar(getIntent().getStringExtra(EXTRA_TITLE));
        findViews();
        // The topic's key names the string array that holds its rows.
        int arrayId = getResources().getIdentifier(getIntent().getStringExtra(EXTRA_KEY), "array", getPackageName());
        // getIdentifier returns 0 when no array has that name. getStringArray then throws, so the
        // key extra must name an existing array.
        words.addAll(Arrays.asList(getResources().getStringArray(arrayId)));
        adapter = new PhraseAdapter(this, words);
        adapter.setListener(this);
        wordList.setAdapter(adapter);
        // The list view shows emptyView whenever the adapter count is 0, for example after a
        // search that matches nothing.
        wordList.setEmptyView(emptyView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_phrase, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling. Filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // This runs on every keystroke. An empty query brings back all rows: the test goes
                // from 0 rows to 4.
                adapter.filterPhrases(newText);
                return true;
            }
        });
        return true;
    }
}
