package lifecycle.viewmodel.ext

/**
 * 声明一个DSL标记
 */
@DslMarker
annotation class ViewModelFactoryDsl
