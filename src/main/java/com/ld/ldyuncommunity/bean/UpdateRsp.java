/*
 * Describes an app update: mode, version code and name, download URL, change text and a nested
 * block for a forced target version.
 */
package com.ld.ldyuncommunity.bean;

import java.io.Serializable;

public class UpdateRsp implements Serializable {

    public int app_update_mode;
    public ForceUpdateTargetVersionBean force_update_target_version;
    public String download_url;
    public int version_code;
    public  String update_content;
    public String version_name;

    public static class ForceUpdateTargetVersionBean implements Serializable{
        /**
         * Boxed Boolean, so it can be null when the flag is not set.
         */
        public Boolean is_force_update_target_version;
        public String  force_update_target_version_name;
    }
}
