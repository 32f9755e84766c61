// Stand-in for ZXingLite's FrontLightMode, the torch setting; the stand-in capture has no torch.
package com.king.zxing.camera;

public enum FrontLightMode {
    AUTO
}
