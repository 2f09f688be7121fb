/*
 * Adds nothing to BaseItemView; it only holds the view it is given.
 */
package com.nordatro.views

import android.view.View

class EmptyView(itemView: View) : BaseItemView(itemView)
