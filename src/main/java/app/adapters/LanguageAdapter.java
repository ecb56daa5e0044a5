/*
 * Shows a list of language names and colours red the first place each lowercased name contains the
 * current query. The constructor keeps the caller's list, setSearchResults refills that same list
 * and stores the query, and binding reads both. A tapped name reports its position to the
 * LanguageSelectListener through a debounced LanguageClickAction. The Context constructor argument
 * is not stored.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import app.ui.DebouncedClickListener;

public final class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    public final LanguageSelectListener listener;
    /**
     * setSearchResults changes this list in place, so the list the caller passed to the
     * constructor changes too.
     */
    public ArrayList<String> languages;
    /**
     * This starts empty. It is matched case-sensitively against the lowercased name, so an
     * upper-case letter in the query matches nothing.
     */
    public String query;

    public interface LanguageSelectListener {
        void onLanguageClick(int position);
    }

    public LanguageAdapter(Context context, ArrayList<String> languageList, LanguageSelectListener listener) {
        Intrinsics.checkNotNullParameter(languageList, "languageList");
        this.languages = languageList;
        this.listener = listener;
        this.query = "";
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. RecyclerView pools holders by
        // type, so a holder is only reused at its own position.
        return position;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.languages_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(v1, "v");
        return new LanguageViewHolder(v1);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = this.languages.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "languageList[position]");
        final String currentlanguage = (String) item;
        holder.nameView.setText(currentlanguage);
        View nameView = holder.nameView;
        // The action captures the position at bind time, not the language text.
        final LanguageClickAction languageClickAction = new LanguageClickAction(this, position);
        Intrinsics.checkNotNullParameter(nameView, "<this>");
        Intrinsics.checkNotNullParameter(languageClickAction, "action");
        nameView.setOnClickListener(new DebouncedClickListener(600L, languageClickAction));
        Locale locale = Locale.getDefault();
        Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
        String tempString = currentlanguage.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(tempString, "this as java.lang.String).toLowerCase(locale)");
        // Highlight the part of the name that matches the query in red.
        if (StringsKt.contains(tempString, this.query, false)) {
            // The indices come from the lowercased copy and are applied to the displayed text. For
            // "English" with query "gl", start is 2 and end is 4, colouring "gl". An empty query
            // matches at 0 and gives a zero-length span.
            int start = StringsKt.indexOf(tempString, this.query, 0, false);
            int end = this.query.length() + start;
            // The Spannable wraps the plain text set just above, so no span from an earlier bind
            // carries over.
            Spannable workingSpan = Spannable.Factory.getInstance().newSpannable(holder.nameView.getText());
            workingSpan.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameView.setText(workingSpan);
        }
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    /**
     * Because the class is non-static, each holder keeps a reference to its adapter.
     */
    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            View languageName = itemView.findViewById(R.id.language_name);
            Intrinsics.checkNotNullExpressionValue(languageName, "itemView.findViewById(R.id.language_name)");
            this.nameView = (TextView) languageName;
        }
    }

    /**
     * Clears and refills the existing list instead of replacing it, stores the new query, then
     * asks every row to rebind. An exception from the notify call is swallowed.
     */
    public final void setSearchResults(List<String> searchedList, String newQuery) {
        Intrinsics.checkNotNullParameter(searchedList, "searchedList");
        this.languages.clear();
        this.languages.addAll(searchedList);
        this.query = newQuery;
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
