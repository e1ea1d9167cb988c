package com.elberex.core.screens.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The view of a material's details: its placeholder layout shows until the presenter tells
 * onDataLoaded(), then the details layout (getLayoutId) takes its place.
 */
abstract class BaseDetailsView<P : Presenter<*, *, *, *>> : AndroidView<P>() {

    private var title: String? = null
    private var details: View? = null

    protected abstract fun getPlaceHolderLayoutId(): Int

    override fun getTitle(): String? = title

    fun setTitle(title: String?) {
        this.title = title
        actionBar?.title = title
        invalidateOptionsMenu()
    }

    fun invalidateOptionsMenu() {
        activity?.invalidateOptionsMenu()
    }

    /**
     * The details layout, bound at once so that its views can be set before it shows.
     */
    override fun createView(activity: android.app.Activity, parent: ViewGroup?): View {
        val root = super.createView(activity, parent) as ViewGroup
        if (details == null) {
            details = root.getChildAt(0)
            LayoutInflater.from(activity).inflate(getPlaceHolderLayoutId(), root, true)
            details?.visibility = View.INVISIBLE
        }
        return root
    }

    open fun onDataLoaded() {
        val root = root as ViewGroup
        while (root.childCount > 1) root.removeViewAt(1)
        details?.visibility = View.VISIBLE
    }
}
