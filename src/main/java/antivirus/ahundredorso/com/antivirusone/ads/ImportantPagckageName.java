/*
 * Tests a package name against a fixed list of seven names. It returns true only on an exact,
 * case-sensitive match and false for anything else. Each branch calls equals on the constant
 * rather than the argument, so the argument is never dereferenced. Adding a name means adding
 * another branch before the final else.
 */
package antivirus.ahundredorso.com.antivirusone.ads;

public class ImportantPagckageName {
    public static boolean whitePackageName(String pckname){
             // Only an exact listed name returns true; a null name returns false.
             if("com.best.applock".equals(pckname)){
                 return true;
             }else if("com.tools.dbattery".equals(pckname)){
                 return true;
             }else if("com.lisha.applock".equals(pckname)){
                 return true;
             }else if("com.tools.dsuperclean".equals(pckname)){
                 return true;

             }else if("com.antivirus.battery.saver".equals(pckname)){
                 return true;
             }
             else if("com.antivirus.boost.clean".equals(pckname)){
                 return true;
             }else if("com.security.lite.antivrus.boost.cleaner.applock".equals(pckname)){
                 return true;
             }else {
                 return false;
             }
    }

}
