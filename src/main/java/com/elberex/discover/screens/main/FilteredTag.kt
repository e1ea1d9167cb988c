package com.elberex.discover.screens.main

/** A filter choice of the list: the object it stands for and whether it is chosen. */
class FilteredTag<T>(val tagObject: T, var isChecked: Boolean)
