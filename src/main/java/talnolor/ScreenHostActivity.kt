package talnolor

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * The host of a screen that is no shop screen (the planner's main activity, which hosts the map in the full
 * program, is not part of this project): shows the Fragment class named by its intent's [EXTRA_SCREEN] in its
 * content view and offers the fragments it hosts its view navigation.
 */
class ScreenHostActivity : FragmentActivity(), ViewNavigationHost {
    private val navigation = object : ViewNavigation {}

    override fun getViewNavigation(): ViewNavigation = navigation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val screen = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(EXTRA_SCREEN)!!)
            supportFragmentManager.beginTransaction().replace(android.R.id.content, screen).commitNow()
        }
    }

    companion object {
        const val EXTRA_SCREEN = "talnolor.ScreenHostActivity.SCREEN"
    }
}
