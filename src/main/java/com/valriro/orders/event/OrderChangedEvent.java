package com.valriro.orders.event;

/**
 * Order lists refresh when they receive this event.
 */
public class OrderChangedEvent {
}
