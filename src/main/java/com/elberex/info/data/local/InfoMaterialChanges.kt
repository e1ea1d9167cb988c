package com.elberex.info.data.local

/** A knowledge base material the user has seen (no longer new). */
class InfoMaterialIsNew(val id: Int)

/** The first view of a knowledge base material, in Unix seconds. */
class InfoMaterialViewDate(val id: Int, val viewDate: Int)
