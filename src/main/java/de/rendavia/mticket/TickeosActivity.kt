package de.rendavia.mticket

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import de.rendavia.mticket.payment.CallbackUrls
import de.talnolor.app.MainConfig
import de.tickeos.mobile.android.R
import talnolor.BaseProductFragment
import talnolor.ScreenNavigator
import talnolor.TickeosLibraryInternal

/** The ticket shop's activity: its screens are fragments shown through its [ScreenNavigator]. */
class TickeosActivity : AppCompatActivity() {

    /** A screen that handles Back itself: true when it did. */
    interface OnBackPressedListener {
        fun onBackPressed(): Boolean
    }

    /** Told when a shop screen has created its view (a host app may set it). */
    interface FragmentViewCallback {
        fun onFragmentViewCreated()
    }

    var fragmentViewCallback: FragmentViewCallback? = null

    private val screenNavigator = ScreenNavigator(this)

    /** The screen shown that is asked first when the user presses Back. */
    var onBackPressedListener: OnBackPressedListener? = null

    fun getScreenNavigator(): ScreenNavigator = screenNavigator

    /** Where a payment provider sends the buyer back to this app after paying or cancelling. */
    fun getCallbackUrls(): CallbackUrls =
        CallbackUrls(Uri.parse("$packageName://payment/done"), Uri.parse("$packageName://payment/cancel"))

    override fun onCreate(savedInstanceState: Bundle?) {
        // The library is set up before the screens it restores attach (also in a process started anew).
        TickeosLibraryInternal.initialize(applicationContext)
        super.onCreate(savedInstanceState)
        MainConfig.init(applicationContext)
        setContentView(R.layout.eos_ms_tickeos_activity)
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val screen = screenNavigator.currentScreen()
                if (onBackPressedListener?.onBackPressed() == true) return
                if (screen is BaseProductFragment && !screen.allowsBackNavigation()) return
                screenNavigator.goBack()
            }
        })
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    /** Shows the start screen, then the action the intent asks for (the library's routing). */
    private fun handleIntent(intent: Intent) {
        TickeosLibraryInternal.handleAction(this, intent.getBundleExtra(TickeosLibrary.EXTRA_DATA) ?: Bundle(), true)
    }
}
