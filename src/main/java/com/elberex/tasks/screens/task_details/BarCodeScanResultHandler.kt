/*
 * Receives a scanned barcode and writes it into the item's user input. It then notifies the
 * presenter and analytics, and refreshes the item's row when it has an adapter position.
 */
package com.elberex.tasks.screens.task_details

import com.elberex.core.data.AdapterPositionComponent
import com.elberex.core.data.UserInputComponent

internal class BarCodeScanResultHandler(
    private val outer: BarCodeScanClickHandler
) : Function1<String, Unit> {

    /**
     * Items without a UserInputComponent skip the input update and the analytics event, but are
     * still refreshed if they carry a position.
     */
    override operator fun invoke(barcode: String) {
        (outer.item.data[UserInputComponent::class.java] as? UserInputComponent)
            ?.apply {
                input = barcode
                outer.presenter.onInputField(outer.item)
                outer.presenter.tasksAnalyticService.sendScanSuccessEvent()
            }
        (outer.item.data[AdapterPositionComponent::class.java] as? AdapterPositionComponent)
            ?.position
            ?.let(outer.presenter.view::refreshItem)
    }
}
