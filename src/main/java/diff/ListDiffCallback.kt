package diff

import androidx.recyclerview.widget.DiffUtil
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** Two song lists compared for a list's update (case 1: the queue, whose rows are songs at positions). */
class ListDiffCallback(private val oldList: List<Song>, private val newList: List<Song>, private val case: Int) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * Rows with equal ids count as one item, so a song that changes position animates as a move.
     */
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = oldList[oldPosition].id == newList[newPosition].id

    /**
     * When the id matches but the contents differ, the row is rebound in place.
     */
    override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = oldList[oldPosition] == newList[newPosition]
}
