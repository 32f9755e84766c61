/*
 * Static helpers that back default behaviour of Factory. The plain create variant always throws
 * and asks for CreationExtras. The extras variant ignores the extras and calls create(modelClass).
 * factory builds a Factory from initializers through Factory.from.
 */
package lifecycle.viewmodel

import lifecycle.viewmodel.ViewModelProvider.Factory
import lifecycle.viewmodel.ext.CreationExtras
import lifecycle.viewmodel.ext.ViewModelInitializer

/**
 * Factory 的默认方法实现
 */
object ViewModelFactories {
    @JvmStatic
    public fun <T : ViewModel?> Factory.createUnsupported(modelClass: Class<T>): T {
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                "`CreationExtras` to be passed into " +
                "`create` method."
        )
    }

    @JvmStatic
    public fun <T : ViewModel?> Factory.createWithExtras(modelClass: Class<T>, extras: CreationExtras): T {
        // The extras are dropped, so the result depends only on modelClass.
        return this.create(modelClass)
    }

    @JvmStatic
    public fun factory(vararg initializers: ViewModelInitializer<*>): Factory {
        return Factory.from(*initializers)
    }

}
