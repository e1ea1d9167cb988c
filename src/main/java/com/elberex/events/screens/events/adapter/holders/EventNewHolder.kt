/*
 * Binds one event into a list card and routes its taps to the presenter. Each bind first sets the
 * click listeners, which look up the bound event only when tapped. It then clears the register
 * button and status label and, from the user's status and the event's dates, shows either one
 * status label, the register button, or neither. Next it sets the new, online/offline, zoom and
 * remote tags and fills the date block from the shared calendar helper. Views are recycled, so
 * every element gets an explicit visibility on each bind.
 */
package com.elberex.events.screens.events.adapter.holders

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.elberex.core.color
import com.elberex.core.string
import com.elberex.core.toBoolean
import com.elberex.core.app.BaseApp
import com.elberex.core.data.StatusMaterial
import com.elberex.core.services.events.EventDto
import com.elberex.core.utils.LinkUtils
import com.elberex.core.view.StatusTextView
import com.elberex.core.view.pagination.LinearPaginationScreenViewHolder
import com.elberex.core.view.pagination.PaginationData
import com.elberex.events.R
import com.elberex.events.screens.details.EventsCalendarData
import com.elberex.events.screens.events.EventsClickListener
import com.elberex.screens.android.screen.list.ListPresenter

class EventNewHolder<P>(
        view: View,
        presenter: P
) : LinearPaginationScreenViewHolder<Any, P>(view, presenter) where P : ListPresenter<*, *, *, *>, P : EventsClickListener {

    /**
     * Taken from the app assembly and changed by setTarget, so each read of this helper depends on
     * the setTarget call made just before it in the same bind.
     */
    private val calendarData = BaseApp.getApplication().assembly.getInstance(EventsCalendarData::class.java)
    private val linkUtils = BaseApp.getApplication().assembly.getInstance(LinkUtils::class.java)

    /**
     * Narrows the base class's data so that actualData.data is read as an EventDto.
     */
    override fun getActualData(): PaginationData<EventDto> {
        return super.getActualData() as PaginationData<EventDto>
    }

    /**
     * Called inside the listeners at tap time, so a tap acts on whatever event is bound then, not
     * on the one present when the listener was set.
     */
    private fun getEventData(): EventDto? {
        return actualData.data
    }

    /**
     * The listeners are set again on every bind. If the argument is not an EventDto, only the
     * listeners change and every view keeps the values from its previous bind.
     */
    override fun updateState(actualData: Any?) {
        itemView.setOnClickListener { getEventData()?.let { presenter.onEventClick(it) } }
        itemView.findViewById<TextView>(R.id.sign_up).setOnClickListener {
            val eventData = getEventData()
            if (eventData != null) {
                presenter.onParticipateClick(adapterPosition, eventData)
            }
        }
        itemView.findViewById<ImageView>(R.id.add_to_calendar).setOnClickListener {
            val eventData = getEventData()
            if (eventData != null) {
                // Also passes canParticipate(), so the presenter gets the participation flag along
                // with the event.
                presenter.addToCalendarClick(adapterPosition, eventData, eventData.canParticipate())
            }
        }
        itemView.findViewById<AppCompatImageView>(R.id.favorite).setOnClickListener {
            val eventData = getEventData()
            if (eventData != null) {
                presenter.onFavoriteClick(adapterPosition, eventData)
            }
        }
        val eventData = actualData as? EventDto
        if (eventData != null) {

            itemView.findViewById<LinearLayout>(R.id.content).isSelected = presenter.isEventSelected(eventData.id)

            // Both are reset first because a recycled card may still show the previous event's
            // button or status. At most one of them is shown again below.
            hideButton()
            hideStatus()
            // Current time in seconds, the unit of the event dates
            val timestamp = System.currentTimeMillis() / 1000L
            // Timestamps are in seconds. For example, with startDate 1000 and now 1500 the
            // calendar button is hidden. It is also hidden for events with withoutDate == 1.
            itemView.findViewById<ImageView>(R.id.add_to_calendar).visibility = if (timestamp >= eventData.startDate || eventData.withoutDate == 1) View.GONE else View.VISIBLE

            // Codes 1–6 each set one status label. A code outside 0–6 leaves both the label and
            // the button hidden.
            when (eventData.userStatus) {
                0 -> {
                    // && binds tighter than ||, so this reads as (dated, and registerEndDate is
                    // set and already past) or limit reached.
                    val isRegistrationEnded = eventData.withoutDate == 0 && eventData.registerEndDate < timestamp && eventData.registerEndDate > 0 || eventData.isLimitReached() == 1
                    // Registration is not open: the event is either over or closed for registration
                    if (eventData.registerEndDate <= timestamp && eventData.withoutDate != 1 || eventData.isLimitReached() != 0) {
                        // Example: registerEndDate 100, now 200, endDate 300. isRegistrationEnded
                        // is true and 200 < 300, so "registration closed" is shown. With
                        // registerEndDate 0, no limit and a dated event, the outer test passes but
                        // isRegistrationEnded is false, so "is over" is shown.
                        if (eventData.withoutDate == 0 && eventData.endDate >= 1 && timestamp >= eventData.endDate || !isRegistrationEnded) {
                            setStatusIsOver()
                        } else {
                            setStatusRegistrationClosed()
                        }
                    } else {
                        // Reached only while registration is still open and the limit is not
                        // reached.
                        showRegisterButton()
                    }
                }
                1 -> setStatusUnderConsideration()
                2 -> setStatusAccepted()
                3 -> setWaitingConfirmationStatus()
                4 -> setStatusCompleted()
                5 -> setStatusDeclined()
                6 -> setStatusMissed()
            }

            // visitType 1 alone decides whether the type tag is shown.
            val isRemoteVisit = eventData.visitType == 1

            // The NEW tag gets its style and text only when shown, and is hidden otherwise.
            if (eventData.isNew() == 1) {
                itemView.findViewById<StatusTextView>(R.id.is_new_status).visibility = View.VISIBLE
                itemView.findViewById<StatusTextView>(R.id.is_new_status).setStatus(StatusMaterial.NEW)
                itemView.findViewById<StatusTextView>(R.id.is_new_status).text = string(R.string.common_new_neuter_gen_status_text)
            } else {
                itemView.findViewById<StatusTextView>(R.id.is_new_status).visibility = View.GONE
            }

            itemView.findViewById<StatusTextView>(R.id.status).setStatus(StatusMaterial.CHECKED_NOT_ACTIVE)
            // Types 2 and 3 get the online label, and every other type gets the offline label.
            itemView.findViewById<StatusTextView>(R.id.status).text = (if (eventData.type == 2 || eventData.type == 3) string(R.string.events_tag_online_text) else string(R.string.events_tag_offline_text))

            // The online/offline tag is hidden when the URL is a zoom link. Type 3 hides it as
            // well below, whatever the URL.
            if (linkUtils.isZoomLink(eventData.url)) {
                itemView.findViewById<StatusTextView>(R.id.status).visibility = View.GONE
            } else {
                itemView.findViewById<StatusTextView>(R.id.status).visibility = View.VISIBLE
            }

            itemView.findViewById<StatusTextView>(R.id.zoom).setStatus(StatusMaterial.CHECKED_NOT_ACTIVE)
            itemView.findViewById<StatusTextView>(R.id.type).setStatus(StatusMaterial.NEW)

            // The zoom tag shows for type 3 or for a zoom link, and is hidden otherwise.
            if (eventData.type == 3) {
                itemView.findViewById<StatusTextView>(R.id.zoom).visibility = View.VISIBLE
                itemView.findViewById<StatusTextView>(R.id.status).visibility = View.GONE
            } else if (linkUtils.isZoomLink(eventData.url)) {
                itemView.findViewById<StatusTextView>(R.id.zoom).visibility = View.VISIBLE
            } else {
                itemView.findViewById<StatusTextView>(R.id.zoom).visibility = View.GONE
            }

            if (isRemoteVisit) {
                itemView.findViewById<StatusTextView>(R.id.type).visibility = View.VISIBLE
            } else {
                itemView.findViewById<StatusTextView>(R.id.type).visibility = View.GONE
            }
            itemView.findViewById<TextView>(R.id.name).text = eventData.name
            // startDate is in seconds and the helper is given milliseconds. This call must come
            // before isToday and the getters below.
            calendarData.setTarget(eventData.startDate * 1000L)
            // Checked before withoutDate, so an event whose startDate falls today shows the today
            // layout even when withoutDate is 1.
            if (calendarData.isToday()) {
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.time_today).text = calendarData.getTargetTimeString()
            } else if (eventData.withoutDate == 0) {
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.day).text = calendarData.getTargetDay().toString()
                itemView.findViewById<TextView>(R.id.month).text = calendarData.getTargetMonthName()
                itemView.findViewById<TextView>(R.id.time).text = calendarData.getTargetTimeString()
            } else {
                itemView.findViewById<LinearLayout>(R.id.today_layout).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.date_layout).visibility = View.GONE
            }

            // The favorite icon's selected state comes from isFavorite() converted with
            // toBoolean(). Its click is handled by the listener set above.
            itemView.findViewById<AppCompatImageView>(R.id.favorite).isSelected = eventData.isFavorite().toBoolean()
        }
    }

    /**
     * Shows the register button. confirmVisit 1 gives it the sign-up text, and any other value
     * gives it the participate text.
     */
    private fun showRegisterButton() {
        val eventData = getEventData()
        if (eventData != null) {
            itemView.findViewById<TextView>(R.id.sign_up).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.sign_up).text = when {
                eventData.confirmVisit == 1 -> string(R.string.events_sign_up_button_text)

                else -> string(R.string.events_participate_button_text)
            }
        }
    }

    private fun hideButton() {
        itemView.findViewById<TextView>(R.id.sign_up).visibility = View.GONE
    }

    private fun setStatusCompleted() {
        setStatus(string(R.string.events_status_complete_text),
                R.drawable.ic_small_events_correct,
                R.color.correct)
    }

    private fun setStatusAccepted() {
        setStatus(string(R.string.events_status_i_am_going_text),
                R.drawable.ic_small_events_correct,
                R.color.correct)
    }

    private fun setWaitingConfirmationStatus() {
        setStatus(string(R.string.events_status_waiting_for_attendance_confirmation_text),
                R.drawable.ic_small_events_question,
                R.color.disabled)
    }

    private fun setStatusUnderConsideration() {
        setStatus(string(R.string.events_status_under_consideration_text),
                R.drawable.ic_small_events_question,
                R.color.disabled)
    }

    private fun setStatusDeclined() {
        setStatus(string(R.string.events_status_declined_text),
                R.drawable.small_events_wrong,
                R.color.wrong)
    }

    private fun setStatusMissed() {
        setStatus(string(R.string.events_status_missed_text),
                R.drawable.small_events_wrong,
                R.color.wrong)
    }

    private fun setStatusIsOver() {
        setStatus(string(R.string.events_status_event_is_over_text),
                R.drawable.small_events_close,
                R.color.disabled)
    }

    private fun setStatusRegistrationClosed() {
        setStatus(string(R.string.events_registration_closed_error_text),
                R.drawable.small_events_wrong,
                R.color.wrong)
    }

    /**
     * Every status setter ends here. It shows the event_status label with the resolved color and
     * an icon on the start side only, with the other compound drawables cleared by 0. Only the
     * last call in a bind stays visible.
     */
    private fun setStatus(text: String, @DrawableRes icon: Int, @ColorRes colorRes: Int) {
        val color = color(colorRes)
        itemView.findViewById<TextView>(R.id.event_status).visibility = View.VISIBLE
        itemView.findViewById<TextView>(R.id.event_status).text = text
        itemView.findViewById<TextView>(R.id.event_status).setTextColor(color)
        itemView.findViewById<TextView>(R.id.event_status).setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
    }

    /**
     * Paired with hideButton at the start of each bind so that a recycled card drops its old
     * status.
     */
    private fun hideStatus() {
        itemView.findViewById<TextView>(R.id.event_status).visibility = View.GONE
    }
}
