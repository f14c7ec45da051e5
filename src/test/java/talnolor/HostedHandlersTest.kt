/*
 * Runs the app's small callable handlers under Robolectric, each against a real fragment,
 * activity, view model or menu item. It checks what reaches their host: permission events, started
 * intents, fragment results, state changes, toasts, menu icons and formatted text. Each test
 * instance builds one FragmentActivity, and attach adds fragments to it. idle drains the main
 * looper so that posted work and fragment transactions finish before the asserts. Several handlers
 * take an integer first argument that selects which action they run, and the tests call each index
 * they cover with its matching host.
 */
package talnolor

import android.Manifest.permission.POST_NOTIFICATIONS
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.PopupMenu
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.tasks.Tasks
import de.rendavia.mticket.TickeosActivity
import de.talnolor.app.menu.NavigationMenuBuilder
import de.talnolor.maps.data.MapData
import de.talnolor.maps.data.MapShape
import de.talnolor.spf.viewmodel.TaxiBookingDetailsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The handlers that a screen, its view model or a menu builder calls. */
@RunWith(RobolectricTestRunner::class)
class HostedHandlersTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * setup drives the activity to resumed, so fragments added later reach a started state at once
     * and can receive results.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * commitNow runs the transaction synchronously, so the fragment is attached before attach
     * returns. Its simple class name serves as the tag.
     */
    private fun <F : Fragment> attach(fragment: F): F = fragment.also {
        activity.supportFragmentManager.beginTransaction().add(it, it.javaClass.simpleName).commitNow()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Gives ProfileIdResultHandler a fragment with a pending request to clear, starting at pick.
     */
    class PickerScreen : Fragment(), ProfileResultOwner {
        override var pendingRequest: String? = "pick"
    }

    @Test
    fun thePermissionBannerPassesAGrantOnAndPostsADenial() {
        var answer = false
        // Answers every launch at once with the current value of answer. The first launch
        // therefore reports a denial, and the second, after answer is set true, a grant.
        val registry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                dispatchResult(requestCode, answer)
            }
        }
        val banner = Level1TrainModel()
        // registerForActivityResult must run before the fragment is created, so it comes before
        // attach. Each result is passed to a new BannerPermissionCallback wrapping the banner.
        val request = banner.registerForActivityResult(ActivityResultContracts.RequestPermission(), registry) { BannerPermissionCallback(banner)(it) }
        attach(banner)
        val events = mutableListOf<Any>()
        // observeForever hands over any value already set, so the list is cleared afterwards to
        // keep only events from the two launches.
        PermissionHandler.events.observeForever { events += it }
        events.clear()

        request.launch(POST_NOTIFICATIONS)
        idle()
        answer = true
        // The app is made to hold the permission along with the second answer. The event then
        // expected is a check result map with the permission true.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        request.launch(POST_NOTIFICATIONS)
        idle()

        // A denial arrives as PermissionDeniedEvent and a grant as a PermissionCheckResultMap, in
        // launch order.
        assertTrue(events[0] is PermissionDeniedEvent)
        assertEquals(PermissionCheckResultMap(mapOf(POST_NOTIFICATIONS to true)), events[1])
    }

    @Test
    fun theNotificationCheckerReportsThePermissionAndRepeatsARequestThatAsksForTheMessenger() {
        val checker = NotificationPermissionChecker(activity)
        shadowOf(app).denyPermissions(POST_NOTIFICATIONS)
        // toString renders the map as the class name in angle brackets followed by each
        // permission: value pair and a semicolon.
        assertEquals("<PermissionCheckResultMap; $POST_NOTIFICATIONS: false; >", checker.checkManagedPermissions().toString())
        assertFalse(checker.areAllPermissionsGranted())
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        assertTrue(checker.checkManagedPermissions().isGranted(POST_NOTIFICATIONS))
        assertTrue(checker.areAllPermissionsGranted())
        assertEquals(listOf(POST_NOTIFICATIONS), checker.getManagedPermissions().toList())
        // A map built from a count has no entries and is not all granted, and one false entry
        // among true ones also makes allGranted false.
        assertFalse(PermissionCheckResultMap(0).allGranted())
        assertFalse(PermissionCheckResultMap(mapOf("a" to true, "b" to false)).allGranted())

        // The second constructor wraps an Rpc and a request bundle. Its then returns the very task
        // it was given for a plain or a failed result. Only a result bundle holding the messenger
        // entry yields a different task.
        val retry = NotificationPermissionChecker(Rpc(app), Bundle().apply { putString("scope", "*") })
        val plain = Tasks.forResult(Bundle().apply { putString("token", "t1") })
        val failed = Tasks.forException<Bundle>(IllegalStateException("no reply"))
        assertSame(plain, retry.then(plain))
        assertSame(failed, retry.then(failed))
        assertNotSame(plain, retry.then(Tasks.forResult(Bundle().apply { putString("google.messenger", "m") })))
    }

    @Test
    fun permissionSettingsProfileResultsMovementToggleAndObserversReachTheirHost() {
        // Invoked at once. It starts the application details settings screen, with this package as
        // a package: data URI, from its attached host fragment.
        OpenPermissionSettingsAction(attach(BodyLevel1Model()))()
        val settings = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)

        val picker = attach(PickerScreen())
        val handler = ProfileIdResultHandler(picker)
        // The picker is resumed, so setFragmentResult delivers to this listener within the call.
        activity.supportFragmentManager.setFragmentResultListener("profiles", picker, FragmentResultListener { key, result -> handler(key, result) })
        // A result holding an id under the profiles ID key clears the pending request and makes
        // that id, P2, the active profile.
        activity.supportFragmentManager.setFragmentResult("profiles", Bundle().apply { putString("de.talnolor.fragmentresults.profiles.ID", "P2") })
        assertNull(picker.pendingRequest)
        assertEquals("P2", ProfileStore.getInstance().activeProfileId)
        picker.pendingRequest = "pick"
        // A bundle without the id still clears the pending request, and it sets the active profile
        // to null.
        handler("profiles", Bundle())
        assertNull(picker.pendingRequest)
        assertNull(ProfileStore.getInstance().activeProfileId)

        val screen = attach(MovementScreen())
        val model = screen.stateModel
        // The handler touches only slot 1 of the five values. true writes the selected value bike
        // over old, false writes null there, and the 3 and the existing null stay put.
        model.state = MovementState(listOf("walk", "old", 3, null, "fast"))
        model.selectedValue.value = "bike"
        assertEquals(Unit, MovementToggleHandler(screen).invoke(true))
        assertEquals(listOf("walk", "bike", 3, null, "fast"), model.state.values)
        MovementToggleHandler(screen).invoke(false)
        assertEquals(listOf("walk", null, 3, null, "fast"), model.state.values)

        val state = mutableStateOf<Any?>(null)
        val values = MutableLiveData<String>()
        // Index 0 copies each value into a Compose state, so after a then b the state holds b.
        values.observe(activity, ObserverAdapter(0, state))
        values.value = "a"
        values.value = "b"
        assertEquals("b", state.value)
        val holder = EventHolder()
        val events = MutableLiveData<Event<String>>()
        // Index 1 passes each Event to the holder, which ends with the same second Event instance.
        events.observe(activity, ObserverAdapter(1, holder))
        events.value = Event("first")
        val second = Event("second")
        events.value = second
        assertSame(second, holder.event.value)
    }

    @Test
    fun theDeferredInvokerToastsOrGivesTheShopActivitysNavigator() {
        val context = RuntimeEnvironment.getApplication()
        // Index 0 with a context shows the toast Switch! and returns Unit.
        assertSame(Unit, DeferredInvoker(0, context).invoke())
        assertEquals("Switch!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())

        val shop = Robolectric.buildActivity(TickeosActivity::class.java).setup().get()
        val screen = BaseFragment()
        shop.getScreenNavigator().showFragment(null, screen, "screen")
        idle()
        // Index 1 with a fragment returns the screen navigator of the activity hosting it. The
        // fragment must have been shown through that navigator, and the looper drained, first.
        assertSame(shop.getScreenNavigator(), DeferredInvoker(1, screen).invoke())
    }

    @Test
    fun theMenuHandlerSetsTheSettingsIconOrGivesTheLabel() {
        // The new item has no icon, so a non-null icon afterwards can only come from the handler.
        val item = PopupMenu(activity, View(activity)).menu.add("Settings")
        assertNull(item.icon)
        assertEquals(Unit, MenuActionHandler(0)(NavigationMenuBuilder.ActionBuilder(item)))
        assertNotNull(item.icon)
        // Index 1 returns the label of whatever LabelProvider it receives.
        assertEquals("Tickets", MenuActionHandler(1)(object : LabelProvider {
            override val label = "Tickets"
        }))
    }

    @Test
    fun debugInfoIsOneSectionForEachRuntimeInfoFile() {
        // With no runtime info preference files, no section is produced.
        assertEquals(0, collectDebugInfo(app).children.size)
        // commit writes synchronously, so the files exist before collectDebugInfo reads them.
        app.getSharedPreferences("haf_debug_runtime_info_map", Context.MODE_PRIVATE).edit().putString("layer", "STOPS").commit()
        app.getSharedPreferences("haf_debug_runtime_info_push", Context.MODE_PRIVATE).edit().putInt("abos", 2).commit()
        // A file without the haf_debug_runtime_info_ prefix is left out. Only map and push become
        // sections, each titled by the part of the file name after the prefix.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("x", "y").commit()

        val sections = collectDebugInfo(app).children.map { it as DebugInfoSection }
        assertEquals(setOf("map", "push"), sections.map { it.title }.toSet())
        // Each section is dumped as its bracketed title followed by key: value lines. The
        // comparison is by set, so section order is not fixed here.
        assertEquals(setOf("[map]", "layer: STOPS", "[push]", "abos: 2"), dumpDebugInfo(app).lines().toSet())
    }

    @Test
    fun contentActionsAnimateShapesOpenExternalContentAndFormatTheTaxiPrice() {
        val shapes = listOf(MapShape(), MapShape())
        // setCurrentFraction(1f) puts the animator on its end value, 4.
        val animator = ValueAnimator.ofFloat(1f, 4f).apply { setCurrentFraction(1f) }
        // Index 0 sets every shape's width to the animator's current value, giving 4 and 4. The
        // second shape is the same object afterwards, so shapes are changed in place, not copied.
        val animated = ContentActionFunction(0, animator)(MapData(shapes)) as MapData
        assertEquals(listOf(4f, 4f), animated.mapShapes.map { it.width })
        assertSame(shapes[1], animated.mapShapes[1])

        val screen = attach(Fragment())
        // An ExtCont with no URL starts nothing.
        ContentActionFunction(1, screen)(ExtCont())
        assertNull(shadowOf(app).nextStartedActivity)
        // In a plain activity a URL is opened through an ACTION_VIEW intent on that URL.
        ContentActionFunction(1, screen)(ExtCont("https://talnolor.example/taxi"))
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://talnolor.example/taxi", opened.dataString)

        val shop = Robolectric.buildActivity(TickeosActivity::class.java).setup().get()
        val shopScreen = Fragment()
        shop.getScreenNavigator().showFragment(null, shopScreen, "screen")
        idle()
        // Inside the shop activity the content is shown in the app instead, as a
        // BrowserInteraction screen on its navigator once the looper has run.
        ContentActionFunction(1, shopScreen)(ExtCont("https://talnolor.example/info"))
        idle()
        assertTrue(shop.getScreenNavigator().currentScreen() is BrowserInteraction)

        // Index 2 formats a BookingPrice: 1250 EUR gives Price: €12.50, so the amount is counted
        // in hundredths. A null amount or a null price gives null.
        val taxi = ContentActionFunction(2, TaxiBookingDetailsViewModel(app))
        assertEquals("Price: €12.50", taxi(BookingPrice(1250, "EUR")))
        assertNull(taxi(BookingPrice(null, "EUR")))
        assertNull(taxi(null))
    }
}
