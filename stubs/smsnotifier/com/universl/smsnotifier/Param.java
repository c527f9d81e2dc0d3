/*
 * Stand-in for the carrier SMS-subscription library com.universl.smsnotifier (a billing service that
 * is not served by any package registry). Written from the app's calls only; see README.md.
 */
package com.universl.smsnotifier;

/**
 * The yes/no button labels of the subscription prompt.
 */
public class Param {
    final String yes;
    final String no;

    public Param(String yes, String no) {
        this.yes = yes;
        this.no = no;
    }
}
