/*
 * Picks, for each item and position, the ItemViewBinder class that displays it.
 */
package app.linker

import me.drakeet.multitype.ItemViewBinder
import kotlin.reflect.KClass

interface KClassLinker<T> {
    fun index(position: Int, t: T): KClass<out ItemViewBinder<T, *>>
}
