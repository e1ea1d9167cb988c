package com.elberex.core.data

/**
 * A list item described by its components (usually Components), one per class:
 * `ComponentData { +TitleComponent("Sales"); +IsNewComponent }`. Components are read with
 * `data[TitleComponent::class.java]` or `get(TitleComponent::class.java)`.
 */
class ComponentData(vararg components: Any?) {

    /** The components by their class, in the order they were added. */
    val data: MutableMap<Class<*>, Any> = LinkedHashMap()

    init {
        components.forEach { plusAssign(it) }
    }

    constructor(init: ComponentData.() -> Unit) : this() {
        init()
    }

    /** Adds the component, replacing the one of the same class; null adds nothing. */
    operator fun plusAssign(component: Any?) {
        if (component != null) {
            data[component.javaClass] = component
        }
    }

    /** Removes the component of the same class as this one. */
    operator fun minusAssign(component: Any) {
        data.remove(component.javaClass)
    }

    operator fun minusAssign(type: Class<*>) {
        data.remove(type)
    }

    /** Inside the builder: `+TitleComponent("...")`. */
    operator fun Any?.unaryPlus() {
        plusAssign(this)
    }

    @Suppress("UNCHECKED_CAST")
    operator fun <T : Any> get(type: Class<T>): T? = data[type] as T?

    /** True when a component of the same class as this one is present. */
    fun contains(component: Any): Boolean = data.containsKey(component.javaClass)

    operator fun contains(type: Class<*>): Boolean = data.containsKey(type)

    fun isEmpty(): Boolean = data.isEmpty()

    override fun toString(): String = "ComponentData(${data.values.joinToString()})"
}
