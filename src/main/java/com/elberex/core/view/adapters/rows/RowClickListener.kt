package com.elberex.core.view.adapters.rows

import com.elberex.core.data.components.OnComponentClickListener

/** Told that a row of a list was tapped. */
interface RowClickListener : OnComponentClickListener
