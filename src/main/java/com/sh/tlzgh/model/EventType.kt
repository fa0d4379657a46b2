/*
 * Wraps a single mutable integer event code in an object.
 */
package com.sh.tlzgh.model

class EventType(var eventType:Int)
