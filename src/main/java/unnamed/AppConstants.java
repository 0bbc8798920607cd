/*
 * Holds app-wide static values: a domain name list, a mutable current path, the external storage
 * root read once at class load, and a community endpoint.
 */
package unnamed;

import android.os.Environment;

public final class AppConstants {

    public static final String[] emailDomains = {"gmail","yahoo","rediffmail","hotmail","outlook","ymail"};
    
    public static String currentPath = null;
    
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();
    
    public static String communityUrl = "https://api.app.example/interface/v2/community.aspx";
}
