/*
 * Builds the profile screen as three sections (profile info, an action row and the settings row;
 * the subscription cards; a footer) and hands them to a ProfileAdapter that reports taps back to
 * this activity. onCreate records the active subscription and builds the list once. onResume
 * rebuilds it only when the active subscription has changed since then, so a change made while the
 * screen was hidden, for example from JoinActivity, shows on return. The card texts depend on
 * which tier is active. Settings toggles edit the settings row in place, store the value in
 * AuthAPIManager and send an update action.
 */
package com.nordatro.activities

import android.os.Bundle
import com.nordatro.R
import com.nordatro.adapters.ProfileAdapter
import com.nordatro.billing.Subscription
import com.nordatro.enums.SubscriptionType
import com.nordatro.model.user.CurrentUser
import com.nordatro.network.auth.AuthAPIManager
import com.nordatro.views.viewmodels.ActionViewModel
import com.nordatro.views.viewmodels.FooterViewModel
import com.nordatro.views.viewmodels.HeaderViewModel
import com.nordatro.views.viewmodels.ProfileInfoViewModel
import com.nordatro.views.viewmodels.SectionViewModel
import com.nordatro.views.viewmodels.SettingsViewModel
import com.nordatro.views.viewmodels.SubscriptionViewModel
import kotlinx.android.synthetic.main.activity_profile.*

/**
 * Displays the user's profile, settings
 * and the available subscriptions
 */
class ProfileActivity : BaseActivity(), ProfileAdapter.ProfileAdapterListener {

    private lateinit var adapter: ProfileAdapter
    // Kept as a field, unlike the other sections that setupItems recreates, because
    // onSettingsChanged must reach the same list the adapter shows; setupItems only replaces its
    // dataSource.
    private val topSection = SectionViewModel()
    // Null when there is no active subscription; onResume compares against it to decide whether to
    // rebuild.
    private var currentSubscription: SubscriptionType? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)

        currentSubscription = Subscription.getActiveSubscription(this)
        adapter = ProfileAdapter(listOf(), this)
        recyclerView.adapter = adapter
        // With no item animator, rows redraw directly on updateItems or notifyDataSetChanged
        // instead of animating.
        recyclerView.itemAnimator = null
        setupItems()
    }

    override fun onResume() {
        super.onResume()
        val subscription = Subscription.getActiveSubscription(this)
        // Safe calls make null compare with null as equal, so there is no rebuild; null against
        // core compares null with 0, which differs and triggers a rebuild.
        if (currentSubscription?.ordinal != subscription?.ordinal) {
            currentSubscription = subscription
            setupItems()
        }
    }

    // Rebuilds all sections in display order: top, subscriptions, footer.
    private fun setupItems() {
        // The settings row is third here, and onSettingsChanged relies on the top section holding
        // one.
        topSection.dataSource = listOf(
            ProfileInfoViewModel(),
            ActionViewModel("Update Profile"),
            SettingsViewModel(AuthAPIManager.autoplayLessons, AuthAPIManager.automarkLessons)
        )

        val subscriptionHeader = HeaderViewModel(title = "Subscriptions")
        val subscriptionSection = SectionViewModel()
        subscriptionSection.header = subscriptionHeader
        subscriptionSection.dataSource = getSubscriptions()

        val footer = FooterViewModel()
        val footerSection = SectionViewModel()
        footerSection.dataSource = listOf(footer)

        val sections = listOf(topSection, subscriptionSection, footerSection)
        adapter.updateItems(sections)
    }

    private fun getSubscriptions(): List<SubscriptionViewModel> {
        val subscriptions: MutableList<SubscriptionViewModel> = mutableListOf()
        val purchaseDate = Subscription.purchaseDate(this)
        // Reads the subscription fresh rather than using currentSubscription, so the cards follow
        // the stored state at build time.
        val activeSubscription = Subscription.getActiveSubscription(this)

        // These defaults stay when no tier is active, giving every card "Get Started" and its
        // standard prices.
        var coreButtonTitle: String? = "Get Started"
        var plusButtonTitle: String? = "Get Started"
        var maxButtonTitle: String? = "Get Started"

        var coreTopText = "$99 every 6 months"
        var plusTopText = "$139 every 6 months"
        var maxTopText = "$179 every 6 months"

        var coreBottomText = "$16 every month"
        var plusBottomText = "$23 every month"
        var maxBottomText = "$30 every month"

        // In each branch the active tier keeps its standard texts. Higher tiers show the price
        // difference, for example from core: plus 139 − 99 = 40 and max 179 − 99 = 80. Lower tiers
        // show downgrade texts.
        if (activeSubscription == SubscriptionType.core) {
            coreButtonTitle = "Get Started"
            plusButtonTitle = "Upgrade Now to Plus Membership"
            maxButtonTitle = "Upgrade Now to Max Membership"

            coreTopText = "$99 every 6 months"
            plusTopText = "Upgrade for extra $40"
            maxTopText = "Upgrade for extra $80"

            coreBottomText = "$16 every month"
            plusBottomText = "then $139.99 every six months"
            maxBottomText = "then $179.99 every six months"
        } else if (activeSubscription == SubscriptionType.plus) {
            coreButtonTitle = "Downgrade to Core Membership"
            plusButtonTitle = "Get Started"
            maxButtonTitle = "Upgrade Now to Max Membership"

            coreTopText = "Your account will be downgraded after the current billing period."
            plusTopText = "$139 every 6 months"
            maxTopText = "Upgrade for extra $40"

            coreBottomText = "then $99.99 every six months"
            plusBottomText = "$23 every month"
            maxBottomText = "then $179.99 every six months"
        } else if (activeSubscription == SubscriptionType.max) {
            coreButtonTitle = "Downgrade to Core Membership"
            plusButtonTitle = "Downgrade to Plus Membership"
            maxButtonTitle = "Get Started"

            coreTopText = "Your account will be downgraded after the current billing period."
            plusTopText = "Your account will be downgraded after the current billing period."
            maxTopText = "$179 every 6 months"

            coreBottomText = "then $99.99 every six months"
            plusBottomText = "then $139.99 every six months"
            maxBottomText = "$30 every month"
        }

        val core = SubscriptionViewModel(
            SubscriptionType.core,
            coreTopText,
            coreBottomText,
            "Access to over 40 complete courses by Sam Rivers",
            coreButtonTitle,
            "ic_gz_membership",
            purchaseDate
        )
        val plus = SubscriptionViewModel(
            SubscriptionType.plus,
            plusTopText,
            plusBottomText,
            "Access to over 40 complete courses\nAccess to 400+ short, high-impact lessons",
            plusButtonTitle,
            "ic_plus_membership",
            purchaseDate
        )
        val max = SubscriptionViewModel(
            SubscriptionType.max,
            maxTopText,
            maxBottomText,
            "Access to over 40 complete courses\nAccess to 400+ short, high-impact lessons\nAccess to 10 Masterclasses, in-depth, online courses\nAccess to monthly live lessons with Sam Rivers",
            maxButtonTitle,
            "ic_max_membership",
            purchaseDate
        )

        // Web-upgraded users get at most one card, chosen by checking coursesMember, then isPlus,
        // then isMax; if none match, the list is empty. Everyone else gets all three cards in the
        // order core, plus, max.
        if (CurrentUser.user?.upgradedFromWeb == true) {
            if (CurrentUser.user?.coursesMember == true) {
                subscriptions.add(core)
            } else if (CurrentUser.user?.isPlus() == true) {
                subscriptions.add(plus)
            } else if (CurrentUser.user?.isMax() == true) {
                subscriptions.add(max)
            }
        } else {
            subscriptions.addAll(mutableListOf(core, plus, max))
        }

        return subscriptions
    }

    //
    // ProfileAdapterListener Methods
    //

    override fun onActionPressed() {}

    override fun onSelectedSubscription(type: SubscriptionType) {
        // Sends the enum ordinal under "type", so the receiver maps it back by position and
        // reordering SubscriptionType would change which tier arrives.
        showActivityWithExtra(JoinActivity::class.java, "type", type.ordinal)
    }

    override fun onSettingsChanged(isAutoplay: Boolean, value: Boolean) {
        // Finds the settings row by type rather than by a fixed position.
        var index = -1
        for (i in 0 until topSection.dataSource.size) {
            if (topSection.dataSource[i] is SettingsViewModel) {
                index = i
                break
            }
        }

        // isAutoplay picks which of the two settings value applies to. The row, the AuthAPIManager
        // flag and the server action all change together.
        if (isAutoplay) {
            (topSection.dataSource[index] as SettingsViewModel).autoSwitch = value
            AuthAPIManager.autoplayLessons = value
            val autoplayAction = if (value) "enable_autoplay" else "disable_autoplay"
            AuthAPIManager.updateSettings(autoplayAction)
        } else {
            (topSection.dataSource[index] as SettingsViewModel).markCompleted = value
            AuthAPIManager.automarkLessons = value
            val automarkAction = if (value) "enable_automark" else "disable_automark"
            AuthAPIManager.updateSettings(automarkAction)
        }

        // A full refresh is needed because the view model was mutated in place rather than passed
        // through updateItems.
        adapter.notifyDataSetChanged()
    }
}
