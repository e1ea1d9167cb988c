/*
 * Builds and drives the navigation drawer's menu. On construction it hooks a drawer listener,
 * attaches the adapter to the RecyclerView with id menu, and loads a header entry, a sync entry
 * and one entry per module from MenuItemProvider on the IO dispatcher, then hands them to the
 * adapter on the main thread. Clicks come in through onComponentClick and either start a full
 * sync, open a link or ask the router to replace the current module. Sync callbacks add or remove
 * HasStatisticComponent on the sync entry, and app events refresh a module's new-count, the header
 * avatar or the whole list.
 */
package com.elberex.view.menu

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elberex.R
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.HasStatisticComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.ImageComponent
import com.elberex.core.data.ImageErrorComponent
import com.elberex.core.data.ImageResourceComponent
import com.elberex.core.data.IsNewCountComponent
import com.elberex.core.data.LinkComponent
import com.elberex.core.data.OrderComponent
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.api.Image
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.FullSyncListener
import com.elberex.core.services.FullSyncService
import com.elberex.core.services.Notifier
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.view.adapters.drawermenu.DrawerMenuAdapter
import com.elberex.modules.ModuleManager
import com.elberex.view.SyncClickListener

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

class DrawerMenuController(private val view: DrawerLayout, private val router: ModuleManager) : OnComponentClickListener, SyncClickListener, FullSyncListener, CoroutineScope, AppEventListener {

    private val adapter: DrawerMenuAdapter = DrawerMenuAdapter(this)

    private val fullSyncService = BaseApp
            .getApplication()
            .assembly
            .getInstance(FullSyncService::class.java)

    /**
     * Filled once by the launch in init. Until that launch finishes it is empty, so
     * selectItemInMenu and updateNewCount find nothing.
     */
    private val items = mutableListOf<ComponentData>()

    private val userStorage = BaseApp
            .getApplication()
            .assembly
            .getInstance(UserStorage::class.java)

    private val menuItemProvider: MenuItemProvider = BaseApp.getApplication().assembly.getInstance(MenuItemProvider::class.java)
    /**
     * Resolved only on the first "item" click whose entry lacks a ParentIdComponent.
     */
    private val configurationManager: ConfigurationManager by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    }

    /**
     * One parent for every launch here, on the main thread; MainActivity cancels it when it is
     * destroyed. A failed launch leaves the others running.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    /**
     * -1 stands for no selection. selectItemInMenu(-1) can only match an entry whose
     * ParentIdComponent id is -1.
     */
    private var selectedModuleId: Int = -1

    /**
     * The same object sits in items, so addSyncItem and removeSyncItem change it in place and
     * notify the adapter with that object.
     */
    private val syncItem = ComponentData {
        +TypeIdComponent(TypeIdComponent.SYNC)
        +TypeStringComponent("sync")
        +TitleComponent(R.string.common_action_sync)
        +ImageResourceComponent(R.drawable.ic_sync)
    }

    /**
     * Built once from userStorage.user at construction. Later only onProfileChanged replaces its
     * image; the title and id keep the values first read.
     */
    private val headItem = ComponentData {
        val user = userStorage.user
        +TypeIdComponent(TypeIdComponent.HEADER)
        +TypeStringComponent("dashboard")
        +TitleComponent("${user.lastName} ${user.firstName}")
        +IdComponent(user.id)
        +ImageComponent(Image(user.avatar))
        +ImageErrorComponent(R.drawable.ic_avatar_placeholder)
    }

    init {
        view.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                // Runs on every full opening of the drawer.
                fullSyncService.refreshUpdateState()
            }

            override fun onDrawerStateChanged(newState: Int) {
                // Re-applies the stored selection as soon as the drawer starts moving. The
                // highlight then matches selectedModuleId even if it was changed while the drawer
                // was closed.
                if (newState == DrawerLayout.STATE_SETTLING || newState == DrawerLayout.STATE_DRAGGING) {
                    selectItemInMenu(selectedModuleId)
                }
                super.onDrawerStateChanged(newState)
            }
        })
        val recyclerView = view.findViewById<RecyclerView>(R.id.menu)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // Runs on the main dispatcher. Only getItems runs on IO, so items and the adapter are
        // touched on the main thread. addAll appends, which is why this load happens only once.
        launch(coroutineContext) {
            items.addAll(withContext(Dispatchers.IO) {
                getItems()
            })
            adapter.setItems(items)
        }
    }

    /**
     * Order is header, then sync, then modules in provider order. In module entries
     * ParentIdComponent carries moduleId and IdComponent carries the entry's own id. Icon and link
     * come through let, so for a module without them the expression is null.
     */
    private suspend fun getItems(): List<ComponentData> = listOf(headItem, syncItem) + menuItemProvider.getModules().map {
        ComponentData {
            +TypeIdComponent(TypeIdComponent.ITEM)
            +IdComponent(it.id)
            +ParentIdComponent(it.moduleId)
            +TypeStringComponent(it.type)
            +TitleComponent(it.title)
            +OrderComponent(it.order)
            +ImageErrorComponent(it.iconRes)
            +IsNewCountComponent(it.newCount)
            +it.icon?.let { icon -> ImageComponent(Image(icon)) }
            +it.link?.let(::LinkComponent)
        }
    }

    /**
     * The argument picks the action; any other argument, null included, does nothing.
     */
    override fun onComponentClick(item: ComponentData, argument: String?) {
        when (argument) {
            "sync" -> {
                fullSyncService.sync()
            }
            "item" -> {
                // For example, an entry with ParentIdComponent id 5 routes to module 5. An entry
                // without one falls back to the id of the support module configuration for its
                // type string.
                var moduleId = (item.data[ParentIdComponent::class.java] as? ParentIdComponent)?.id
                if (moduleId == null) {
                    (item.data[TypeStringComponent::class.java] as? TypeStringComponent)
                            ?.type?.let {
                                // Fall back to the support module configuration of this type
                                moduleId = configurationManager.getSupportModuleConfiguration(it)?.id
                            }
                }
                // If neither source gives an id, the click is ignored and the drawer stays open.
                if (moduleId != null) {
                    val link = item.data[LinkComponent::class.java] as? LinkComponent
                    if (link != null) {
                        // Link entries open the URL with ACTION_VIEW instead of routing and leave
                        // selectedModuleId unchanged. The cast requires the drawer's context to be
                        // an Activity.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link.url))
                        // With no app to open the address, the click only closes the drawer.
                        try {
                            (view.context as Activity).startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                        }
                    } else {
                        // moduleId is a var captured by the lambda above, so it cannot be
                        // smart-cast and needs !!.
                        router.replaceModule(moduleId!!, null)
                        selectedModuleId = moduleId!!
                    }
                    // Reached after both the link path and the routing path, including when no
                    // activity was found.
                    view.closeDrawers()
                }
            }
        }
    }

    /**
     * Only ITEM entries qualify, so the header and sync entries are never selected. If two entries
     * share a module id, the first one wins.
     */
    private fun selectItemInMenu(moduleId: Int) {
        items.firstOrNull {
            (it.data[TypeIdComponent::class.java] as? TypeIdComponent)?.typeId == TypeIdComponent.ITEM &&
                    (it.data[ParentIdComponent::class.java] as? ParentIdComponent)?.id == moduleId
        }?.let {
            adapter.setSelected(it)
        }
    }

    /**
     * Sync is not needed, so the marker on the sync entry is removed.
     */
    override fun onSyncNotNeeded() {
        removeSyncItem()
    }

    override fun onSyncFinished() {
        Notifier.notify(view, R.string.common_results_updated_text, Notifier.Length.LONG)
        removeSyncItem()
    }

    /**
     * A failed sync puts the marker back on the sync entry so it stands out again.
     */
    override fun onSyncFailed() {
        addSyncItem()
    }

    /**
     * Only shows a message; the sync entry is left as it is.
     */
    override fun onSyncError() {
        Notifier.notify(view, R.string.common_no_internet_error_text, Notifier.Length.LONG)
    }

    override fun onSyncClick() {
        fullSyncService.sync()
    }

    private fun addSyncItem() {
        syncItem += HasStatisticComponent
        adapter.notifyItemChanged(syncItem)
    }

    private fun removeSyncItem() {
        syncItem -= HasStatisticComponent
        adapter.notifyItemChanged(syncItem)
    }

    /**
     * The lookup is by ParentIdComponent alone, which the header and sync entries lack. If no
     * module entry has that id, or items is still empty, no count is fetched.
     */
    private fun updateNewCount(moduleId: Int) {
        launch(coroutineContext) {
            items.firstOrNull {
                (it.data[ParentIdComponent::class.java] as? ParentIdComponent)?.id == moduleId
            }?.let { componentData ->
                // The count is read on IO; the entry is changed and the adapter notified on the main
                // thread, where the adapter reads it.
                val count = withContext(Dispatchers.IO) { menuItemProvider.getNewCount(moduleId) }
                componentData += IsNewCountComponent(count)
                adapter.notifyItemChanged(componentData)
            }
        }
    }

    /**
     * Each event type is checked separately, so an event matching none of them is ignored.
     */
    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.IsNewChanged) {
            updateNewCount(event.moduleId)
        }
        if (event is CoreEvents.ProfileChanged) {
            onProfileChanged()
        }
        if (event is CoreEvents.UpdateDrawer) {
            onMenuUpdate()
        }
    }

    private fun onMenuUpdate() {
        // Rebinds the existing entries; nothing is reloaded from the provider.
        adapter.notifyDataSetChanged()
    }

    private fun onProfileChanged() {
        val user = userStorage.user
        // With a null avatar the header keeps its previous image.
        user.avatar?.let { avatar ->
            headItem += ImageComponent(Image(avatar))
            adapter.notifyItemChanged(headItem)
        }
    }

    /**
     * Only stores the id. The highlight is applied the next time the drawer is dragged or settles.
     */
    fun setSelectedModuleId(moduleId: Int) {
        selectedModuleId = moduleId
    }
}
