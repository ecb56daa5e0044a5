package binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.google.android.material.textview.MaterialTextView

/** The library tab's favourites and recently-added links (R.layout.recent_added_and_fav_tiles). */
class RecentAddedAndFavoriteTilesBinding(
    val root: ConstraintLayout,
    val dataGroup: Group,
    val favItemsBtn: MaterialTextView,
    val recentlyAddedBtn: MaterialTextView,
)
