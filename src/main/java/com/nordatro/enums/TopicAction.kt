/*
 * Four constants for topic actions, with no properties or behaviour of their own.
 */
package com.nordatro.enums

enum class TopicAction {
    next,
    previous,
    complete,
    incomplete
}
