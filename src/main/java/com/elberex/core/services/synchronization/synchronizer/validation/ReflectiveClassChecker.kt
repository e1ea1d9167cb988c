package com.elberex.core.services.synchronization.synchronizer.validation

import com.j256.ormlite.field.DatabaseField

/**
 * Finds, by reflection, the table columns of the class (and its superclasses) that may not be
 * null but are.
 */
class ReflectiveClassChecker<T>(private val type: Class<T>) {

    fun missingFields(item: T): List<String> =
        generateSequence<Class<*>>(type) { it.superclass }.flatMap { it.declaredFields.asSequence() }
            .filter { field -> field.getAnnotation(DatabaseField::class.java)?.canBeNull == false }
            .filter { field -> field.isAccessible = true; field.get(item) == null }
            .map { it.name }
            .toList()
}
