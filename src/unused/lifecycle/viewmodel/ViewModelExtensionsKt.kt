package lifecycle.viewmodel

import lifecycle.viewmodel.ext.CreationExtras

/**
 * 如果指定的 ViewModelStoreOwner 是 HasDefaultViewModelProviderFactory 的实例，
 * 则返回 HasDefaultViewModelProviderFactory#getDefaultViewModelCreationExtras
 * 默认为空
 */
internal fun defaultCreationExtras(owner: ViewModelStoreOwner):CreationExtras{
    // Owners without a default factory get CreationExtras.Empty.
    return (if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
    else CreationExtras.Empty)
}

/**
 * 根据给定的 Class 获取 ViewModel
 */
public inline fun <reified VM : ViewModel> ViewModelProvider.get():VM {
    // Uses the reified type, so no Class argument is needed.
    return get(VM::class.java)
}
