package viewholders

import androidx.recyclerview.widget.RecyclerView
import databinding.AlbumHorizontalBinding

/** The library tiles' rows: an album of the top albums, an artist of the top artists, an album of the top artist's. */
class TopAlbumViewHolder(val binding: AlbumHorizontalBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * All three tiles use the album row layout; only the holder type tells them apart.
 */
class TopArtistViewHolder(val binding: AlbumHorizontalBinding) : RecyclerView.ViewHolder(binding.root)

class MoreFromArtistAlbumViewHolder(val binding: AlbumHorizontalBinding) : RecyclerView.ViewHolder(binding.root)
