/*
 * RecyclerView adapter that shows one row per entry of words, pairing it with the meaning at the
 * same position and the icon at the same index of iconResIds. Rows are sized from the screen: a
 * bottom margin of one twentieth of the screen height and a square icon one sixth of the screen
 * width. Binding sets only the word and icon; a click passes the row's word and meaning to the
 * ItemClickListener.
 */
package asi.education.language.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import asi.education.language.R;
import asi.education.language.ultis.AppUtils;

import java.util.List;

public class PhraseRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * words and meanings are parallel lists; meanings and iconResIds need an entry for every index
     * of words.
     */
    private List words;
    private List meanings;
    private Context context;
    private ItemClickListener itemListener;

    public PhraseRecyclerAdapter(Context context, List words, List meanings) {
        this.words = words;
        this.meanings = meanings;
        this.context = context;
    }

    private void bindHolder(BasePhraseHolder basePhraseHolder, String word, String meaning, int iconResId) {
        basePhraseHolder.bind(word, meaning, iconResId);
    }

    /**
     * Holders capture the listener when created, so set it before the first rows are laid out.
     */
    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        // A null words list gives an empty list instead of an exception.
        if (words == null) {
            return 0;
        }
        return words.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions give 0 and odd ones 2, e.g. position 5 gives 2; onCreateViewHolder
        // inflates the same layout for both.
        return (position % 2) * 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final String word = (String) words.get(position);
        String meaning = (String) meanings.get(position);
        int iconResId = iconResIds[position];
        // The cast holds because onCreateViewHolder creates only PhraseHolder instances.
        bindHolder((PhraseHolder) holder, word, meaning, iconResId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.row_phrase_flat_item, parent, false);
        return new PhraseRecyclerAdapter.PhraseHolder(context, v, itemListener);
    }

    public interface ItemClickListener {
        void onItemClick(String word, String meaning);
    }

    public class PhraseHolder extends BasePhraseHolder {

        public PhraseHolder(Context context, View rootView, ItemClickListener listener) {
            super(context, rootView, listener);
        }
    }

    public abstract class BasePhraseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected Context context;
        protected TextView wordText;
        protected TextView pronunciationText;
        protected TextView meaningText;
        protected ImageView iconView;
        protected ItemClickListener listener;

        protected String word;
        protected String meaning;

        /**
         * context must be an Activity, since it is cast to one to read the screen size.
         */
        public BasePhraseHolder(Context context, View rootView, ItemClickListener listener) {
            super(rootView);
            this.context = context;
            this.listener = listener;

            wordText = rootView.findViewById(R.id.wordText);
            pronunciationText = rootView.findViewById(R.id.pronunciationText);
            meaningText = rootView.findViewById(R.id.meaningText);
            // The icon view is the one with the favoriteIcon id in the row layout.
            iconView = rootView.findViewById(R.id.favoriteIcon);

            int screenHeight = AppUtils.getScreenHeight((Activity) context);
            int screenWidth = AppUtils.getScreenWidth((Activity) context);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // E.g. a 2000 px tall screen gives a 100 px gap below each row.
            lp.bottomMargin = screenHeight / 20;
            rootView.setLayoutParams(lp);

            // E.g. a 1080 px wide screen gives a 180 by 180 px icon, centered horizontally.
            LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(screenWidth / 6, screenWidth / 6);
            lpIcon.gravity = Gravity.CENTER_HORIZONTAL;
            iconView.setLayoutParams(lpIcon);
            rootView.setOnClickListener(this);
        }


        public void bind(String word, String meaning, int iconResId) {
            this.meaning = meaning;
            this.word = word;
            // meaning is stored only for the click and is not displayed.
            wordText.setText(word);
            iconView.setImageResource(iconResId);
        }

        @Override
        public void onClick(final View view) {
            if (listener != null) {
                listener.onItemClick(word, meaning);
            }
        }
    }


    /**
     * Entry i is passed to setImageResource for row i.
     */
    private final int[] iconResIds = new int[]{2131230905, 2131230952, 2131230920, 2131230933, 2131230965,
            2131230935, 2131230928, 2131230948, 2131230966, 2131230941, 2131230927, 2131230942, 2131230937,
            2131230959, 2131230946, 2131230922, 2131230958, 2131230963, 2131230925, 2131230902, 2131230917,
            2131230961, 2131230898, 2131230955, 2131230979, 2131230940, 2131230960, 2131230916, 2131230944,
            2131230971, 2131230910, 2131230980, 2131230951, 2131230976, 2131230926, 2131230957, 2131230977,
            2131230914, 2131230907, 2131230934, 2131230900, 2131230908, 2131230923, 2131230973, 2131230921,
            2131230947, 2131230926, 2131230932, 2131230924, 2131230909, 2131230941, 2131230912, 2131230939,
            2131230950, 2131230915, 2131230956, 2131230913, 2131230972, 2131230970, 2131230968, 2131230964,
            2131230978, 2131230928, 2131230953, 2131230911, 2131230949, 2131230943, 2131230906, 2131230929,
            2131230899, 2131230936, 2131230954, 2131230904, 2131230945, 2131230971, 2131230917, 2131230918,
            2131230903, 2131230962, 2131230903, 2131230916, 2131230919, 2131230904, 2131230932, 2131230930,
            2131230952, 2131230954, 2131230916, 2131230924, 2131230930, 2131230901, 2131230916
    };
}
