/*
 * Shows a scrollable month calendar with colored markers for stored events on each day, and a
 * two-column list of the events for the selected day. `onCreateView` inflates the binding and sets
 * up the legend and the month range. `onViewCreated` then installs the day binder, the month
 * scroll listener, the LiveData observers and the list adapter, and finally selects today.
 * Scrolling to a month asks the view model for that month's events, which redraw the markers;
 * selecting a date asks for that day's events, which fill the adapter. Adds, time edits and
 * deletes each go to both the view model and `CalendarEventStore`, then refresh the list and the
 * month.
 */
package calendar

import android.graphics.Rect
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.soltatec.freediveapneatimer.Application
import com.soltatec.freediveapneatimer.R
import com.soltatec.freediveapneatimer.fragments.ToolbarFragment
import com.soltatec.freediveapneatimer.utils.dpToPx
import com.soltatec.freediveapneatimer.utils.getThemeColor
import com.soltatec.freediveapneatimer.utils.getWeekDaysOrdered
import com.soltatec.freediveapneatimer.utils.hide
import com.soltatec.freediveapneatimer.utils.invisible
import com.soltatec.freediveapneatimer.utils.setThemeTextColor
import com.soltatec.freediveapneatimer.utils.show
import com.soltatec.freediveapneatimer.utils.AppUtils.showTimePicker
import com.soltatec.freediveapneatimer.utils.AppUtils.showToast
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.MonthDayBinder
import com.kizitonwose.calendar.view.ViewContainer

import app.calendar.CalendarEvent
import app.calendar.getEventColor
import app.databinding.CalendarDayBinding
import app.databinding.FragmentCalendarBinding

import store.CalendarEventStore

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.random.Random

class CalendarFragment : ToolbarFragment() {
    companion object {

        /**
         * Grid spacing in dp, converted to pixels with `dpToPx` when the item decoration is built.
         */
        private const val SPACING = 8

        fun newInstance()= CalendarFragment().apply {
            arguments = Bundle()
        }

    }

    private val viewModel: CalendarViewModel by viewModels()

    /**
     * The toolbar is read from the current binding on each access, so it needs binding to be set
     * at that moment.
     */
    private val fragmentToolbar: MaterialToolbar get() = requireBinding().toolbar

    /**
     * Set only between `onCreateView` and `onDestroyView`; all access goes through
     * `requireBinding`, so touching the views outside that window throws.
     */
    private var binding: FragmentCalendarBinding? = null
    /**
     * Stays null until `selectDate` runs. `addEvent` dereferences it with `!!` and relies on
     * `onAddClick` having checked it first.
     */
    private var selectedDate: LocalDate? = null
    /**
     * Captured once when the fragment is constructed, so every bind compares against this same
     * date rather than reading the clock again.
     */
    private val today = LocalDate.now()

    /**
     * Fills the legend text views by index from `getWeekDaysOrdered`, so that list must have at
     * least as many entries as the legend has children. It then sets the calendar's range and
     * opens it on the current month.
     */
    private fun setupLegend() {
        val daysOfWeek = getWeekDaysOrdered()
        requireBinding().includeLegend.legendLayout.children
            .map { it as TextView }
            .forEachIndexed { index, textView ->
                val dayName = daysOfWeek[index]
                    .getDisplayName(TextStyle.SHORT, Locale.getDefault())
                    .uppercase(Locale.getDefault())
                textView.text = dayName
            }

        val currentMonth = YearMonth.now()
        // The range runs from ten months back to ten months ahead, 21 months in all.
        val startMonth = currentMonth.minusMonths(10)
        val endMonth = currentMonth.plusMonths(10)
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        requireBinding().calendarView.setup(startMonth, endMonth, firstDayOfWeek)
        requireBinding().calendarView.scrollToMonth(currentMonth)
    }

    private fun setupDayBinder() {
        requireBinding().calendarView.dayBinder = object : MonthDayBinder<DayViewHolder> {
            override fun create(view: View): DayViewHolder {
                return DayViewHolder(view).apply {
                    onDateClick = { date ->
                        selectDate(date)
                    }
                }
            }

            override fun bind(container: DayViewHolder, day: CalendarDay) {
                container.dateView.text = day.date.dayOfMonth.toString()
                container.day = day

                // Events are matched on `dayOfYear` alone, the same value `addEvent` stores in
                // `day`, so the year is settled by whichever month list the view model last
                // loaded. A null list counts as no events.
                val events = viewModel.monthEvents.value?.filter { it.day == day.date.dayOfYear }

                if (events.isNullOrEmpty()) {
                    container.statusView.hide()
                } else {
                    // Show circle with colors matching number of events
                    container.statusView.setPortionsCount(events.size)
                    container.statusView.show()
                    events.forEachIndexed { index, calendarEvent ->
                        container.statusView.setPortionColor(index, getEventColor(calendarEvent.type))
                    }
                }
                // In-dates and out-dates from neighbouring months are made invisible rather than
                // gone, so they keep their cell space in the grid.
                if (day.position == DayPosition.MonthDate) {
                    container.binding.rootView.show()

                    // Mark weekend dates as grayed.
                    if (day.date.dayOfWeek == DayOfWeek.SATURDAY ||
                        day.date.dayOfWeek == DayOfWeek.SUNDAY
                    ) {
                        container.dateView.alpha = 0.5f
                    }

                    if (day.date == today) {
                        container.dateView.setThemeTextColor(R.color.accent)
                    } else {
                        val textColor = requireContext().getThemeColor(android.R.attr.textColorPrimary)
                        container.dateView.setTextColor(textColor)
                    }

                    if (day.date == selectedDate) {
                        container.selectView.setBackgroundResource(R.drawable.calendar_selected_day_bg)
                    } else {
                        // Resource 0 clears the background. Day containers are reused, so a cell
                        // that once showed the selection must be reset explicitly.
                        container.selectView.setBackgroundResource(0)
                    }
                } else {
                    container.binding.rootView.invisible()
                }
            }
        }
    }

    /**
     * Adding needs a target day, so nothing opens until a date has been selected.
     */
    private fun onAddClick(view: View) {

        if (selectedDate == null){
            showToast("Select date first")
            return
        }

        addEvent()
    }

    /**
     * Reselecting the same date returns early and does not reload. Otherwise the list is cleared
     * first, so the previous day's events do not linger while the view model loads. Both the old
     * and new dates are notified, so each cell rebinds its selection background. The header then
     * shows the date in the system's long format.
     */
    private fun selectDate(date: LocalDate) {
        if (selectedDate == date) return

        (requireBinding().rvNumbers.adapter as CalendarEventAdapter).clear()

        selectedDate?.let { requireBinding().calendarView.notifyDateChanged(it) }

        selectedDate = date
        requireBinding().calendarView.notifyDateChanged(date)
        viewModel.getDayCalendarEvents(selectedDate!!)

        // Android's `DateFormat` takes a `java.util.Date`, so the local date becomes an instant at
        // the start of that day in the device's time zone.
        val javaDate = date.atStartOfDay(ZoneId.systemDefault()).toInstant().let { Date.from(it) }

        requireBinding().tvCurrentDate.text = DateFormat
                .getLongDateFormat(Application.instance)
                .format(javaDate)

    }

    /**
     * The dialog has only a positive button, so the deletion runs only on OK; dismissing it leaves
     * the event untouched.
     */
    private fun confirmDelete(
        adapter: CalendarEventAdapter,
        calendarEvent: CalendarEvent,
        position: Int
    ) {
        MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.remove)
            setMessage(R.string.sure_to_delete)
            setPositiveButton(android.R.string.ok) { dialog, which ->
                deleteEvent(calendarEvent, adapter, position)
            }
        }.show()
    }

    /**
     * Removes the event by id from the store, by equality from the adapter's list, and at the
     * clicked position from the view. It then tells the view model and redraws the event's month
     * so that day's marker updates.
     */
    private fun deleteEvent(
        calendarEvent: CalendarEvent,
        adapter: CalendarEventAdapter,
        position: Int
    ) {
        CalendarEventStore.remove(requireContext(), calendarEvent.id)
        adapter.events.remove(calendarEvent)
        adapter.notifyItemRemoved(position)
        viewModel.deleteEvent(calendarEvent)
        requireBinding().calendarView.notifyMonthChanged(YearMonth.of(calendarEvent.year, calendarEvent.month))
    }

    /**
     * Opens a time picker and then an info dialog; nothing is stored unless both are confirmed.
     * The id is a random long, and `day` holds the day of the year, which is the value the day
     * binder filters on.
     */
    private fun addEvent() {
        showTimePicker(

            onOkClick = { hour, minute ->
                val event = CalendarEvent(
                    id = Random.nextLong(),
                    year = selectedDate!!.year,
                    month = selectedDate!!.monthValue,
                    day = selectedDate!!.dayOfYear
                ).apply {
                    // The `this@apply` labels make these assignments target the event's fields
                    // rather than the lambda's `hour` and `minute` parameters.
                    this@apply.hour = hour
                    this@apply.minute = minute
                }

                showEventInfoDialog(
                    event = event,
                    onConfirm = {
                        val cal = Calendar.getInstance()
                        cal.set(
                            selectedDate!!.year, selectedDate!!.monthValue - 1,
                            selectedDate!!.dayOfMonth, hour, minute, 0
                        )
                        event.date = cal

                        viewModel.insertNewCalendarEvent(event)
                        (requireBinding().rvNumbers.adapter as CalendarEventAdapter).events.add(event)
                        (requireBinding().rvNumbers.adapter as CalendarEventAdapter).notifyDataSetChanged()
                        requireBinding().calendarView.notifyMonthChanged(YearMonth.of(event.year, event.month))
                        CalendarEventStore.save(requireContext(), event)
                    }
                )


            }
        )


    }

    /**
     * Throws a `NullPointerException` whenever no view exists, for example after `onDestroyView`.
     */
    private fun requireBinding(): FragmentCalendarBinding {
        return binding!!
    }

    override fun getToolbar(): Toolbar {
        return fragmentToolbar
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to `container`; the fragment framework adds the returned root
        // itself.
        binding = FragmentCalendarBinding.inflate(inflater, container, false)
        setupLegend()
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the fragment does not hold the destroyed view hierarchy. The
        // selection goes with it, so the next view selects its date and shows it in full.
        binding = null
        selectedDate = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBackButton()

        setupDayBinder()

        // The title is the abbreviated month in the default locale plus the year. Each visible
        // month triggers a load, and the result arrives through the `monthEvents` observer.
        requireBinding().calendarView.monthScrollListener = { month ->
            val dateTitle = DateTimeFormatter.ofPattern("MMM")
                .format(month.yearMonth) + " " + month.yearMonth.year
            setScreenTitle(dateTitle)

            viewModel.getMonthCalendarEvents(month)
        }

        requireBinding().fabAdd.setOnClickListener { onAddClick(it) }

        viewModel.dayEvents.observe(viewLifecycleOwner) { events ->
            (requireBinding().rvNumbers.adapter as CalendarEventAdapter).updateEvents(events)
        }

        // Only a non-empty result rebinds the whole calendar; an empty one leaves the markers
        // already drawn.
        viewModel.monthEvents.observe(viewLifecycleOwner) { events ->
            if (events.isNotEmpty()) {
                requireBinding().calendarView.notifyCalendarChanged()
            }
        }

        // Two columns, matching the `spanCount` of 2 given to the spacing decoration below.
        requireBinding().rvNumbers.layoutManager = GridLayoutManager(requireContext(), 2)
        requireBinding().rvNumbers.addItemDecoration(
            SpacingItemDecoration(2, SPACING.dpToPx, true)
        )

        // LiveData delivers only once the view lifecycle is started, after `onViewCreated`
        // returns. So the adapter is in place before either observer casts it.
        val adapter = CalendarEventAdapter()
        requireBinding().rvNumbers.adapter = adapter
        adapter.setLongClickListener { calendarEvent, i ->
            confirmDelete(adapter, calendarEvent, i)
        }
        // A tap edits only the hour and minute in place, then saves the event to the view model
        // and the store and redraws that one item.
        adapter.setClickListener{ calendarEvent, i ->
            showTimePicker(
                hour = calendarEvent.hour,
                minute = calendarEvent.minute,
                onOkClick = { hour, minute ->

                    calendarEvent.hour = hour
                    calendarEvent.minute = minute

                    viewModel.updateCalendarEvent(calendarEvent)

                    CalendarEventStore.save(requireContext(), calendarEvent)
                    (requireBinding().rvNumbers.adapter as CalendarEventAdapter).notifyItemChanged(i)
                }
            )


        }

        // This runs last, because `selectDate` casts the list's adapter and so needs it already
        // set.
        selectDate(LocalDate.now())

    }

    /**
     * Holds one calendar cell's views. The binder assigns `day` in `bind` before the cell can be
     * clicked, which `onItemClick` requires because `day` is `lateinit`.
     */
    class DayViewHolder(view: View) : ViewContainer(view) {
        val binding = CalendarDayBinding.bind(view)
        val dateView = binding.dayDateText
        val selectView = binding.selectDayView
        lateinit var day: CalendarDay
        val statusView = binding.circularStatusView
        var onDateClick: ((LocalDate) -> Unit)? = null

        init {
            view.setOnClickListener {
                onItemClick(view)
            }
        }

        /**
         * Taps on cells from neighbouring months are ignored.
         */
        private fun onItemClick(view: View?) {
            if (day.position == DayPosition.MonthDate) {
                onDateClick?.invoke(day.date)
            }
        }

    }

    /**
     * Adds spacing around grid items so that the columns stay equal in width. With `includeEdge`,
     * the outer edges also get the full spacing.
     */
    class SpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int,
        private val includeEdge: Boolean
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildAdapterPosition(view) // item position

            // Example with `spanCount` 2 and `spacing` 16. With edges, column 0 gets left 16 and
            // right 8, and column 1 gets left 8 and right 16, so each gap is 16. Without edges,
            // column 0 gets 0 and 8, and column 1 gets 8 and 0.
            val column = position % spanCount
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
                // Only the first row gets top spacing; every other row is spaced by the bottom
                // offset of the row above.
                if (position < spanCount) { // top edge
                    outRect.top = spacing
                }
                outRect.bottom = spacing // item bottom
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
                // Without edges, rows after the first get top spacing, so nothing is added above
                // the first row or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing // item top
                }
            }
        }
    }
}
