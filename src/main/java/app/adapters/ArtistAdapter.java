/*
 * Lists Artist records as rows of item_song_layout, each with the artist's name, a song-count line
 * and a fixed placeholder image. A tapped artist's name goes to onArtistClick. onCreateViewHolder
 * inflates the row and the holder caches four views. onBindViewHolder fills them from artists at
 * the position and attaches a debounced ArtistClickAction that carries the name. The shared
 * layout's menu button is hidden on every bind. Exceptions thrown while binding are caught and
 * ignored, so a failing row keeps whatever views had been set up to that point.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import model.Artist;

import app.ui.DebouncedClickListener;

public final class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder> {
    /**
     * getItemCount and onBindViewHolder read this field on each call. It holds the caller's list,
     * not a copy.
     */
    public List<Artist> artists;
    /**
     * ArtistClickAction invokes this with the name captured at bind time. The constructor does not
     * null-check it.
     */
    public final Function1<String, Unit> onArtistClick;

    public static final class ArtistViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView artistView;
        public final ImageView menuButton;
        public final ImageView imageView;

        /**
         * Each lookup throws through the Kotlin null check if its id is missing from
         * item_song_layout.
         */
        public ArtistViewHolder(View itemView) {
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

    public ArtistAdapter(List<Artist> artistlist, Function1<? super String, Unit> onArtistClick) {
        Intrinsics.checkNotNullParameter(artistlist, "artistlist");
        this.artists = artistlist;
        // The unchecked cast narrows the wildcard type so the field can be invoked with a String.
        this.onArtistClick = (Function1<String, Unit>) onArtistClick;
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf\u2026ng_layout, parent, false)");
        return new ArtistViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The try covers the whole bind, including an out-of-range position passed to List.get,
        // and drops any exception.
        try {
            final Artist currentarta = this.artists.get(position);
            // The button is hidden before the name check so that both branches leave it gone.
            holder.menuButton.setVisibility(View.GONE);
            final String artistname = currentarta.name;
            // For an artist with a null name, the row shows the unknown label and the placeholder
            // image, and has no click listener.
            if (artistname != null) {
                // An empty name shows the unknown text but still gets a listener, and that
                // listener reports the empty string.
                if (artistname.length() > 0) {
                    holder.titleView.setText(artistname);
                } else {
                    holder.titleView.setText(holder.itemView.getContext().getString(R.string.unknown));
                }
                // For example, a songCount of 5 gives "<total_songs> (5)".
                holder.artistView.setText(holder.itemView.getContext().getString(R.string.total_songs) + " (" + currentarta.songCount + ')');
                holder.menuButton.setVisibility(View.GONE);
                View view = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
                // The action captures the name string, not the Artist, so a click reports the
                // value seen at bind time.
                ArtistClickAction artistClickAction = new ArtistClickAction(this, artistname);
                Intrinsics.checkNotNullParameter(view, "<this>");
                Intrinsics.checkNotNullParameter(artistClickAction, "action");
                view.setOnClickListener(new DebouncedClickListener(600L, artistClickAction));
                // CENTER_INSIDE scales the placeholder down only when it is larger than the view,
                // keeping its aspect ratio.
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setImageResource(R.drawable.ic_artist_placeholder);
            } else {
                holder.titleView.setText(holder.itemView.getContext().getString(R.string.unknown));
                holder.artistView.setText(holder.itemView.getContext().getString(R.string.total_songs) + " (" + currentarta.songCount + ')');
                // Clearing the listener matters for recycled holders. Without it, a row reused
                // from a named artist would still report that artist.
                holder.itemView.setOnClickListener(null);
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.imageView.setImageResource(R.drawable.ic_artist_placeholder);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return this.artists.size();
    }
}
