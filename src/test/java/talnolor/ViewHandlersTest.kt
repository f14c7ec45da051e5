/*
 * Checks small click, touch, hierarchy and observer adapters by attaching each to a real view in a
 * `ComponentActivity`. Each one is triggered the way its host would trigger it: through
 * `performClick`, `dispatchTouchEvent`, `addView`/`removeView` or `LiveData` updates. `show` sets
 * the view as content at 400 × 400 and idles the main looper, so lists and sort buttons have laid
 * out their children before the tests read them.
 */
package talnolor

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.ui.view.ConnectionSortButtonsLayout
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The click, touch and observer handlers, each called as the view or list that hosts it calls it. */
@RunWith(RobolectricTestRunner::class)
class ViewHandlersTest {

    /**
     * `setup()` takes the activity to resumed, so observers registered with it as owner are active
     * and receive every value set.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    private fun show(view: View): View = view.also {
        activity.setContentView(it, FrameLayout.LayoutParams(400, 400))
        // Idling runs the pending layout pass; without it `getChildAt` can return null.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun listRowsReportTheirPositionAndTheCountPlusOneAndAnUnboundHolderReportsNoPosition() {
        val clicks = mutableListOf<Pair<Int, Int>>()
        // The handler reports the clicked position together with the count plus one: with 3 rows,
        // 4.
        val adapter = ItemListAdapter(listOf("Home", "Work", "Gym")) { position, count -> clicks += position to count }
        val list = show(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }) as RecyclerView

        list.getChildAt(2).performClick()
        list.getChildAt(0).performClick()
        // A holder that was created but never bound reports `RecyclerView.NO_POSITION`.
        AdapterClickListener(adapter, adapter.onCreateViewHolder(list, 0)).onClick(list)

        assertEquals(listOf(2 to 4, 0 to 4, RecyclerView.NO_POSITION to 4), clicks)
    }

    @Test
    fun clickAndObserverHandlersActOnTheLatestValue() {
        var actions = 0
        val button = show(Button(activity)) as Button
        button.setOnClickListener(ActionClickListener { actions++ })
        button.performClick()
        button.performClick()
        assertEquals(2, actions)

        val seen = mutableListOf<MapParams>()
        val mapParams = MutableLiveData<MapParams>()
        // The observer gives the button a click action that passes on whichever value the
        // `LiveData` held last.
        mapParams.observe(activity, ButtonClickObserver(button, ClickParams { seen += it }))
        val first = MapParams()
        val second = MapParams()
        mapParams.value = first
        button.performClick()
        mapParams.value = second
        button.performClick()
        // Each click sees the value set just before it.
        assertEquals(listOf(first, second), seen)

        val image = ImageView(activity)
        // `Ref.ObjectRef` is Kotlin's box for a captured `var`; the handler reads `element` on
        // each click, so replacing it changes what the next click runs.
        val imageAction = Ref.ObjectRef<Function1<ImageView, Unit>>()
        val shown = mutableListOf<String>()
        imageAction.element = { shown += "first" }
        button.setOnClickListener(ViewClickHandler(0, imageAction, image))
        button.performClick()
        // With tag 0 the handler passes the `ImageView` given at construction to the current
        // function.
        imageAction.element = { assertSame(image, it); shown += "second" }
        button.performClick()
        assertEquals(listOf("first", "second"), shown)

        val holder = CallbackHolder()
        val argument = CallbackArgument()
        // With tag 1 the handler passes the argument to the holder's current callback; the first
        // click, before a callback is set, adds nothing to `shown`.
        button.setOnClickListener(ViewClickHandler(1, holder, argument))
        button.performClick()
        holder.callback = { assertSame(argument, it); shown += "refresh" }
        button.performClick()
        assertEquals(listOf("first", "second", "refresh"), shown)
    }

    @Test
    fun childRemovedListenerCallsBackOnlyWhenTheGroupIsEmpty() {
        var emptied = 0
        val group = show(FrameLayout(activity)) as FrameLayout
        group.setOnHierarchyChangeListener(ChildRemovedListener { emptied++ })
        val first = View(activity)
        group.addView(first)
        group.addView(View(activity))
        // Removing one of two children leaves the group non-empty, so no callback.
        group.removeView(first)
        assertEquals(0, emptied)
        // `removeAllViews` removes the last child and empties the group, which gives one callback.
        group.removeAllViews()
        assertEquals(1, emptied)
    }

    @Test
    fun aReleaseWithin300msOfTheLastIsAQuickRetap() {
        val seen = mutableListOf<Boolean>()
        val tracker = object : TapTracker() {
            override fun onRelease() {
                seen += quickRetap
            }
        }
        val view = show(View(activity))
        view.setOnTouchListener(TouchTimingListener(tracker))
        // Only `ACTION_UP` events count as releases.
        fun release() = view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))

        release()
        release()
        // The `ACTION_DOWN` adds nothing to `seen`, so `seen` holds four entries for four
        // releases.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // A last release 1000 ms ago is past the 300 ms window, so no quick retap.
        tracker.lastReleaseTime = System.currentTimeMillis() - 1_000
        release()
        // A last release time in the future does not count as a quick retap either.
        tracker.lastReleaseTime = System.currentTimeMillis() + 60_000
        release()

        assertEquals(listOf(false, true, false, false), seen)
    }

    @Test
    fun sortButtonsShowOnlyWithAnOrderAndMoreThanOneOption() {
        val byTime = SortOrder("Departure")
        val byChanges = SortOrder("Changes")
        val buttons = show(ConnectionSortButtonsLayout(activity)) as ConnectionSortButtonsLayout
        val adapter = ConnectionSortButtonsLayout.SortAdapter(listOf(byTime, byChanges))
        buttons.adapter = adapter
        var refreshes = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                refreshes++
            }
        })
        val order = MutableLiveData<SortOrder?>()
        order.observe(activity, SortButtonsObserver(buttons, adapter))

        order.value = byChanges
        // Setting the same order again must not refresh the adapter a second time.
        order.value = byChanges
        assertEquals(View.VISIBLE, buttons.visibility)
        assertSame(byChanges, adapter.selectedSort)
        assertEquals(1, refreshes)
        // The toggle buttons exist only after layout; the second one, for the selected order, is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, true), (0..1).map { (buttons.getChildAt(it) as android.widget.ToggleButton).isChecked })

        // A null order hides the buttons, clears the selection and refreshes once more.
        order.value = null
        assertEquals(View.GONE, buttons.visibility)
        assertEquals(null, adapter.selectedSort)
        assertEquals(2, refreshes)

        val single = ConnectionSortButtonsLayout.SortAdapter(listOf(byTime))
        // With a single option the buttons stay hidden, though the order is still stored as
        // selected.
        SortButtonsObserver(buttons, single).onChanged(byTime)
        assertEquals(View.GONE, buttons.visibility)
        assertSame(byTime, single.selectedSort)
    }
}
