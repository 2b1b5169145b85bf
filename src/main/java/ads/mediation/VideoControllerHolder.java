/*
 * Contract for objects that can return a VideoControllerProxy.
 */
package ads.mediation;

import adclient.VideoControllerProxy;

public interface VideoControllerHolder {
    VideoControllerProxy getVideoController();
}
