/*
 * Shows songs with a tick icon per row and lets the user toggle each one, reporting every change
 * to a SelectionListener. songs and selected are parallel lists indexed by position. Binding reads
 * selected to choose the selected or unselected icon. The SelectionClickListener attached to each
 * row flips that entry and the icon when tapped. Both lists start empty and are filled through the
 * public fields. selected needs an entry for every index in songs, or binding that row throws.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import model.SongModel;

public final class SelectableSongAdapter extends RecyclerView.Adapter<SelectableSongAdapter.SelectableViewHolder> {
    /**
     * This is null until the first holder is created, then holds the parent's context.
     */
    public Context context;
    public final SelectionListener listener;
    /**
     * Parallel to songs: entry i says whether song i is selected. SelectionClickListener updates
     * it in place.
     */
    public List<Boolean> selected;
    public List<SongModel> songs;

    public static final class SelectableViewHolder extends RecyclerView.ViewHolder {
        public final ImageView checkIcon;
        public final TextView artistView;
        public final ImageView imageView;
        public final TextView titleView;

        public SelectableViewHolder(View itemView) {
            super(itemView);
            View songName = itemView.findViewById(R.id.song_name);
            Intrinsics.checkNotNullExpressionValue(songName, "itemView.findViewById(R.id.song_name)");
            this.titleView = (TextView) songName;

            View artistName = itemView.findViewById(R.id.artist_name);
            Intrinsics.checkNotNullExpressionValue(artistName, "itemView.findViewById(R.id.artist_name)");
            this.artistView = (TextView) artistName;

            View dialogButton = itemView.findViewById(R.id.dialog_button);
            Intrinsics.checkNotNullExpressionValue(dialogButton, "itemView.findViewById(R.id.dialog_button)");
            // The layout's dialog_button serves as the tick icon in this adapter.
            this.checkIcon = (ImageView) dialogButton;

            View imgView = itemView.findViewById(R.id.img_view);
            Intrinsics.checkNotNullExpressionValue(imgView, "itemView.findViewById(R.id.img_view)");
            imageView = (ImageView) imgView;
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(SongModel songModel, String selection);
    }

    public SelectableSongAdapter(SelectionListener listener) {

        this.listener = listener;
        this.songs = new ArrayList<>();
        this.selected = new ArrayList<>();
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf\u2026ng_layout, parent, false)");
        this.context = parent.getContext();
        return new SelectableViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SelectableViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Row content is filled only when songs has a first element; the click listener below is
        // attached in either case.
        if (CollectionsKt.firstOrNull(this.songs) != null) {
            SongModel song = this.songs.get(position);
            String title = song.title;
            // A null title sets nothing, so a recycled row keeps the title it showed before.
            if (title != null) {
                holder.titleView.setText(title);
            }
            holder.artistView.setText(song.artist);
            // booleanValue() unboxes the entry, so a null entry throws NullPointerException.
            if (this.selected.get(position).booleanValue()) {
                holder.checkIcon.setImageResource(R.drawable.ic_selecteditem);

            } else {
                holder.checkIcon.setImageResource(R.drawable.ic_unslecteditem);

            }
            holder.checkIcon.setVisibility(View.VISIBLE);
            // A new SelectableSongLoader is created and started on every bind.
            new SelectableSongLoader(song, this, holder).start();

        }
        // The listener keeps this holder and position, so a tap can swap the icon directly without
        // a rebind.
        holder.itemView.setOnClickListener(new SelectionClickListener(this, position, holder));
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }
}
