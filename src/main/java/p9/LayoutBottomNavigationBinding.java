/*
 * Maps the bottom navigation bar's root and its five tabs to fields, in the order music, artist,
 * playlist, favourites and library. Each tab contributes a LinearLayout container, an icon and a
 * label. bind finds every view by id once, below the given root. FragmentMainBinding builds this
 * through bind on its layoutBottomNavigation include, so the main screen uses bind rather than
 * inflate.
 */
package p9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

/**
 * View binding for R.layout.layout_bottom_navigation, written by hand: the views this screen's code reads.
 */
public final class LayoutBottomNavigationBinding {
    /**
     * Cast from the view passed to bind, so layout_bottom_navigation's root element must be a
     * LinearLayout.
     */
    public final LinearLayout rootView;
    /**
     * Each tab's three fields come in container, icon, label order; for example, btnArtist goes
     * with artist and txtArtist.
     */
    public final LinearLayout btnMusic;
    public final ImageView mymusic;
    public final TextView txtMymusic;
    public final LinearLayout btnArtist;
    public final ImageView artist;
    public final TextView txtArtist;
    public final LinearLayout btnPlaylist;
    /**
     * The playlist tab's icon and label are named play and txtPlay rather than after the tab,
     * while its container is btnPlaylist.
     */
    public final ImageView play;
    public final TextView txtPlay;
    public final LinearLayout btnFav;
    public final ImageView fav;
    public final TextView txtFav;
    public final LinearLayout btnLib;
    public final ImageView lib;
    public final TextView txtLib;

    /**
     * Only bind calls this private constructor, and it passes the views in field order.
     */
    private LayoutBottomNavigationBinding(LinearLayout rootView, LinearLayout btnMusic, ImageView mymusic, TextView txtMymusic, LinearLayout btnArtist, ImageView artist, TextView txtArtist, LinearLayout btnPlaylist, ImageView play, TextView txtPlay, LinearLayout btnFav, ImageView fav, TextView txtFav, LinearLayout btnLib, ImageView lib, TextView txtLib) {
        this.rootView = rootView;
        this.btnMusic = btnMusic;
        this.mymusic = mymusic;
        this.txtMymusic = txtMymusic;
        this.btnArtist = btnArtist;
        this.artist = artist;
        this.txtArtist = txtArtist;
        this.btnPlaylist = btnPlaylist;
        this.play = play;
        this.txtPlay = txtPlay;
        this.btnFav = btnFav;
        this.fav = fav;
        this.txtFav = txtFav;
        this.btnLib = btnLib;
        this.lib = lib;
        this.txtLib = txtLib;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Returns a detached bar; the caller adds getRoot() to its own layout.
     */
    public static LayoutBottomNavigationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutBottomNavigationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the view afterwards keeps the binding's root the bar
        // itself; inflate with attach true would return the parent instead.
        View root = inflater.inflate(R.layout.layout_bottom_navigation, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Each lookup searches only root's subtree. An id absent there leaves that field null instead
     * of throwing, and the fault appears only where the field is first used.
     */
    public static LayoutBottomNavigationBinding bind(View root) {
        // Each typed assignment casts the found view, so a view of another class under one of
        // these ids throws ClassCastException here.
        LinearLayout btnMusic = root.findViewById(R.id.btnMusic);
        ImageView mymusic = root.findViewById(R.id.mymusic);
        TextView txtMymusic = root.findViewById(R.id.txtMymusic);
        LinearLayout btnArtist = root.findViewById(R.id.btnArtist);
        ImageView artist = root.findViewById(R.id.artist);
        TextView txtArtist = root.findViewById(R.id.txtArtist);
        LinearLayout btnPlaylist = root.findViewById(R.id.btnPlaylist);
        ImageView play = root.findViewById(R.id.play);
        TextView txtPlay = root.findViewById(R.id.txtPlay);
        LinearLayout btnFav = root.findViewById(R.id.btnFav);
        ImageView fav = root.findViewById(R.id.fav);
        TextView txtFav = root.findViewById(R.id.txtFav);
        LinearLayout btnLib = root.findViewById(R.id.btnLib);
        ImageView lib = root.findViewById(R.id.lib);
        TextView txtLib = root.findViewById(R.id.txtLib);
        return new LayoutBottomNavigationBinding((LinearLayout) root, btnMusic, mymusic, txtMymusic, btnArtist, artist, txtArtist, btnPlaylist, play, txtPlay, btnFav, fav, txtFav, btnLib, lib, txtLib);
    }
}
