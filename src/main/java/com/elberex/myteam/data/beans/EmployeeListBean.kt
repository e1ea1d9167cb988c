package com.elberex.myteam.data.beans

/** An employee of the manager's team: id, name and when they were last active. */
class EmployeeListBean(val id: Int, val name: String = "", val lastActiveDate: String = "")
