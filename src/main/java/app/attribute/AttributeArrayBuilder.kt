package app.attribute

class AttributeArrayBuilder(attributes: List<Attribute>) : AttributeArrayOwner() {
    companion object {
        @JvmField
        val INDEXER = AttributeIndexer(18)

        @JvmField
        val EMPTY = AttributeArrayBuilder(listOf<Attribute>())
    }

    init {
        map = EmptyArrayMap
        for (attribute in attributes) {
            val id = INDEXER.getId(Attribute::class.qualifiedName!!)
            when (map.size) {
                0 -> {
                    val current = map
                    if (current !is EmptyArrayMap) {
                        throw IllegalStateException(AttributeArrayOwner.stateMessage(current, 0, "EmptyArrayMap"))
                    }
                    map = OneElementArrayMap(id, attribute)
                }
                1 -> {
                    val current = map
                    val single = try {
                        current as OneElementArrayMap
                    } catch (e: ClassCastException) {
                        throw IllegalStateException(AttributeArrayOwner.stateMessage(current, 1, "OneElementArrayMap"), e)
                    }
                    val index = single.index
                    if (index == id) {
                        map = OneElementArrayMap(id, attribute)
                    } else {
                        // Второй элемент: переход на отображение поверх массива
                        val arrayMap = ArrayBackedMap()
                        arrayMap.data = arrayOfNulls(20)
                        arrayMap.count = 0
                        arrayMap.put(index, single.value)
                        map = arrayMap
                        map.put(id, attribute)
                    }
                }
                else -> map.put(id, attribute)
            }
        }
    }
}
