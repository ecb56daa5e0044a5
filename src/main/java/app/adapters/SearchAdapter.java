/*
 * Shows one kind of search result at a time (songs, playlists or artists) in item_song_layout
 * rows. The first match of the query in each title is coloured, and a tapped result is passed to a
 * SearchItemListener. setSearchResults replaces the items and the query and rebinds all rows.
 * onBindViewHolder picks the row format from the type of the first item, so every item must share
 * that type, or the cast at that position throws ClassCastException. Song rows also start a
 * SearchSongLoader with the song, adapter and holder; playlist and artist rows show a fixed
 * musicnote image. Every row gets a debounced SearchClickAction tied to its bound position.
 */
package app.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import model.Artist;
import model.Playlist;
import model.SongModel;

import app.ui.DebouncedClickListener;

public final class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SongViewHolder> {
    /**
     * This is null until the first holder is created, then holds the parent's context.
     */
    public Context context;
    public final SearchItemListener listener;
    /**
     * The adapter owns this list; setSearchResults copies entries into it instead of keeping the
     * caller's list.
     */
    public List<Object> items;
    /**
     * This starts empty. It is matched case-sensitively against lowercased titles and names, so an
     * upper-case letter in the query never matches.
     */
    public String query;

    public static final class SongViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView artistView;
        public final ImageView menuButton;
        public final ImageView imageView;

        public SongViewHolder(View itemView) {
            super(itemView);
            View songName = itemView.findViewById(R.id.song_name);
            Intrinsics.checkNotNullExpressionValue(songName, "itemView.findViewById(R.id.song_name)");
            this.titleView = (TextView) songName;
            View artistName = itemView.findViewById(R.id.artist_name);
            Intrinsics.checkNotNullExpressionValue(artistName, "itemView.findViewById(R.id.artist_name)");
            this.artistView = (TextView) artistName;
            View dialogButton = itemView.findViewById(R.id.dialog_button);
            Intrinsics.checkNotNullExpressionValue(dialogButton, "itemView.findViewById(R.id.dialog_button)");
            this.menuButton = (ImageView) dialogButton;
            View imgView = itemView.findViewById(R.id.img_view);
            Intrinsics.checkNotNullExpressionValue(imgView, "itemView.findViewById(R.id.img_view)");
            this.imageView = (ImageView) imgView;
        }
    }

    public interface SearchItemListener {
        void onItemClick(Object obj);
    }

    public SearchAdapter(SearchItemListener listener) {
        this.listener = listener;
        this.items = new ArrayList<>();
        this.query = "";
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf\u2026ng_layout, parent, false)");
        // The field is overwritten on every holder creation with the same parent's context.
        this.context = parent.getContext();
        return new SongViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The menu button stays hidden for every result type.
        holder.menuButton.setVisibility(View.GONE);
        // The type of the first item decides how every row is shown.
        Object firstItem = CollectionsKt.firstOrNull(this.items);
        // If the first item is none of the three types, only the menu button and the click
        // listener are set, and the row keeps whatever text and image its holder last showed.
        if (firstItem instanceof SongModel) {
            SongModel currentSong = (SongModel) this.items.get(position);
            holder.titleView.setText(currentSong.title);
            holder.artistView.setText(currentSong.artist);
            holder.menuButton.setVisibility(View.GONE);
            // A new SearchSongLoader is created and started on every bind, including rebinds of
            // the same song.
            new SearchSongLoader(currentSong, this, holder).start();
            String title = currentSong.title;
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            // A null title throws here, even though setText above accepts null.
            String tempString = title.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(tempString, "this as java.lang.String).toLowerCase(locale)");
            // Highlight the part of the title that matches the query.
            if (StringsKt.contains(tempString, this.query, false)) {
                int start = StringsKt.indexOf(tempString, this.query, 0, false);
                int end = this.query.length() + start;
                Spannable workingSpan = Spannable.Factory.getInstance().newSpannable(holder.titleView.getText());
                // The span is applied only when the displayed text sorts at or before the
                // lowercased title. For "Hello" against "hello", 'H' (72) minus 'h' (104) gives
                // -32, so the title is coloured; an already-lowercase title compares equal and is
                // coloured too.
                int result = workingSpan.toString().compareTo(tempString);
                if (result <= 0) {
                    try {
                        // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge of
                        // the match is not coloured.
                        workingSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorSecondary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                    }
                }
                // The title is replaced with the Spannable copy even when no span was added.
                holder.titleView.setText(workingSpan);
            }
        } else if (firstItem instanceof Playlist) {
            Playlist playlist = (Playlist) this.items.get(position);
            holder.titleView.setText(playlist.getName());
            // Playlist rows show the plain songs string with no count, unlike artist rows.
            holder.artistView.setText(holder.itemView.getContext().getString(R.string.songs));
            holder.menuButton.setVisibility(View.GONE);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.imageView.setImageResource(R.drawable.musicnote);
            String playlistName = playlist.getName();
            Locale locale2 = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
            String tempString2 = playlistName.toLowerCase(locale2);
            Intrinsics.checkNotNullExpressionValue(tempString2, "this as java.lang.String).toLowerCase(locale)");
            if (StringsKt.contains(tempString2, this.query, false)) {
                int start2 = StringsKt.indexOf(tempString2, this.query, 0, false);
                int end2 = this.query.length() + start2;
                Spannable workingSpan2 = Spannable.Factory.getInstance().newSpannable(holder.titleView.getText());
                // Lowercasing can change a string's length, so the match end may exceed the
                // displayed text. setSpan would throw IndexOutOfBoundsException in that case, so
                // the colour is skipped.
                if (end2 <= workingSpan2.length()) {
                    workingSpan2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorSecondary)), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.titleView.setText(workingSpan2);
            }
        } else if (firstItem instanceof Artist) {
            Artist artist = (Artist) this.items.get(position);
            holder.titleView.setText(artist.name);
            // For example, a songCount of 7 gives "<total_songs> (7)".
            holder.artistView.setText(holder.itemView.getContext().getString(R.string.total_songs) + " (" + artist.songCount + ')');
            holder.menuButton.setVisibility(View.GONE);
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.imageView.setImageResource(R.drawable.musicnote);
            String artistName = artist.name;
            // A null artist name throws NullPointerException here instead of showing the unknown
            // text that the other adapters use.
            Intrinsics.checkNotNull(artistName);
            Locale locale3 = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale3, "getDefault()");
            String tempString3 = artistName.toLowerCase(locale3);
            Intrinsics.checkNotNullExpressionValue(tempString3, "this as java.lang.String).toLowerCase(locale)");
            if (StringsKt.contains(tempString3, this.query, false)) {
                int start3 = StringsKt.indexOf(tempString3, this.query, 0, false);
                int end3 = this.query.length() + start3;
                Spannable workingSpan3 = Spannable.Factory.getInstance().newSpannable(holder.titleView.getText());
                if (end3 <= workingSpan3.length()) {
                    workingSpan3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorSecondary)), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.titleView.setText(workingSpan3);
            }
        }

        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        // The listener is replaced on every bind, so a recycled row reports its new position. The
        // item itself is read from items only when clicked.
        SearchClickAction searchClickAction = new SearchClickAction(this, position);
        view.setOnClickListener(new DebouncedClickListener(600L, searchClickAction));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show. It then stores the query and rebinds all rows. Unlike LanguageAdapter, this does not
     * catch exceptions from the notify call. An empty list leaves zero rows.
     */
    public final void setSearchResults(List<?> list, String searchedString) {
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(searchedString, "searchedString");
        this.items.clear();
        this.items.addAll(list);
        this.query = searchedString;
        notifyDataSetChanged();
    }
}
