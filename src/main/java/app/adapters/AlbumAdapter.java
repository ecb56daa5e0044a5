/*
 * Shows a list of Album records in a RecyclerView, one row per album, and reports a tapped album's
 * name to a callback. onCreateViewHolder inflates the itemalbumtemp layout and the holder caches
 * its title, subtitle and image views. onBindViewHolder fills them from albums at the given
 * position and attaches a DebouncedClickListener wrapping an AlbumClickAction. When fired, that
 * action reads onAlbumClick back from this adapter. Every row shows the same placeholder image; no
 * per-album artwork is set here.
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

import model.Album;

import app.ui.DebouncedClickListener;

public final class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * getItemCount and onBindViewHolder read this field on each call. The constructor stores the
     * caller's list itself, not a copy.
     */
    public List<Album> albums;
    /**
     * The constructor does not null-check this callback. AlbumClickAction invokes it with the
     * album name when a row is clicked.
     */
    public final Function1<String, Unit> onAlbumClick;

    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView artistView;
        public final ImageView imageView;

        /**
         * Each view is looked up once per inflated row. The Kotlin null check throws if an id is
         * absent from the layout, before the cast is tried.
         */
        public AlbumViewHolder(View itemView) {
            super(itemView);
            View songName = itemView.findViewById(R.id.song_n);
            Intrinsics.checkNotNullExpressionValue(songName, "itemView.findViewById(R.id.song_n)");
            this.titleView = (TextView) songName;
            View artistName = itemView.findViewById(R.id.artist_n);
            Intrinsics.checkNotNullExpressionValue(artistName, "itemView.findViewById(R.id.artist_n)");
            this.artistView = (TextView) artistName;
            View image = itemView.findViewById(R.id.image_view);
            Intrinsics.checkNotNullExpressionValue(image, "itemView.findViewById(R.id.image_view)");
            this.imageView = (ImageView) image;
        }
    }

    public AlbumAdapter(List<Album> albumList, Function1<? super String, Unit> onAlbumClick) {
        Intrinsics.checkNotNullParameter(albumList, "albumList");
        this.albums = albumList;
        // The unchecked cast narrows the wildcard parameter type so the field can be invoked with
        // a String.
        this.onAlbumClick = (Function1<String, Unit>) onAlbumClick;
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout parameters.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemalbumtemp, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf\u2026albumtemp, parent, false)");
        return new AlbumViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A non-empty name becomes the title; a null or empty name shows the unknown string. Every
        // branch sets the subtitle the same way, for example a songCount of 12 gives
        // "<total_songs> (12)".
        Album currentAlb = this.albums.get(position);
        if (currentAlb.name != null) {
            String name = currentAlb.name;
            boolean hasName = false;
            if (name != null) {
                if (name.length() > 0) {
                    hasName = true;
                }
                if (hasName) {
                    holder.titleView.setText(currentAlb.name);
                    holder.artistView.setText(holder.itemView.getContext().getString(R.string.total_songs) + " (" + currentAlb.songCount + ')');
                } else {
                    holder.titleView.setText(holder.itemView.getContext().getString(R.string.unknown));
                    holder.artistView.setText(holder.itemView.getContext().getString(R.string.total_songs) + " (" + currentAlb.songCount + ')');
                }
            }
        } else {
            holder.titleView.setText(holder.itemView.getContext().getString(R.string.unknown));
            holder.artistView.setText(holder.itemView.getContext().getString(R.string.total_songs) + " (" + currentAlb.songCount + ')');
        }
        // A new listener is attached on every bind, replacing the one left by the holder's
        // previous album, so a recycled row reports its current album.
        AlbumClickAction albumClickAction = new AlbumClickAction(this, currentAlb);
        View view = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(albumClickAction, "action");
        view.setOnClickListener(new DebouncedClickListener(600L, albumClickAction));
        // CENTER draws the placeholder at its own size without scaling, centred in the view.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
        holder.imageView.setImageResource(R.drawable.ic_album_placeholder);
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }
}
