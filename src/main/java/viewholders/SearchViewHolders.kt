package viewholders

import androidx.recyclerview.widget.RecyclerView
import databinding.AlbumHorizontalBinding

// Search results' rows of albums, artists and playlists: cover, title and subtitle.

class SearchAlbumViewHolder(val binding: AlbumHorizontalBinding) : RecyclerView.ViewHolder(binding.root)

/**
 * Artists and playlists reuse the album row layout.
 */
class SearchArtistViewHolder(val binding: AlbumHorizontalBinding) : RecyclerView.ViewHolder(binding.root)

class SearchPlaylistViewHolder(val binding: AlbumHorizontalBinding) : RecyclerView.ViewHolder(binding.root)
