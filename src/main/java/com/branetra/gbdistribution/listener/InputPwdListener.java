/*
 * Single-method callback that hands one string, pwd, to confirm.
 */
package com.branetra.gbdistribution.listener;

public interface InputPwdListener {
    public void confirm(String pwd);
}
