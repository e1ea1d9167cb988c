package com.elberex.myteam.data.beans

/** A material assigned to the team: its type (tests, events, ...) and how many employees have it and finished it. */
data class MaterialListBean(val id: Int, val name: String?, val type: String, val allCount: Int, val doneCount: Int)
