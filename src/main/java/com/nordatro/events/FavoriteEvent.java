/*
 * Declares an empty class whose instances carry no data beyond their type.
 */
package com.nordatro.events;

public class FavoriteEvent {
}
