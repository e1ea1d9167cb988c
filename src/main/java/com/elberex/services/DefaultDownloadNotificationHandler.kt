/*
 * Fills in download notifications for one Downloadable class. It sets a plain title and icon while
 * downloading, a tap-to-open notification when the download is done, and an error toast plus error
 * text on failure. On success the downloadable is mapped to a module group and a category. The
 * group's module configuration gives a module id, and the reminder for that id looks up the object
 * by category and id. That object's url and title then feed the notification.
 */
package com.elberex.services

import android.app.PendingIntent
import android.content.Context
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.elberex.R
import com.elberex.attestation.data.beans.downloadable.TestDownloadable
import com.elberex.core.app.BaseApp
import com.elberex.core.app.LauncherIntent
import com.elberex.core.data.beans.downloadable.TrainingDownloadable
import com.elberex.core.new_support_services.SupportServicesStore
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.downloadable.Downloadable
import com.elberex.downloadable.NotificationHandler
import com.elberex.info.data.downloadable.InfoDownloadable

internal class DefaultDownloadNotificationHandler(
        private val context: Context,
        private val clazz: Class<out Downloadable>
) : NotificationHandler {

    /**
     * Looked up from the application assembly on first access rather than when the handler is
     * constructed.
     */
    private val configurationManager: ConfigurationManager by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    }

    override fun getDownloadableClass() = clazz

    override fun createNotification(builder: NotificationCompat.Builder, downloadable: Downloadable) {
        builder.setContentTitle(context.getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_notification)
                .setContentText("")
    }

    override fun onDownloaded(builder: NotificationCompat.Builder, downloadable: Downloadable) {
        var id = downloadable.getId()
        var category: String? = null
        // The group names the support module whose configuration is looked up, and the category is
        // the kind of object asked of its reminder. The class is checked first, then the getType()
        // string. For example, a downloadable that is neither info nor training and has type
        // "learning_programs" gives category "program" and group "learning_programs".
        val group: String? = when (downloadable) {
            is InfoDownloadable -> {
                category = if (downloadable.isInteractive) {
                    "new_interactive"
                } else {
                    "new_info"
                }
                "infos"
            }
            is TrainingDownloadable -> {
                category = "new_training"
                "trainings"
            }
            else -> {
                when (downloadable.getType()) {
                    "trainings" -> {
                        category = "new_training"
                        "trainings"
                    }
                    "learning_programs" -> {
                        category = "program"
                        "learning_programs"
                    }
                    else -> {
                        // Tests and interviews share the group "evaluations". For example, an
                        // interview with id 7 is looked up as category "new_interview" with id -7.
                        if (downloadable is TestDownloadable) {
                            category = if (downloadable.isTest) "new_test" else "new_interview"
                            // Интервью отличаются от тестов отрицательным id
                            if (!downloadable.isTest) {
                                id = -id
                            }
                            "evaluations"
                        } else {
                            null
                        }
                    }
                }
            }
        }

        // Downloadables that match no branch get no completion content, and the builder is left as
        // it was.
        if (category == null) return
        if (group == null) return

        // Each step may yield null: no configuration for the group, no reminder for the module id,
        // or no object for the category and id. In any of these cases the builder is left
        // unchanged.
        configurationManager.getSupportModuleConfiguration(group)?.also {
            BaseApp.getApplication().assembly.getInstance(SupportServicesStore::class.java)
                    .getReminder(it.id)?.run {
                        getObjectForType(category, id)?.also {
                            // The id, negated for interviews, also serves as the PendingIntent
                            // request code. Each object therefore gets its own intent, and
                            // FLAG_UPDATE_CURRENT refreshes an existing intent that has the same
                            // code.
                            val taskDetailPendingIntent: PendingIntent =
                                    PendingIntent.getActivity(context, id, LauncherIntent(it.url),
                                            PendingIntent.FLAG_UPDATE_CURRENT)
                            builder.setContentTitle(context.getString(R.string.app_name))
                                    .setContentText(context.getString(R.string.common_material_downloaded_push, it.title))
                                    .setSmallIcon(R.drawable.ic_notification)
                                    .setContentIntent(taskDetailPendingIntent)
                        }
                    }
        }
    }

    /**
     * Reports the failure twice: as a long toast straight away, and as the same message in the
     * notification text.
     */
    override fun onDownloadError(builder: NotificationCompat.Builder, downloadable: Downloadable) {
        Toast.makeText(context, R.string.common_materials_download_error_push, Toast.LENGTH_LONG).show()
        builder.setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.common_materials_download_error_push))
                .setSmallIcon(R.drawable.ic_notification)
    }
}
