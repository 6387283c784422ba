/*
 * ListView adapter whose items are phrase strings with "~"-separated fields: field 0 is the
 * meaning, shown and copied to the clipboard; field 1 is an optional pronunciation; field 2 is the
 * main text that is shown, searched and highlighted. filterPhrases edits the same list the adapter
 * was built on and keeps a full copy from its first call; it stores the query so bind can
 * highlight it. Each row's holder routes clicks: the row selects and expands the phrase and tells
 * the listener; the play icon asks the listener to play; the record icon opens RecordActivity; the
 * copy icon copies. The favorite icon toggles the phrase in a favorites list, read from
 * preferences as JSON in the constructor and saved back after every toggle.
 */
package asi.education.language.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import asi.education.language.R;
import asi.education.language.RecordActivity;
import asi.education.language.ultis.AppPreferences;
import asi.education.language.ultis.AppUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhraseAdapter extends ArrayAdapter {
    private final Context context;
    /**
     * The same list handed to ArrayAdapter, so changes made by filterPhrases change what getView
     * shows.
     */
    private List<String> phrases;
    /**
     * Full copy of the items, taken on the first filterPhrases call and used as the source for
     * every later filter.
     */
    private List<String> allPhrases;
    private PhraseListener listener;
    /**
     * Phrase whose row is expanded; set by a row click and compared with equals in bind.
     */
    public String selectedPhrase;
    /**
     * Last lowercased filter keyword; when empty, bind shows plain text without highlighting.
     */
    private String filterQuery;

    public PhraseAdapter(Context context, List<String> values) {
        super(context, 0, values);
        this.phrases = values;
        this.context = context;
        // Gson and the List<String> type token decode the stored favorites JSON; an empty or
        // missing string starts an empty list.
        gson = new Gson();
        listType = new StringListTypeToken().getType();
        prefs = new AppPreferences(context);
        String strFavorite = prefs.getFavorite();
        if (!TextUtils.isEmpty(strFavorite)) {
            favorites = gson.fromJson(strFavorite, listType);
        } else {
            favorites = new ArrayList<String>();
        }
    }

    private void bindHolder(PhraseViewHolder viewHolder, String phrase, int position) {
        viewHolder.bind(phrase, position);
    }

    public void filterPhrases(String keyword) {
        // The snapshot is taken only once. keyword must be non-null.
        if (allPhrases == null) {
            allPhrases = new ArrayList<>();
            allPhrases.addAll(phrases);
        }

        keyword = keyword.toLowerCase(Locale.getDefault());
        phrases.clear();
        filterQuery = keyword;

        // An empty keyword restores every item. Otherwise an item is kept when its field 2
        // contains the keyword in lower case, so "hel" keeps "x~y~Hello". Items with fewer than
        // three fields throw, are printed and left out.
        if (keyword.length() == 0) {
            phrases.addAll(allPhrases);
        } else {
            for (String phrase : allPhrases) {
                try {
                    String[] cols = phrase.split("~");
                    if (cols[2].toLowerCase(Locale.getDefault()).contains(keyword)) {
                        phrases.add(phrase);
                    }
                } catch (Exception e) {
                    System.out.println("Exception " + phrase);
                }
            }
        }

        // Redraws rows so both the new items and the highlight appear.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhraseViewHolder viewHolder;
        // A new row gets a holder stored as its tag; a recycled row reuses the holder in its tag,
        // so bind must reset every view it touches.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_phrase_item2, null);
            viewHolder = new PhraseViewHolder(context, convertView, listener);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (PhraseViewHolder) convertView.getTag();

        }
        // Passing position + 1 makes the shown index start at 1.
        bindHolder(viewHolder, phrases.get(position), position + 1);

        return convertView;
    }


    public void setListener(PhraseListener listener) {
        this.listener = listener;
    }

    public void highlightMatch(TextView tv, String text, String searchText) {
        // Matching ignores case and uses the first occurrence: text "Hello World" with search
        // "wor" gives startIndex 6 and endIndex 9.
        int startIndex = text.toLowerCase(Locale.US).indexOf(searchText.toLowerCase(Locale.US));
        int endIndex = startIndex + searchText.length();
        if (startIndex != -1) {
            try {
                Spannable sb = new SpannableString(text);
                // A single empty state set matches every view state, so the color list always
                // yields colorPrimaryDark.
                int[][] states = new int[][]{
                        new int[]{},
                };

                int[] colors = new int[]{
                        AppUtils.getColor(context, R.color.colorPrimaryDark),
                };

                ColorStateList myColorList = new ColorStateList(states, colors);

                // A null family keeps the font and -1 keeps the text size, so only weight and
                // color change on the matched range. If building the span fails, the plain text is
                // shown.
                sb.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, myColorList, null),
                        startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(sb);
            } catch (Exception e) {
                tv.setText(text);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * An inner class, so it reads the adapter's selectedPhrase, filterQuery, favorites, prefs and
     * gson. It lives in the row view's tag rather than in a RecyclerView.
     */
    public class PhraseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected Context context;
        private final LinearLayout rowLayout;
        protected LinearLayout detailsLayout;
        private View rootView;
        protected TextView wordText;
        protected TextView meaningText;
        protected TextView pronunciationText;
        protected TextView indexText;
        protected ImageView favoriteIcon;
        protected ImageView recordIcon;
        protected ImageView playIcon;
        protected ImageView copyIcon;
        private int position = -1;
        protected PhraseAdapter.PhraseListener listener;
        protected String phrase;

        public PhraseViewHolder(Context context, View rootView, PhraseAdapter.PhraseListener listener) {
            super(rootView);
            this.context = context;
            // The listener is captured here, so setListener must be called before rows are created
            // for their clicks to be reported.
            this.listener = listener;
            this.rootView = rootView;
            wordText = rootView.findViewById(R.id.wordText);
            pronunciationText = rootView.findViewById(R.id.pronunciationText);
            meaningText = rootView.findViewById(R.id.meaningText);
            indexText = rootView.findViewById(R.id.indexText);
            favoriteIcon = rootView.findViewById(R.id.favoriteIcon);
            // MULTIPLY tints the favorite icon with favoriteMaskColor.
            favoriteIcon.setColorFilter(ContextCompat.getColor(context, R.color.favoriteMaskColor), PorterDuff.Mode.MULTIPLY);
            recordIcon = rootView.findViewById(R.id.recordIcon);
            playIcon = rootView.findViewById(R.id.playIcon);
            copyIcon = rootView.findViewById(R.id.copyIcon);
            detailsLayout = rootView.findViewById(R.id.detailsLayout);
            rowLayout = rootView.findViewById(R.id.rowLayout);

            // The row and all four icons share onClick, which tells them apart by view id.
            rootView.setOnClickListener(this);
            favoriteIcon.setOnClickListener(this);
            recordIcon.setOnClickListener(this);
            playIcon.setOnClickListener(this);
            copyIcon.setOnClickListener(this);

        }

        public void bind(String phrase, int position) {
            this.position = position;
            this.phrase = phrase;
            // Both branches set the layout and background because the view may be recycled from
            // another phrase.
            if (phrase.equals(selectedPhrase)) {
                detailsLayout.setVisibility(View.VISIBLE);
                rowLayout.setBackgroundResource(R.drawable.drawable_selector_non_radius);
            } else {
                rowLayout.setBackgroundResource(R.drawable.drawable_selector);
                detailsLayout.setVisibility(View.GONE);
            }

            // bind needs at least three fields, since fields 1 and 2 are read outside the try
            // below; split drops trailing empty fields, so "m~~w" gives ["m", "", "w"], which
            // hides the pronunciation.
            String[] cols = this.phrase.split("~");

            indexText.setText(position + ". ");
            try {
                if (!TextUtils.isEmpty(filterQuery)) {
                    highlightMatch(wordText, cols[2], filterQuery);
                } else {
                    wordText.setText(cols[2]);
                }
            } catch (Exception e) {
                System.out.println("Exception " + this.phrase);
            }
            // With a pronunciation the meaning uses favoriteMaskColor; without one it is black.
            if (!TextUtils.isEmpty(cols[1])) {
                pronunciationText.setVisibility(View.VISIBLE);
                pronunciationText.setText(cols[1]);
                meaningText.setTextColor(AppUtils.getColor(context, R.color.favoriteMaskColor));
            } else {
                meaningText.setTextColor(AppUtils.getColor(context, R.color.colorBlack));
                pronunciationText.setVisibility(View.GONE);
            }

            // The meaning line is hidden when it equals the main text, so the same words are not
            // shown twice.
            if (cols[0].equals(cols[2])) {
                meaningText.setVisibility(View.GONE);
            } else {
                meaningText.setVisibility(View.VISIBLE);
            }
            meaningText.setText(cols[0]);

            // The icon state comes from the favorites list shared by all rows, which the favorite
            // click updates.
            if (AppUtils.containsItem(phrase, favorites)) {
                favoriteIcon.setImageResource(R.drawable.ic_favorite_mark);
            } else {
                favoriteIcon.setImageResource(R.drawable.ic_favorite_outline);
            }
        }

        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.copyIcon:
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    // Only field 0 goes to the clipboard.
                    ClipData clip = ClipData.newPlainText("phrase", phrase.split("~")[0]);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, "Copy to clipboard", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.playIcon:
                    if (listener != null) {
                        listener.onPlayClick(phrase);
                    }
                    break;
                case R.id.recordIcon:
                    Intent intent = new Intent(context, RecordActivity.class);
                    intent.putExtra("korean", phrase);
                    // NEW_TASK lets the start succeed when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case R.id.favoriteIcon:
                    // The icon changes at once, and the whole list is serialized and saved on
                    // every click, keeping preferences in step with favorites.
                    if (!AppUtils.containsItem(phrase, favorites)) {
                        favoriteIcon.setImageResource(R.drawable.ic_favorite_mark);
                        favorites.add(phrase);
                    } else {
                        favoriteIcon.setImageResource(R.drawable.ic_favorite_outline);
                        favorites.remove(phrase);
                    }
                    // save favorites
                    prefs.setFavorite(gson.toJson(favorites, listType));

                    break;
                default:
                    // Any other id, including the row itself, selects the phrase.
                    // notifyDataSetChanged rebinds visible rows so only this one stays expanded,
                    // then the listener, such as BaseSoundActivity, may play it.
                    selectedPhrase = phrase;
                    notifyDataSetChanged();
                    if (listener != null) listener.onPhraseSelected(phrase);
            }
        }
    }

    private final Gson gson;
    private final Type listType;

    private final AppPreferences prefs;
    /**
     * Raw list of phrase strings shared by every holder of this adapter.
     */
    private final List favorites;

    /**
     * Implemented by BaseSoundActivity: onPlayClick comes from the play icon and onPhraseSelected
     * from a row click.
     */
    public interface PhraseListener {
        void onPlayClick(String phrase);

        void onPhraseSelected(String phrase);
    }


}
