package antivirus.ahundredorso.com.antivirusone.ads;

public class ImportantPagckageName {
    public static boolean whitePackageName(String pckname){
             // This tests whether the listed name contains pckname, so a partial name such as
             // "com.tools" also returns true. A null name throws.
             if("com.best.applock".contains(pckname)){
                 return true;
             }else if("com.tools.dbattery".contains(pckname)){
                 return true;
             }else if("com.lisha.applock".contains(pckname)){
                 return true;
             }else if("com.tools.dsuperclean".contains(pckname)){
                 return true;

             }else if("com.antivirus.battery.saver".contains(pckname)){
                 return true;
             }
             else if("com.antivirus.boost.clean".contains(pckname)){
                 return true;
             }else if("com.security.lite.antivrus.boost.cleaner.applock".contains(pckname)){
                 return true;
             }else {
                 return false;
             }
    }

}
