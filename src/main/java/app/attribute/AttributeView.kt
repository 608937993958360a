package app.attribute

import org.jetbrains.kotlin.descriptors.TypeParameterDescriptor

/**
 * Узел на основе списка ключей (kind 0) или отображения ключей на значения (kind 1).
 */
class AttributeView(
    @JvmField val kind: Int,

    @JvmField val value: Any,
) : AttributeNode() {
    override fun isDynamic(): Boolean {
        return when (kind) {
            1 -> false
            else -> super.isDynamic()
        }
    }

    override fun isEmpty2(): Boolean {
        return when (kind) {
            1 -> (value as Map<*, *>).isEmpty()
            else -> super.isEmpty2()
        }
    }

    override fun lookup(key: AttributeKey): AttributeValue? {
        return when (kind) {
            0 -> {
                val category = value as MutableList<*>
                if (category.contains(key)) AttributeFactory.create(key.descriptor() as TypeParameterDescriptor) else null
            }
            else -> (value as Map<AttributeKey, AttributeValue>)[key]
        }
    }
}
