/*
 * Carries no data; its type alone triggers MeFragment's user re-fetch and avatar refresh.
 */
package com.valriro.person.event;

public class RefreshUserEvent {
}
