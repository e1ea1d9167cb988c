/*
 * Acts as a permission-result callback: when granted, it opens the barcode scanner with a result
 * handler for this item; a denial does nothing.
 */
package com.elberex.tasks.screens.task_details

import com.elberex.core.data.ComponentData

internal class BarCodeScanClickHandler(
    val presenter: TasksDetailsPresenter,
    val item: ComponentData
) : Function1<Boolean, Unit> {

    override operator fun invoke(granted: Boolean) {
        if (granted) {
            presenter.router.startBarcodeScanScreen(BarCodeScanResultHandler(this))
        }
    }
}
