/*
 * Checks whether an app with a given package name is installed by fetching every installed package
 * from the PackageManager and scanning for an exact, case-sensitive name match, stopping at the
 * first hit.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 系统工具
 */

public class SystemUtils {
    /**
     * 判断系统是否安装某应用
     * @param packagename 应用包名
     */
    public static boolean isInstalled(Context context, String packagename){
        boolean flag=false;
        PackageManager manager= context.getPackageManager();
        List<PackageInfo> installedPakageList = manager.getInstalledPackages(0);
        for(PackageInfo packInfo:installedPakageList){
            String pakagename = packInfo.packageName;
            if(pakagename.equals(packagename)){
                flag=true;
                break;
            }
        }
        return flag;
    }



}
