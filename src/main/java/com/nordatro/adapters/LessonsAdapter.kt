/*
 * Passes its sections straight to BaseAdapter and adds no behavior of its own.
 */
package com.nordatro.adapters

import com.nordatro.views.viewmodels.SectionViewModel

class LessonsAdapter(val list: List<SectionViewModel>) : BaseAdapter(list)
