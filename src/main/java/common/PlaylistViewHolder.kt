package common

import androidx.recyclerview.widget.RecyclerView
import databinding.ArtistItemBinding

/** A row of a playlist list. */
class PlaylistViewHolder(val binding: ArtistItemBinding) : RecyclerView.ViewHolder(binding.root)

/** A cell of the playlist grid. */
class PlaylistGridViewHolder(val binding: ArtistItemBinding) : RecyclerView.ViewHolder(binding.root)
