/*
 * Root of the row models, holding the layout resource that each subclass passes in.
 */
package com.nordatro.views.viewmodels

open class BaseViewModel (val layout: Int)
