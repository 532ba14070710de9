/*
 * Shows calendar events in a RecyclerView, one row per event with its localized time, an optional
 * description and an icon tinted by event type. The adapter owns the events list: updateEvents
 * replaces its contents and clear empties it, and each is followed by a full refresh. Click and
 * long-click handlers are attached once per holder and report the event and its adapter position,
 * while binding only fills in the row's views.
 */
package calendar

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarEvent
import app.calendar.getEventColor
import app.databinding.CalendarEventLayoutBinding
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

class CalendarEventAdapter : RecyclerView.Adapter<CalendarEventAdapter.ViewHolder>() {
    class ViewHolder(internal val binding: CalendarEventLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    private var longClickListener: ((CalendarEvent, Int) -> Unit)? = null
    private var clickListener: ((CalendarEvent, Int) -> Unit)? = null
    /**
     * Backing list for the item count and for binding; because it is public and mutable, any
     * change made from outside needs its own notify call to reach the view.
     */
    val events = mutableListOf<CalendarEvent>()

    @SuppressLint("NotifyDataSetChanged")
    fun clear() {
        events.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = CalendarEventLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = ViewHolder(binding)
        holder.binding.root.setOnLongClickListener {
            // The position is read at click time, so it reflects the holder's current place in the
            // list rather than the one at creation. A holder whose list was replaced or cleared has
            // no position until the next layout, and its tap does nothing.
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                longClickListener?.invoke(events[holder.bindingAdapterPosition], holder.bindingAdapterPosition)
            }
            // Returning true consumes the long press, so the plain click handler does not also
            // fire for it.
            true
        }
        holder.binding.root.setOnClickListener {
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                clickListener?.invoke(events[holder.bindingAdapterPosition], holder.bindingAdapterPosition)
            }
        }
        return holder
    }

    override fun getItemCount(): Int = events.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Uses the short time style of the default locale, so hour 14 and minute 5 show as 2:05 PM
        // under a US locale and 14:05 under many others. LocalTime.of throws if the hour is
        // outside 0..23 or the minute is outside 0..59.
        val timeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT)
        val event = events[position]
        val time = LocalTime.of(event.hour, event.minute).format(timeFormatter)
        holder.binding.eventTime.text = time
        holder.binding.timeTitle.text = event.description
        // A null or blank description hides the title view, so the row shrinks to the time and the
        // icon.
        holder.binding.timeTitle.visibility = if (event.description.isNullOrBlank()) View.GONE else View.VISIBLE
        ImageViewCompat.setImageTintList(holder.binding.icon, ColorStateList.valueOf(getEventColor(event.type)))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateEvents(list: List<CalendarEvent>) {
        clear()
        // clear has already sent one refresh for the empty list; a second one follows once the new
        // items are in.
        events.addAll(list)
        notifyDataSetChanged()
    }

    fun setClickListener(listener: ((CalendarEvent, Int) -> Unit)?) {
        clickListener = listener
    }

    fun setLongClickListener(listener: ((CalendarEvent, Int) -> Unit)?) {
        longClickListener = listener
    }
}
