package common

import androidx.recyclerview.widget.RecyclerView
import databinding.SongItemBinding

/** A song row of the songs list. */
class SongViewHolder(val binding: SongItemBinding) : RecyclerView.ViewHolder(binding.root)

/** A song cell of the songs grid. */
class SongGridViewHolder(val binding: SongItemBinding) : RecyclerView.ViewHolder(binding.root)
