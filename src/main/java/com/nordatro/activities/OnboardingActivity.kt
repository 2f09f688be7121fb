/*
 * Shows the onboarding screen: a list of course groups fetched from three requests, sign-in and
 * sign-up buttons that open the auth screen, and course taps that open a course page by slug. The
 * adapter starts empty and gets the collected groups once, after the last request answers.
 */
package com.nordatro.activities

import android.os.Bundle
import com.nordatro.R
import com.nordatro.adapters.OnboardingAdapter
import com.nordatro.model.onboarding.OnboardingCourse
import com.nordatro.model.onboarding.OnboardingCoursesResponse
import com.nordatro.network.posts.PostsAPIManager
import kotlinx.android.synthetic.main.activity_onboarding.*

class OnboardingActivity : BaseActivity(), OnboardingAdapter.OnboardingAdapterCallback {

    // Filled in request order (popular, then all, then latest); a null response leaves its group
    // out.
    private var items: MutableList<OnboardingCoursesResponse> = mutableListOf()
    private var adapter: OnboardingAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        adapter = OnboardingAdapter(listOf(), this)
        recyclerView.adapter = adapter

        setListeners()
        fetchCourses()

    }

    // Loads popular, all and latest courses one after another, then shows them together
    private fun fetchCourses(){
        // Each request starts inside the previous callback, so a null result still lets the next
        // one run.
        PostsAPIManager.getPopularCourses {
            it?.let {
                it.title = "Popular Courses"
                items.add(it)
            }

            PostsAPIManager.getAllCourses {
                it?.let {
                    it.title = "All Courses"
                    items.add(it)
                }

                PostsAPIManager.getLatestCourse {
                    it?.let {
                        it.title = "Latest Course"
                        items.add(it)
                    }

                    adapter?.updateItems(items)
                }
            }
        }
    }

    private fun setListeners(){
        signInBtn.setOnClickListener {
            showActivity(AuthActivity::class.java)
        }

        signUpBtn.setOnClickListener {
            // Sign-up differs from sign-in only by the "isSignUp" extra.
            showActivityWithExtra(AuthActivity::class.java, "isSignUp", true)
        }
    }

    override fun didPressCourse(course: OnboardingCourse) {
        // A course without a slug does nothing when tapped.
        course.slug?.let {
            showActivityWithExtra(OnboardingCourseActivity::class.java, "slug", it)
        }
    }

}
