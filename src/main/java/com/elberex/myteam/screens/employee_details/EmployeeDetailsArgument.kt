/*
 * Bundles an employee, their header data and manager id for the employee details screen;
 * needUpdate stays mutable and starts as true.
 */
package com.elberex.myteam.screens.employee_details

import com.elberex.core.screens.profile.ProfileMainArguments
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.EmployeeListBean

class EmployeeDetailsArgument(
    val employee: EmployeeListBean,
    val headerData: HeaderData,
    val managerId: Int,
    val enableRewardsActions: Boolean,
    var needUpdate: Boolean = true
) : ProfileMainArguments(null) {
    /**
     * Built from ids alone, with empty header data and rewards actions turned off.
     */
    constructor(employeeId: Int, managerId: Int) : this(
            EmployeeListBean(employeeId),
            HeaderData(),
            managerId,
            false
    )
}
