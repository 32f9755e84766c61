/*
 * Finds a View's ViewModelStoreOwner through ViewTreeViewModelStoreOwner.get; the result may be
 * null.
 */
package lifecycle.viewmodel

import android.view.View

/**
 * 查找与该 View 关联的 ViewModelStoreOwner
 */
public fun View.findViewTreeViewModelStoreOwner(): ViewModelStoreOwner?{
    return ViewTreeViewModelStoreOwner.get(this)
}
