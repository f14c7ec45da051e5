package talnolor

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultOwner
import de.rendavia.mticket.TickeosActivity
import de.tickeos.mobile.android.R

/**
 * Shows the shop's screens in [TickeosActivity]: the first screen shown is the root, every later one
 * goes on the back stack above it.
 */
class ScreenNavigator(private val activity: TickeosActivity) {

    val fragmentHost: FragmentManager get() = activity.supportFragmentManager

    /** Where screens post their results for the screens that listen for them. */
    val resultOwner: FragmentResultOwner get() = fragmentHost

    fun currentScreen(): Fragment? = fragmentHost.findFragmentById(R.id.tickeos_fragment_container)

    /** Takes the screens above the root off the back stack, so the next screen shows on the root. */
    fun prepare() {
        if (fragmentHost.backStackEntryCount > 0) {
            fragmentHost.popBackStack(fragmentHost.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /** Shows [fragment] with [extras] as its arguments: as the root, or above the screen shown. */
    fun showFragment(extras: Bundle?, fragment: Fragment, tag: String) {
        // A screen committed just before (such as the library's start screen) counts as the one shown.
        fragmentHost.executePendingTransactions()
        addFragment(fragment, extras, currentScreen() != null, tag)
    }

    /**
     * Shows [fragment] with [args] added to its arguments, on the back stack when [addToBackStack]. It becomes the
     * primary navigation fragment, so a screen with a back stack of its own (a NavHostFragment) takes Back first.
     */
    fun addFragment(fragment: Fragment, args: Bundle?, addToBackStack: Boolean, tag: String) {
        if (args != null) {
            fragment.arguments = (fragment.arguments ?: Bundle()).apply { putAll(args) }
        }
        val transaction = fragmentHost.beginTransaction().replace(R.id.tickeos_fragment_container, fragment, tag)
            .setPrimaryNavigationFragment(fragment)
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commit()
    }

    /** Closes the screen shown: back to the one below it, or the activity when it is the root. */
    fun goBack() {
        if (fragmentHost.backStackEntryCount > 0) {
            fragmentHost.popBackStack()
        } else {
            activity.finish()
        }
    }
}
