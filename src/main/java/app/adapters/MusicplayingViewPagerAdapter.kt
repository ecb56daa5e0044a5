/*
 * Builds the ViewPager pages for a list of songs, with each page showing the title, the artist,
 * the album art and a like button. instantiateItem inflates a SnapertempBinding view and fills in
 * its text. It then calls isFavInit to tint the like button from the favorites table, and loads
 * the album art in the background, switching to the main thread for every view change. Each page's
 * root view is also its key, so isViewFromObject compares views and destroyItem removes that same
 * view.
 */
package app.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import model.SongModel
import com.bumptech.glide.Glide
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.SnapertempBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MusicplayingViewPagerAdapter(val context: Context) : PagerAdapter() {
    /**
     * The songs shown, one page per entry: getCount reads its size and instantiateItem indexes
     * into it by position.
     */
    var items: MutableList<SongModel> = mutableListOf()


    // Tints the like button depending on whether the song is stored as a favorite
    fun isFavInit(
        modelong: SongModel,
        view: ImageFilterView
    ) {
        // The database lookup runs on IO, and the tint is applied back on Main because views may
        // only be changed there.
        CoroutineScope(Dispatchers.IO).launch {
            val db = MusicDatabase.getInstance(context)
            val renameRecord =
                db!!.favoriteDao().findSongPath(
                    modelong.path
                )
            withContext(Dispatchers.Main) {
                // A null or empty result counts as not a favorite. colorSecondary marks a liked
                // song and heartColor an unliked one.
                if (renameRecord != null && renameRecord.isNotEmpty()) {

                    view.imageTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                view.context,
                                R.color.colorSecondary
                            )
                        )

                } else {

                    view.imageTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                view.context,
                                R.color.heartColor
                            )
                        )

                }
            }
            withContext(Dispatchers.Main) {
            }
        }
    }


    override fun getCount(): Int = items.size

    override fun getItemPosition(`object`: Any): Int {
        // Because every page is reported as unchanged, notifyDataSetChanged keeps the existing
        // pages, so edits to items show only in pages created afterwards.
        return POSITION_UNCHANGED
    }

    override fun isViewFromObject(
        view: View,
        `object`: Any
    ): Boolean {
        // instantiateItem returns the root view as the key, so a page matches only its own view.
        return view == `object`
    }

    override fun instantiateItem(
        container: ViewGroup,
        position: Int
    ): Any {
        // position must be within items; this indexing sits outside the try, so an out-of-range
        // position throws to the pager.
        val item = items[position]

        val binding = SnapertempBinding.inflate(
            LayoutInflater.from(container.context)
        )
        try {
            Log.i("checkModel", "instantiateItem: $item")
            binding.snapSongsname.text = item.title
            binding.snapArtistname.text = item.artist
            // The tint arrives asynchronously, so the button keeps its layout tint until the
            // lookup finishes.
            isFavInit(
                modelong = item,
                view = binding.btnLike
            )

            // Click handling is given the adapter, the song and this page's binding.
            binding.btnLike
                .setOnClickListener(DeleteClickListener(this, item, binding))

            CoroutineScope(Dispatchers.IO).launch {

                // Art extraction runs on IO with the song's path; a null result means no art was
                // found.
                val songData =
                    MainActivity.extractAlbumArt(item.path)

                withContext(Dispatchers.Main) {
                    if (songData != null) {
                        // imageFlag records the outcome on the song itself: 1 when art was found,
                        // 0 when it was not.
                        item.imageFlag = 1
                        binding.snapImageview.scaleType = ImageView.ScaleType.FIT_XY
                        Log.i("checkContext", "if----: $context")
                        CoroutineScope(Dispatchers.IO).launch {
                            // The Glide request is built with a 500 by 500 pixel size, and into()
                            // is called on Main because it binds the request to the view.
                            val request = Glide.with(context)
                                .load(songData)
                                .override(500, 500)
                            withContext(Dispatchers.Main) {
                                request.into(binding.snapImageview)
                            }
                        }

                    } else {
                        item.imageFlag = 0
                        // With no art, 150 pixels of padding on every side shrink the layout's own
                        // image inside the view.
                        binding.snapImageview
                            .setPadding(
                                150,
                                150,
                                150,
                                150
                            )

                    }
                }

            }

        } catch (e : Exception){

        }
        // The root view is added to the container before it is returned, and destroyItem later
        // removes it by the same reference.
        container.addView(binding.root)
        return binding.root
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        obj: Any
    ) {
        (container as ViewPager)
            .removeView(obj as View)
    }
}
