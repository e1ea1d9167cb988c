package com.elberex.core.data

/**
 * A piece of what a list item shows or is (its title, its image, "is new", ...). A ComponentData
 * holds at most one component of each class.
 */
interface Component

/**
 * A flag of a material card (necessary, in the rating, downloaded, feminine wording).
 */
interface ComponentMaterialDs : Component
