/*
 * Runs the main screen: a view pager with five tab fragments under a custom tab bar, plus a drawer
 * menu whose entries either open a link or show a fragment in an overlay above the tabs. onCreate
 * reads the active subscription, then builds the pager, tab bar, menu and listeners, and loads the
 * selected tab after a delay. Tab buttons and page swipes both pass through selectTab, which keeps
 * the pager page, the highlighted button and selectedTab in step. onResume reloads only when the
 * subscription has changed.
 */
package com.nordatro.activities

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.nordatro.R
import com.nordatro.adapters.MenuItemsAdapter
import com.nordatro.adapters.ViewPagerAdapter
import com.nordatro.billing.Subscription
import com.nordatro.enums.MenuItem
import com.nordatro.enums.SubscriptionType
import com.nordatro.enums.TabItem
import com.nordatro.fragments.BaseFragment
import com.nordatro.fragments.MasterclassFragment
import com.nordatro.fragments.PlaySongsFragment
import com.nordatro.fragments.ToolboxFragment
import com.nordatro.fragments.VIPFragment
import com.nordatro.fragments.YourCoursesFragment
import com.nordatro.firebase.analytics.Analytics
import com.nordatro.helpers.openUrl
import com.nordatro.model.user.CurrentUser
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity(), MenuItemsAdapter.MenuItemsAdapterCallback {

    //Fragments
    private val yourCoursesFragment = YourCoursesFragment()
    private val vipFragment = VIPFragment()
    private val playSongsFragment = PlaySongsFragment()
    private val masterclassFragment = MasterclassFragment()
    private val toolboxFragment = ToolboxFragment()

    private val adapter = ViewPagerAdapter(supportFragmentManager)
    private var selectedTab = TabItem.YOUR_CORSES
    private var currentSubscription: SubscriptionType? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        currentSubscription = Subscription.getActiveSubscription(this)

        setupViewPager()
        setupTabAppearance()
        setupMenu()
        listeners()
        loadItems()

    }

    override fun onResume() {
        super.onResume()
        val currentActiveSubscription = Subscription.getActiveSubscription(this)
        // Two nulls compare equal, so staying without a subscription causes no reload; only a real
        // change, such as none to some type, triggers one.
        if (currentSubscription != currentActiveSubscription){
            currentSubscription = currentActiveSubscription
            setupTabAppearance()
            // Clearing comes before loadItems, so every tab drops data fetched under the old
            // subscription. Only the selected tab is refilled now; the others reload when they are
            // next selected through onPageSelected.
            clearFragmentsData()
            loadItems()
        }
    }

    override fun onBackPressed() {
        // Back first closes the menu overlay opened by didPressItem, and only leaves the activity
        // when no overlay is showing.
        if (menuScreen.visibility == View.VISIBLE) menuScreen.visibility = View.GONE
        else super.onBackPressed()
    }

    override fun didPressItem(item: MenuItem) {
        Analytics.logEventWithKey(this, item.analyticsKey())
        drawerLayout.closeDrawers()

        // COURSES, FACEBOOK_GROUP and SHOP are pages; every other entry is a screen over the tabs.
        item.url()?.let {
            it.openUrl(this)
            return
        }
        menuHeaderTxt.text = HtmlCompat.fromHtml(item.headerTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT)
        menuHeaderTxt.visibility = if (item.hideHeader()) View.GONE else View.VISIBLE
        // Each non-link entry replaces whatever fragment sits in menuContainer, so only one menu
        // screen shows at a time.
        supportFragmentManager.beginTransaction().replace(R.id.menuContainer, item.fragment()).commit()
        menuScreen.visibility = View.VISIBLE
    }

    private fun loadItems(){
        // The no-argument Handler posts to the calling thread's looper, here the main thread;
        // after 500 ms selectTab runs with fromScroll true, so the selected tab's fragment is told
        // to load.
        Handler().postDelayed({
            selectTab(selectedTab, true)
        }, 500)
    }

    private fun clearFragmentsData(){
        for (i in 0 until adapter.count){
            if (adapter.getFragment(i) is BaseFragment){
                (adapter.getFragment(i) as BaseFragment).clearItems()
            }
        }
    }

    //########################################
    //region Private Methods

    private fun setupViewPager(){
        //Setup the view Pager adapter
        adapter.addFragment(yourCoursesFragment, "")
        adapter.addFragment(vipFragment, "")
        adapter.addFragment(playSongsFragment, "")
        adapter.addFragment(masterclassFragment, "")
        adapter.addFragment(toolboxFragment, "")

        //Setup the view pager
        customviewpager.offscreenPageLimit = 5
        customviewpager?.adapter = adapter
        customviewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Page positions map straight to TabItem ordinals, so the enum order must match
                // the addFragment order above. Setting currentItem from selectTab to a different
                // page also fires this callback.
                selectTab(TabItem.values()[position], true)
            }

        })

    }

    private fun setupMenu(){
        // Builds one menu row for every value from VIP_CLUB through SUPPORT, in that order.
        val items = (MenuItem.VIP_CLUB..MenuItem.SUPPORT).map { MenuItem(it) }
        menuRecyclerView.layoutManager = LinearLayoutManager(this)
        menuRecyclerView.adapter = MenuItemsAdapter(ArrayList(items), this)
    }

    private fun setupTabAppearance(){
        val user = CurrentUser.user

        // A null user counts as none of these: the tab reads as lessons and both play songs and
        // join are hidden.
        val isVip = user?.vip == true
        val showPlaySongs = user?.playSongs == true
        val showJoinBtn = user?.showCoreMembership == true

        vipTxt.setText(if (isVip) R.string.vip else R.string.lessons)
        vipImg.setImageResource(if (isVip) R.drawable.ic_vip else R.drawable.ic_lessons)
        playSongsBtn.visibility = if (showPlaySongs) View.VISIBLE else View.GONE
        // With play songs hidden, the weight drops from 5 to 4, so the four remaining buttons
        // share the full width.
        tabBar.weightSum = if(showPlaySongs) 5f else 4f

        //get upgraded from web value
        if(user?.upgradedFromWeb == true) joinBtn.visibility = View.GONE
        else joinBtn.visibility = if (showJoinBtn) View.VISIBLE else View.GONE
    }

    private fun listeners(){

        menuBtn.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }

        coursesBtn.setOnClickListener {
            selectTab(TabItem.YOUR_CORSES)
        }

        vipBtn.setOnClickListener {
            selectTab(TabItem.VIP)
        }

        playSongsBtn.setOnClickListener {
            selectTab(TabItem.PLAY_SONGS)
        }

        masterclassBtn.setOnClickListener {
            selectTab(TabItem.MASTERCLASS)
        }

        toolboxBtn.setOnClickListener {
            selectTab(TabItem.TOOLBOX)
        }

        profileBtn.setOnClickListener {
            this.showActivity(ProfileActivity::class.java)
        }

        joinBtn.setOnClickListener {
            this.showActivityWithExtra(JoinActivity::class.java, "type", SubscriptionType.core.ordinal)
        }
    }

    private fun selectTab(tab: TabItem, fromScroll: Boolean = false){
        selectedTab = tab
        if (tab != selectedTab) selectedTab = tab
        customviewpager?.currentItem = tab.ordinal
        handleTabBarAppearance(tab.ordinal)
        // A tab button also leaves a menu screen.
        if (!fromScroll) menuScreen.visibility = View.GONE

        // Button taps stop here; loading happens in the nested selectTab call from onPageSelected,
        // so tapping the tab already shown does not reload it.
        if (!fromScroll) return

        when (tab) {
            TabItem.YOUR_CORSES -> {
                yourCoursesFragment.loadItems()
            }
            TabItem.VIP -> {
                vipFragment.loadItems()
            }
            TabItem.PLAY_SONGS ->{
                playSongsFragment.loadItems()
            }
            TabItem.MASTERCLASS -> {
                masterclassFragment.loadItems()
            }
            TabItem.TOOLBOX ->{
                toolboxFragment.loadItems()
            }
            else -> {
            }
        }
    }

    // Both lists follow TabItem order; for index 1 the VIP icon and label turn colorAccent and the
    // other four turn gray75, including the play songs pair while its button is hidden.
    private fun handleTabBarAppearance(index: Int = 0){
        val imgsArr = listOf(courseImg, vipImg, playImg, masterclassImg, toolboxImg)
        val txtsArr = listOf(courseTxt, vipTxt, playTxt, masterclassTxt, toolboxTxt)

        for (i in 0..imgsArr.size - 1){
            val color = if (i == index) R.color.colorAccent else R.color.gray75
            txtsArr[i].setTextColor(resources.getColor(color))
            imgsArr[i].imageTintList = ColorStateList.valueOf(resources.getColor(color))
        }
    }


    //endregion
}
