/*
 * A FrameLayout that inflates the permission_item layout as its only child, wraps five of its
 * views in a PermissionItemBinding, and fills their text from the attributes given in XML. Callers
 * then switch the item between a granted and a not-granted look with showGranted and
 * showNotGranted. Each of these recolours the button, number badge, title and summary and replaces
 * the button label. setButtonClick attaches the click callback. The constructor throws if any of
 * the five ids is absent from the layout, so the layout and these lookups must stay in step.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import databinding.PermissionItemBinding
import ic.DebouncedClickListener

class PermissionItem : FrameLayout {
    /**
     * Built once in the constructor; every method reaches the child views only through it, casting
     * its fields to MaterialTextView or MaterialButton.
     */
    val binding: PermissionItemBinding

    /**
     * Only this two-argument constructor exists, so the view can come from XML inflation but
     * cannot be created in code from a context alone.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, -1, -1) {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot false, inflate returns the layout's own root rather than this
        // FrameLayout, and addView then makes that root the single child; the binding below needs
        // that root.
        val view = inflater.inflate(R.layout.permission_item, this, false)
        addView(view)

        // Reports the first child view that the layout does not contain
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Each lookup searches the inflated root, and a null result throws at once, so the binding
        // is never built with a missing view.
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.button)
            ?: throw missingView(R.id.button)
        val number = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.number)
            ?: throw missingView(R.id.number)
        val summary = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.summary)
            ?: throw missingView(R.id.summary)
        val title = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.title)
            ?: throw missingView(R.id.title)
        val tvTitleExtension = ViewBindings.findChildViewById<MaterialTextView>(view, R.id.tvTitleExtension)
            ?: throw missingView(R.id.tvTitleExtension)
        // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
        binding = PermissionItemBinding(
            view as ConstraintLayout,
            button,
            number,
            summary,
            title,
            tvTitleExtension,
            16
        )

        // Read with the PermissionRationalDialog styleable, no default style attribute and no
        // default style resource; an attribute left out in XML gives null text, so that view shows
        // nothing.
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.PermissionRationalDialog, 0, 0)
        // Indices of the attributes within the styleable array
        (binding.title as MaterialTextView).text = attributes.getText(3)
        (binding.tvTitleExtension as MaterialTextView).text = attributes.getText(1)
        (binding.summary as MaterialTextView).text = attributes.getText(5)
        (binding.number as MaterialTextView).text = attributes.getText(4)
        (binding.button as MaterialButton).text = attributes.getText(0)
        // The TypedArray must be recycled once the reads are done and must not be used afterwards.
        attributes.recycle()
    }


    /**
     * showNotGranted sets these same five properties, so a property added to one state needs a
     * value in the other.
     */
    fun showGranted() {
        (binding.button as MaterialButton).backgroundTintList =
            ContextCompat.getColorStateList(context, R.color.green_color)
        (binding.number as MaterialTextView).backgroundTintList =
            ContextCompat.getColorStateList(context, R.color.green_color)
        // The label comes from a string resource and replaces the button text read from the XML
        // attribute.
        binding.button.text = context.resources.getString(R.string.granted_text)
        (binding.summary as MaterialTextView).setTextColor(ContextCompat.getColor(context, R.color.disable_text_color))
        (binding.title as MaterialTextView).setTextColor(ContextCompat.getColor(context, R.color.disable_text_color))

    }

    /**
     * In this state the button and the number badge get different tints, primaryColor and
     * dull_btn_color, while showGranted gives both green_color.
     */
    fun showNotGranted() {
        (binding.button as MaterialButton).backgroundTintList =
            ContextCompat.getColorStateList(context, R.color.primaryColor)
        (binding.number as MaterialTextView).backgroundTintList =
            ContextCompat.getColorStateList(context, R.color.dull_btn_color)
        binding.button.text = context.resources.getString(R.string.grant_access)
        (binding.summary as MaterialTextView).setTextColor(ContextCompat.getColor(context, R.color.textColor))
        (binding.title as MaterialTextView).setTextColor(ContextCompat.getColor(context, R.color.textColor))
    }

    /**
     * setOnClickListener replaces any earlier listener, so only the last callback passed here is
     * kept; it runs through a DebouncedClickListener built with 600L and null.
     */
    fun setButtonClick(callBack: () -> Unit) {
        (binding.button as MaterialButton).setOnClickListener(DebouncedClickListener(600L, null) { callBack.invoke() })
    }

    /**
     * Unlike setPermissionExtensionTitle, the text is set as given, without trimming.
     */
    fun setNumber(number: String) {
        (binding.number as MaterialTextView).text = number
    }

    /**
     * Leading and trailing whitespace is dropped; for example, " (optional) " shows as
     * "(optional)".
     */
    fun setPermissionExtensionTitle(text: String) {
        (binding.tvTitleExtension as MaterialTextView).text = text.trim()
    }
}
