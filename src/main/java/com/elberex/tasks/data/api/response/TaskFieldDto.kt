package com.elberex.tasks.data.api.response

/** A field of a task the user fills in: typed text, or a barcode (type "barcode") read by the camera. */
class TaskFieldDto(val id: Int, val name: String?, val type: String?) {
    companion object {
        const val TYPE_BARCODE = "barcode"
    }
}
