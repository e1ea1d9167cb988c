/*
 * Declares plain screens with no members of their own for an employee's materials, a material's
 * details and an empty stub, plus two argument holders.
 */
package com.elberex.myteam.screens.stubs

import com.elberex.core.data.ResultType
import com.elberex.core.screens.plain.PlainScreen
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.screens.ScreenArguments

class EmployeeMaterialsScreen : PlainScreen()

/**
 * Carries an employee id, a result type and a manager id.
 */
class EmployeeMaterialsArguments(val employeeId: Int, val type: ResultType, val managerId: Int) : ScreenArguments

class MaterialDetailsScreen : PlainScreen()

class MaterialDetailsArguments(val material: MaterialListBean, val managerId: Int) : ScreenArguments

class EmptyStubScreen : PlainScreen()
