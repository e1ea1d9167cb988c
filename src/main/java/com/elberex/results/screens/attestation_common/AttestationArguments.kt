/*
 * Screen arguments holding the one MaterialListBean an attestation screen shows.
 */
package com.elberex.results.screens.attestation_common

import com.elberex.core.data.MaterialListBean
import com.elberex.screens.ScreenArguments

class AttestationArguments(val material: MaterialListBean) : ScreenArguments
