package com.nordatro.activities

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.nordatro.R
import com.nordatro.buy
import com.nordatro.clearPurchases
import com.nordatro.enums.SubscriptionType
import com.nordatro.fragments.MasterclassFragment
import com.nordatro.fragments.ToolboxFragment
import com.nordatro.fragments.VIPFragment
import com.nordatro.fragments.YourCoursesFragment
import com.nordatro.idle
import com.nordatro.laid
import com.nordatro.open
import com.nordatro.signUp
import com.nordatro.started
import com.nordatro.tap
import com.nordatro.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @After
    fun tearDown() = clearPurchases()

    /**
     * Counts the adapter items of the first attached fragment of class [cls]; requireView throws
     * if that fragment has no view yet.
     */
    private fun MainActivity.rows(cls: Class<out Fragment>): Int {
        laid()
        return supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount
    }

    /**
     * Gathers four values into one list so they are compared together: VIP tab label, Play Songs
     * visibility, tab bar weight sum and Join visibility.
     */
    private fun MainActivity.bar() = listOf(
        findViewById<TextView>(R.id.vipTxt).text, findViewById<View>(R.id.playSongsBtn).visibility,
        findViewById<LinearLayout>(R.id.tabBar).weightSum, findViewById<View>(R.id.joinBtn).visibility)

    @Test
    fun tabsLoadTheirListsWhenTappedOrSwiped() {
        signUp()
        val main = open(MainActivity::class.java)
        idle(500)
        waitFor { main.rows(YourCoursesFragment::class.java) > 0 }
        main.tap(R.id.vipBtn)
        waitFor { main.rows(VIPFragment::class.java) > 0 }
        main.tap(R.id.masterclassBtn)
        waitFor { main.rows(MasterclassFragment::class.java) > 0 }
        // Setting the page directly stands for a swipe; page 4 must hold the Toolbox list.
        main.findViewById<ViewPager>(R.id.customviewpager).currentItem = 4
        waitFor { main.rows(ToolboxFragment::class.java) > 0 }
    }

    @Test
    fun tabBarFollowsTheUserFlagsAndReloadsWhenTheSubscriptionChanges() {
        signUp()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // A new account sees the label Lessons, four tabs, no Play Songs and a Join button.
        assertEquals(listOf("Lessons", View.GONE, 4f, View.VISIBLE), main.bar())
        idle(500)
        waitFor { main.rows(YourCoursesFragment::class.java) > 0 }
        val before = main.rows(YourCoursesFragment::class.java)
        main.tap(R.id.joinBtn)
        // Join opens for the core tier, passed as its enum ordinal.
        assertEquals(SubscriptionType.core.ordinal, started(JoinActivity::class.java).getIntExtra("type", -1))

        // The purchase happens while Main is stopped, so the restart must pick up the new tier:
        // label VIP, Play Songs shown, five tabs and Join gone.
        controller.pause().stop()
        buy(SubscriptionType.max)
        controller.restart().resume()
        assertEquals(listOf("VIP", View.VISIBLE, 5f, View.GONE), main.bar())
        idle(500)
        // After the tier changes, the list must end up with more rows than it had before.
        waitFor { main.rows(YourCoursesFragment::class.java) > before }
    }
}
