/*
 * Empty Serializable base class, so every subclass bean is Serializable.
 */
package com.dalnolia.dispatcher.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
