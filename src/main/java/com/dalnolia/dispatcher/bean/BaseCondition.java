/*
 * Empty class with no fields or methods; it is not Serializable.
 */
package com.dalnolia.dispatcher.bean;

public class BaseCondition {
}
