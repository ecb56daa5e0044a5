/*
 * Holds a language row's flag, name and selection mark, looked up once when the holder is made so
 * that binding the row reuses them.
 */
package language

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** A row of the onboarding language list (R.layout.item_onboarding_language). */
class OnBoardingLanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val flagIv: ImageView = itemView.findViewById(R.id.flagIv)
    val languageName: TextView = itemView.findViewById(R.id.languageName)
    val selectedImage: ImageView = itemView.findViewById(R.id.selectedImage)
}
