package kc

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.RequestManagerTreeNode

/**
 * Glide's generated request manager of the app's module (written by hand, as GeneratedAppGlideModuleImpl
 * is): its requests are GlideRequests, with the app's own options.
 */
class GlideRequests(glide: Glide, lifecycle: Lifecycle, treeNode: RequestManagerTreeNode, context: Context) :
    RequestManager(glide, lifecycle, treeNode, context) {
    /**
     * Every request this manager builds goes through as, so all of them are GlideRequests and the
     * cast in load holds.
     */
    override fun <ResourceType> `as`(resourceClass: Class<ResourceType>) = GlideRequest(glide, this, resourceClass, context)

    /**
     * At run time the cast checks only the class; the Drawable type argument is not checked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun load(model: Any?) = super.load(model) as GlideRequest<Drawable>
}
