/*
 * Common parent type for the JSON request bodies posted to the API.
 */
package com.dalnolia.dispatcher.network.body;

public abstract class BaseBody {
}
