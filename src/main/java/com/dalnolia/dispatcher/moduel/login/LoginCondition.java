/*
 * Holds the phone number, SMS code and SMS type sent with login requests.
 */
package com.dalnolia.dispatcher.moduel.login;

import com.dalnolia.dispatcher.bean.BaseCondition;

public class LoginCondition extends BaseCondition {
    public String phoneNum;
    public String regCode;
    public int smsType = 1;
}
