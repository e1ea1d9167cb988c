package com.elberex.core.screens.barcode

import android.view.View
import com.elberex.core.R
import com.elberex.core.screens.plain.PlainInteractor
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.routing.RouterWrapper
import com.elberex.screens.types.base.presenter.Presenter
import javax.inject.Inject

/** Where a read barcode goes. */
class BarCodeArguments(val function: (String) -> Unit) : ScreenArguments

/**
 * The camera scanner: once shown, the first barcode the camera reads goes back to the caller and
 * the screen closes; until one is read it stays open.
 */
class BarCodeScannerScreen @Inject constructor(presenter: BarCodeScannerPresenter, view: BarCodeScannerView, interactor: PlainInteractor) :
    Screen<RouterWrapper, BarCodeScannerPresenter, BarCodeScannerView, PlainInteractor, BarCodeArguments>(presenter, view, interactor)

class BarCodeScannerPresenter @Inject constructor() : Presenter<RouterWrapper, BarCodeScannerView, PlainInteractor, BarCodeArguments>() {
    override fun showed() {
        val code = BarcodeCamera.scan() ?: return
        view.root.post {
            router.back()
            arguments?.function?.invoke(code)
        }
    }
}

class BarCodeScannerView @Inject constructor() : AndroidView<BarCodeScannerPresenter>() {
    override fun getLayoutId() = R.layout.screen_plain

    override fun bindView(rootView: View) {
        rootView.findViewById<android.widget.TextView>(R.id.plain_title).setText(R.string.core_barcode_scan_hint)
    }
}
