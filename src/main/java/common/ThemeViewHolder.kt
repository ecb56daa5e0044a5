package common

import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.ItemAppThemeBinding

/** One theme thumbnail of the app themes list. */
class ThemeViewHolder(val binding: ItemAppThemeBinding) : RecyclerView.ViewHolder(binding.root)
