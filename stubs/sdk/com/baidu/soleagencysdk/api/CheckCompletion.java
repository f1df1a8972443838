/*
 * Stand-in for Baidu's sole-agency SDK: the check's completion callback.
 */
package com.baidu.soleagencysdk.api;

public interface CheckCompletion {
    void checkDidComplete();
}
