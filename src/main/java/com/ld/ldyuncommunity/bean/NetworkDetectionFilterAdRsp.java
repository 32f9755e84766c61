/*
 * Holds a list of class names and an ad filter flag.
 */
package com.ld.ldyuncommunity.bean;

import java.util.List;

public class NetworkDetectionFilterAdRsp {
    public List<String> className;
    /**
     * Boxed Boolean, so it can be null as well as true or false.
     */
    public Boolean filterAd;
}
