package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.RateUsDialogBinding

/** The queue dialog's list scrolled (case 0): the toolbar's dividers show once the list is off its top. */
class RecyclerViewListener(private val binding: RateUsDialogBinding, private val case: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // canScrollVertically(-1) is true once the list is off its top. INVISIBLE keeps the
        // dividers' space, so the toolbar doesn't shift.
        val scrolled = if (recyclerView.canScrollVertically(-1)) View.VISIBLE else View.INVISIBLE
        binding.view2.visibility = scrolled
        binding.view3.visibility = scrolled
    }
}
