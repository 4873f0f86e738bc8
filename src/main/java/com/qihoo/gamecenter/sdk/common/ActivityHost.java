/*
 * How a layer installs its control and gives its answer.
 */
package com.qihoo.gamecenter.sdk.common;

/** The container activity as a layer sees it: it takes the layer's control and its answer. */
public interface ActivityHost {
    void setActivityControl(ActivityControl control);

    void execCallback(String data);
}
