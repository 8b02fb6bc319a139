package com.mdroid.lib.core.base;

/**
 * Stand-in for the mdroid core library's page status: the state a screen reports from
 * getCurrentStatus().
 */
public enum Status {
    STATUS_NORMAL,
    STATUS_LOADING,
    STATUS_ERROR
}
