/*
 * Base for fragments that inflate a layout chosen by the subclass, bind views once the view
 * exists, and then call the viewLoaded hook. Subclasses override viewLoaded, loadItems and
 * clearItems, which do nothing by default; the base itself calls only viewLoaded, so the other two
 * run only when something outside calls them. The navigation and loader helpers forward to the
 * host activity and do nothing when it is null or not a BaseActivity.
 */
package com.nordatro.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import butterknife.ButterKnife
import com.nordatro.activities.BaseActivity

abstract class BaseFragment : Fragment() {
    abstract val layoutResource: Int

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(context).inflate(layoutResource, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the @BindView fields of the Java fragments; the others have no binding class.
        ButterKnife.bind(this, view)
        // Runs after binding, so subclass setup can use bound views and requireView().
        viewLoaded()
    }

    open fun loadItems() {}

    open fun viewLoaded() {}

    open fun clearItems() {}

    fun showActivityWithExtra(
        activity: Class<*>,
        name: String? = null,
        obj: Any? = null
    ) {

        if (this.activity is BaseActivity) {
            (this.activity as BaseActivity).showActivityWithExtra(activity, name, obj)
        }
    }

    fun showActivityWithExtras(
        activity: Class<*>,
        extras: Bundle
    ) {
        if (this.activity is BaseActivity) {
            (this.activity as BaseActivity).showActivityWithExtra(activity, extras)
        }
    }

    fun showLoader() {
        if (this.activity is BaseActivity) {
            (this.activity as BaseActivity).showLoader()
        }
    }

    fun hideLoader() {
        if (this.activity is BaseActivity) {
            (this.activity as BaseActivity).hideLoader()
        }
    }
}
