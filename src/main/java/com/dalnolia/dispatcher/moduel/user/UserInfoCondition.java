/*
 * Request options for the user screen; isTips asks for visible version-check feedback.
 */
package com.dalnolia.dispatcher.moduel.user;

import com.dalnolia.dispatcher.bean.BaseCondition;

public class UserInfoCondition extends BaseCondition {
    public boolean isTips;
}
