/*
 * Shows a list of SongModel rows in a RecyclerView and turns taps on them into SongActionListener
 * calls. setSongs fills the adapter's own songs list and sets the context field, and RecyclerView
 * then calls onCreateViewHolder and onBindViewHolder to inflate item_song_layout and fill each row
 * from that list. Each bind starts MyMusicBindCoroutine for the row and attaches three handlers:
 * SongPlayAction on the row, SongMenuAction on the menu button and SongLongClickListener for long
 * presses. All three read callback only when they fire. removeSong edits the same list and tells
 * RecyclerView which rows changed.
 */
package app.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import com.pelnotra.mp3playerfree.audioplayerapp.R;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import listeners.SongActionListener;
import model.SongModel;
import kotlinx.coroutines.CoroutineScopeKt;
import app.ui.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class AlbumSongsController extends RecyclerView.Adapter<AlbumSongsController.SongViewHolder> {
    /**
     * May stay null; every action class checks it at the moment of the tap and does nothing while
     * it is null, so it can be set or replaced after rows are bound.
     */
    public SongActionListener callback;
    /**
     * Written only by setSongs, with whatever context the caller passes there, which may be null.
     */
    public Context context;
    /**
     * The adapter owns this list: setSongs copies into it rather than keeping the caller's list,
     * so later changes to the caller's list do not show here.
     */
    public List<SongModel> songs = new ArrayList();

    public static final class SongViewHolder extends RecyclerView.ViewHolder {
        public final TextView artistName;
        public final ImageView imageView;
        public final ImageView menuButton;
        public final TextView songName;

        /**
         * Looks up the four child views once per holder; a missing id gives null and the check
         * throws, so item_song_layout must contain song_name, artist_name, img_view and
         * dialog_button.
         */
        public SongViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.song_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.song_name)");
            this.songName = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.artist_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.artist_name)");
            this.artistName = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.img_view);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.img_view)");
            this.imageView = (ImageView) findViewById3;
            View findViewById4 = view.findViewById(R.id.dialog_button);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.dialog_button)");
            this.menuButton = (ImageView) findViewById4;
        }
    }

    /**
     * Returns true only for an Activity, FragmentActivity included, that is neither destroyed nor
     * finishing; an Application, any other Context, null (which fails every instanceof) or a
     * thrown exception all give false. The adapter argument is only checked for null, and that
     * check throws before the try.
     */
    public static final boolean isContextAlive(AlbumSongsController albumSongsController, Context context2) {
        Objects.requireNonNull(albumSongsController);
        try {
            if (!(context2 instanceof Application)) {
                if (context2 instanceof FragmentActivity) {
                    if (!((FragmentActivity) context2).isDestroyed() && !((FragmentActivity) context2).isFinishing()) {
                        return true;
                    }
                } else if (context2 instanceof Activity && !((Activity) context2).isDestroyed()
                        && !((Activity) context2).isFinishing()) {
                    return true;
                }
            }
        } catch (Exception unused) {
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    @Override
    public void onBindViewHolder(SongViewHolder songViewHolder, int position) {
        SongViewHolder songViewHolder2 = songViewHolder;
        Intrinsics.checkNotNullParameter(songViewHolder2, "holder");
        try {
            // The bounds check guards only the coroutine start; the get below runs anyway, and for
            // an out-of-range position it throws into the catch at the end, so the holder keeps
            // whatever it showed before.
            if (position >= 0 && position < this.songs.size()) {
                SongModel songModel = this.songs.get(position);
                new MyMusicBindCoroutine(songModel, this, songViewHolder2).start();
            }
            SongModel songModel2 = this.songs.get(position);
            songViewHolder2.songName.setText(songModel2.title);
            songViewHolder2.artistName.setText(String.valueOf(songModel2.artist));
            songViewHolder2.songName.setEnabled(true);
            // A TextView must be selected for marquee ellipsizing to scroll, so both labels are
            // set enabled and selected on every bind.
            songViewHolder2.songName.setSelected(true);
            songViewHolder2.artistName.setEnabled(true);
            songViewHolder2.artistName.setSelected(true);
            // The whole row gets SongPlayAction (onSongPlay), and the small dialog_button view
            // gets SongMenuAction (onSongMenu).
            View view = songViewHolder2.itemView;
            // Both actions capture this bind's song and position; each is passed with 600 to a
            // DebouncedClickListener, which becomes the view's click listener.
            SongPlayAction songPlayAction = new SongPlayAction(this, songModel2, position);
            Intrinsics.checkNotNullParameter(view, "<this>");
            view.setOnClickListener(new DebouncedClickListener(600, songPlayAction));
            View view2 = songViewHolder2.menuButton;
            Intrinsics.checkNotNullExpressionValue(view2, "holder.itemView");
            SongMenuAction songMenuAction = new SongMenuAction(this, songModel2, position);
            view2.setOnClickListener(new DebouncedClickListener(600, songMenuAction));
            // A new long-click listener is set on each bind; it returns true, so a long press does
            // not also fire the row's click action.
            songViewHolder2.itemView.setOnLongClickListener(new SongLongClickListener(this));
            // 0 is a fully transparent colour, so every bound row, recycled or new, gets a clear
            // background.
            songViewHolder2.itemView.setBackgroundColor(0);
        } catch (Exception unused) {
        }
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the layout's size parameters apply.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_song_layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inf…ng_layout, parent, false)");
        return new SongViewHolder(inflate);
    }

    public final void setSongs(Context context2, List<SongModel> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.context = context2;
        // Clearing and refilling the same list, then calling notifyDataSetChanged, redraws every
        // row; an empty list leaves zero rows.
        this.songs.clear();
        this.songs.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Drops the row at position, if there is one, and redraws the rows after it.
     */
    public final void removeSong(int position) {
        if (position >= 0 && position < this.songs.size()) {
            this.songs.remove(position);
            notifyItemRemoved(position);
            // Actions capture their position at bind time, so the rows behind the removed one are
            // rebound: with 5 songs and position 1 the list drops to 4 and positions 1 to 3 are
            // refreshed (start 1, count 4 - 1 = 3).
            notifyItemRangeChanged(position, this.songs.size() - position);
        }
    }
}
