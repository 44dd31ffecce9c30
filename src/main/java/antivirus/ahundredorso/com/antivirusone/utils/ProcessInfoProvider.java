/*
 * Collects running apps with their memory use, estimates overall CPU load from /proc/stat, and
 * turns one `top` snapshot into per-process rows. getProcressInfo picks one of three collectors by
 * SDK level on a background thread, stores the list in AntiVirusApplication.myAppinfos, and sorts
 * it by memory, largest first. Every collector drops processes under 1 MB of private dirty memory
 * and keeps one entry per app label. getCPURateDesc starts getCPURateDesc2 on a thread and returns
 * the value held in preferences under "final_cpuload_data", which the thread overwrites when it
 * finishes. getCpuListData fills each row through getAppName, isSystemApp and getAppIcon.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import antivirus.ahundredorso.com.antivirusone.AntiVirusApplication;
import antivirus.ahundredorso.com.antivirusone.R;
import antivirus.ahundredorso.com.antivirusone.entity.Constant;
import antivirus.ahundredorso.com.antivirusone.entity.ProcessInfo;
import antivirus.ahundredorso.com.antivirusone.entity.RealTimeProcessInfo;

import com.jaredrummler.android.processes.ProcessManager;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProcessInfoProvider {
    private static final String TAG = "ProcessInfoProvider";

    /**
     * Used from SDK 24 up: builds one ProcessInfo per app that owns a running service, taking the
     * app label, icon and the memory of the service's process. Services whose package cannot be
     * resolved are skipped without any log. When an app runs several services, only the first one
     * that passes the 1 MB check is kept, and its memory is not added to by the later ones.
     */
    public static List<ProcessInfo> getRunningProcessInfosN() {
        ActivityManager mActivityManager = (ActivityManager) AntiVirusApplication.AppContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Limits how many running services the system returns, so apps beyond the first 50
        // services are never seen.
        int defaultNum = 50;// 最多获取的正在运行的服务个数
        List<ActivityManager.RunningServiceInfo> runServiceList = mActivityManager
                .getRunningServices(defaultNum);
        System.out.println(runServiceList.size());

        List<ProcessInfo> infosTask = new ArrayList<ProcessInfo>();

        for (ActivityManager.RunningServiceInfo runServiceInfo : runServiceList) {
            //各个service的内部信息状态汇总
            int pid = runServiceInfo.pid;// 所在进程的id
            int uid = runServiceInfo.uid;// 所在进程的uid
            String processName = runServiceInfo.process;// 所在进程的名字
            long activeSince = runServiceInfo.activeSince;// service启动的时间值
            int clientCount = runServiceInfo.clientCount;// 客户端绑定数目
            ComponentName serviceCMP = runServiceInfo.service;// service的组件名称
            String serviceName = serviceCMP.getShortClassName();
            String pkgName = serviceCMP.getPackageName();
            Log.i(TAG, "所在进程id :" + pid + " 所在进程名："
                    + processName + " 所在进程uid:" + uid
                    + "\n service启动的时间值：" + activeSince
                    + " 客户端绑定数目:" + clientCount
                    + "\n该service的组件信息:" + serviceName + " and "
                    + pkgName);

            PackageManager mPackageManager = AntiVirusApplication.AppContext
                    .getPackageManager();
            try {
                ApplicationInfo info = mPackageManager.getApplicationInfo(
                        pkgName, 0);
                ProcessInfo processInfo = new ProcessInfo();
                Drawable icon = info.loadIcon(mPackageManager);
                processInfo.setAppIcon(icon);
                processInfo.setPackName(pkgName);

                // The label lookup cannot fail here, because getApplicationInfo for the same
                // package has already succeeded above.
                processInfo.setAppName(getProgramNameByPackageName(AntiVirusApplication.AppContext, pkgName));
                ActivityManager am = (ActivityManager) AntiVirusApplication.AppContext.getSystemService(Context.ACTIVITY_SERVICE);
                Debug.MemoryInfo[] processMemoryInfo = am.getProcessMemoryInfo(new int[]{pid});
                // getTotalPrivateDirty reports kilobytes, so multiplying by 1024 gives bytes. For
                // example, 2048 kB becomes 2,097,152 bytes and is kept, while 900 kB becomes
                // 921,600 bytes and is dropped by the check below.
                long memSize = processMemoryInfo[0].getTotalPrivateDirty() * 1024;
                if (memSize >= 1024 * 1024) {
                    processInfo.setMemSize(memSize);
                    if (infosTask != null && infosTask.size() > 0) {
                        boolean flag = false;
                        // Duplicates are matched by app label, not by package name, so two
                        // packages that share a label also collapse into one entry.
                        for (ProcessInfo beforeinfo : infosTask) {
                            if (beforeinfo.getAppName().equals(getProgramNameByPackageName(AntiVirusApplication.AppContext, serviceCMP.getPackageName()))) {
                                flag = true;
                                break;
                            }
                        }
                        if (flag) {//重复
                            continue;
                        }
                    }
                    if (processInfo != null) {
                        infosTask.add(processInfo);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return infosTask;
    }

    /**
     * @param context 上下文
     * @param packageName 需要获取程序名字的包名
     * @return 返回包名所对应的程序名字
     */
    public static String getProgramNameByPackageName(Context context, String packageName) {
        // Returns null instead of a label when the package is not installed, so callers must
        // handle a null result.
        PackageManager pm = context.getPackageManager();
        String name = null;
        try {
            name = pm.getApplicationLabel(
                    pm.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Used below SDK 21: walks the processes returned by ActivityManager.getRunningAppProcesses,
     * skips system-like names, and merges the memory of processes that belong to the same app
     * label. Entries start checked, so every listed app is preselected.
     */
    public static List<ProcessInfo> getRunningProcessInfos(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> infos = am
                .getRunningAppProcesses();
        List<ProcessInfo> processInfos = new ArrayList<ProcessInfo>();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                ProcessInfo processInfo = new ProcessInfo();
                String packname = info.processName;
                processInfo.setChecked(true);
                Debug.MemoryInfo[] processMemoryInfo = am.getProcessMemoryInfo(new int[]{info.pid});
                // The value is converted from kB to bytes. Processes under 1 MB never reach the
                // filter or the merge step.
                long memSize = processMemoryInfo[0].getTotalPrivateDirty() * 1024;
                if (memSize >= 1024 * 1024) {
                    processInfo.setMemSize(memSize);
                    // Strips the sub-process suffix, so "com.example.app:remote" is looked up as
                    // "com.example.app".
                    if (packname.contains(":")) {
                        packname = packname.split(":")[0];
                    }

                    // Plain substring tests: "android" already covers "com.android", and any name
                    // containing "home", "input" or "launcher" is dropped. For example,
                    // "com.example.homework" would be left out as well.
                    if (packname.contains("com.android") || packname.contains("cm.security") || packname.contains("android")
                            || packname.contains("launcher") || packname.contains("input") || packname.contains("home")
                            || packname.contains(Constant.THIS_APP_PACKAGE_NAME)) {
                        continue;
                    } else {
                        processInfo.setPackName(packname);
                        PackageInfo packInfo;
                        try {
                            packInfo = pm.getPackageInfo(packname, 0);
                            Drawable appIcon = packInfo.applicationInfo.loadIcon(pm);
                            processInfo.setAppIcon(appIcon);
                            String appName = packInfo.applicationInfo.loadLabel(pm).toString();
                            processInfo.setAppName(appName);
                        } catch (PackageManager.NameNotFoundException e) {
                            processInfo.setAppName(packname);
                            Drawable icon = context.getResources().getDrawable(R.mipmap.ic_launcher_default);
                            processInfo.setAppIcon(icon);
                        }
                        // The memory of a later process is added to the first entry with the same
                        // label. For example, "app" at 5 MB and "app:remote" at 3 MB end up as one
                        // 8 MB entry.
                        if (processInfos != null && processInfos.size() > 0) {
                            boolean flag = false;
                            for (ProcessInfo beforeinfo : processInfos) {
                                if (beforeinfo.getAppName().equals(processInfo.getAppName())) {
                                    beforeinfo.setMemSize(beforeinfo.getMemSize() + memSize);
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag) {//重复
                                continue;
                            }
                        }
                        processInfos.add(processInfo);
                    }
                }
            }
        }
        return processInfos;
    }

    /**
     * 获取正在运行的app
     */
    public static List<ProcessInfo> getTaskInfos1(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager pm = context.getPackageManager();
        List<AndroidAppProcess> processInfos = ProcessManager.getRunningAppProcesses();
        List<ProcessInfo> taskinfos = new ArrayList<ProcessInfo>();
        if (processInfos != null) {
            for (AndroidAppProcess processInfo : processInfos) {
                ProcessInfo taskinfo = new ProcessInfo();
                String packname = processInfo.name;
                taskinfo.setChecked(true);
                Debug.MemoryInfo[] processMemoryInfo = am.getProcessMemoryInfo(new int[]{processInfo.pid});
                // The 1024L makes this a long multiplication before the 1 MB comparison.
                long memsize = processMemoryInfo[0].getTotalPrivateDirty() * 1024L;
                if (memsize >= 1024 * 1024) {
                    taskinfo.setMemSize(memsize);
                    if (packname.contains(":")) {
                        packname = packname.split(":")[0];
                    }
                    // Applies the same substring exclusions as getRunningProcessInfos, and is
                    // checked against the package name after the ":" suffix has been removed.
                    if (packname.contains("com.android") || packname.contains("cm.security") || packname.contains("android")
                            || packname.contains("launcher") || packname.contains("input") || packname.contains("home")
                            || packname.contains(Constant.THIS_APP_PACKAGE_NAME)) {
                        continue;
                    } else {
                        taskinfo.setPackName(packname);
                        try {
                            ApplicationInfo applicationInfo = pm.getApplicationInfo(packname, 0);
                            Drawable icon = applicationInfo.loadIcon(pm);
                            taskinfo.setAppIcon(icon);
                            String appname = applicationInfo.loadLabel(pm).toString();
                            taskinfo.setAppName(appname);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            taskinfo.setAppName(packname);
                            Drawable icon = context.getResources().getDrawable(R.mipmap.ic_launcher_default);
                            taskinfo.setAppIcon(icon);
                        }
                        // 同名应用合并内存
                        if (taskinfos != null && taskinfos.size() > 0) {
                            boolean flag = false;
                            for (ProcessInfo beforeinfo : taskinfos) {
                                if (beforeinfo.getAppName().equals(taskinfo.getAppName())) {
                                    beforeinfo.setMemSize(beforeinfo.getMemSize() + memsize);
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag) {//重复
                                continue;
                            }
                        }
                        if (taskinfo != null) {
                            taskinfos.add(taskinfo);
                        }
                    }

                }
            }
        }
        return taskinfos;
    }


    public static void getProcressInfo() {
        // The work runs asynchronously and the method returns at once. Callers must not expect
        // myAppinfos to be filled when it returns.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Locale locale = Locale.getDefault();
                // The default locale is process-wide, so other threads also see US while the
                // collection runs. The original locale is restored only after the sort.
                Locale.setDefault(Locale.US);
                if (Build.VERSION.SDK_INT >= 24) {
                    // The new list is assigned to the shared field first and then sorted in place.
                    // A reader in between can see it in collection order.
                    AntiVirusApplication.myAppinfos = getRunningProcessInfosN();
                } else if (Build.VERSION.SDK_INT >= 21) {
                    AntiVirusApplication.myAppinfos = getTaskInfos1(AntiVirusApplication.AppContext);
                } else {
                    AntiVirusApplication.myAppinfos = getRunningProcessInfos(AntiVirusApplication.AppContext);
                }

                // 按照memSize内存大小排序
                Collections.sort(AntiVirusApplication.myAppinfos, new Comparator<ProcessInfo>() {
                    @Override
                    public int compare(ProcessInfo object1, ProcessInfo object2) {
                        int result = 0;

                        // Sorts in descending order by memory. If the first item has 8 MB and the
                        // second 3 MB, the difference is positive, the method returns -1, and the
                        // 8 MB entry comes first. Equal sizes return 0.
                        if ((object1.getMemSize() - object2.getMemSize()) > 0) {
                            result = -1;
                        } else if ((object1.getMemSize() - object2.getMemSize()) < 0) {
                            result = 1;
                        }

                        return result;
                    }
                });
                Locale.setDefault(locale);
            }
        };
        thread.start();
    }

    public static double getCPURateDesc() {
        // This local is never changed before the check below, so the returned value always comes
        // from preferences. That is 0 if nothing has been saved yet, otherwise usually the
        // previous measurement, because the thread started here normally has not saved its value
        // by the time of the read.
        double dataValue = 0;
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                getCPURateDesc2();
            }
        };
        thread.start();
        // 返回上一次保存的CPU使用率
        if (dataValue == 0) {
            dataValue = SpUtilsLA.getFloat("final_cpuload_data", 0);
        }

        return dataValue;
    }

    /**
     * 获取CPU使用率
     */
    public static double getCPURateDesc2() {
        // Reads the first line of /proc/stat twice, 50 ms apart. It sums all numeric fields as
        // total time and takes the fourth field as idle time, then returns busy delta divided by
        // total delta, rounded to two decimals and saved to preferences. For example, total 1000
        // and idle 800 first, then total 1100 and idle 860: (240 − 200) / 100 = 0.40.
        String path = "/proc/stat";

        // totalNum: 总时间片, idleNum: 空闲时间片
        long[] totalNum = new long[2];
        long[] idleNum = new long[2];
        double cpuRate;
        int firstCpuCount = 0;

        // Matches a space followed by digits. On the aggregate "cpu  ..." line this picks out each
        // counter, and the label itself is never counted.
        Pattern pattern = Pattern.compile(" [0-9]+");

        for (int i = 0; i < 2; i++) {
            totalNum[i] = 0;
            idleNum[i] = 0;

            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(path), 8 * 1024);
                String str = "";
                int cpuCount = 0;
                boolean devicesFind = false;

                try {
                    str = bufferedReader.readLine();
                    // The second read happens only if the first read counted a cpu line. Otherwise
                    // totalNum[1] stays 0 and the result below becomes -1.
                    devicesFind = (str != null
                            && (i == 0 || (cpuCount < firstCpuCount)));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                int index;
                while (devicesFind) {
                    if (str.toLowerCase().startsWith("cpu")) {
                        cpuCount++;
                        index = 0;
                        Matcher matcher = pattern.matcher(str);
                        while (matcher.find()) {
                            try {
                                long tempNum = Long.parseLong(matcher.group(0).trim());
                                totalNum[i] += tempNum;
                                if (index == 3) {
                                    idleNum[i] += tempNum;
                                }
                                index++;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Only the first pass sleeps, and that pause is the sampling window between
                    // the two snapshots.
                    if (i == 0) {
                        firstCpuCount = cpuCount;
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // 只读取第一行的CPU总计数据
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Returns -1 when either read failed or no ticks passed, which avoids dividing by zero.
        if (totalNum[0] > 0 && totalNum[1] > 0 && totalNum[0] != totalNum[1]) {
            cpuRate = 1.0 * (totalNum[1] - idleNum[1] - (totalNum[0] - idleNum[0])) / (totalNum[1] - totalNum[0]);
        } else {
            cpuRate = -1;
        }
        BigDecimal b1 = new BigDecimal(cpuRate);
        // Rounds half up to two decimals, so a -1 error result stays -1.0.
        double scaledata = b1.setScale(2, RoundingMode.HALF_UP).doubleValue();
        SpUtilsLA.putFloat("final_cpuload_data", (float) scaledata);
        return scaledata;
    }

    /**
     * Runs "top -n 1" once and reads its text output line by line. The "System" summary line
     * becomes a row that holds only a CPU figure. Each process line with at least 10 columns
     * becomes a row with package name, label, memory, CPU and icon. Lines for this app's own
     * package, and lines whose column 6 is "0K", are left out.
     */
    public static List<RealTimeProcessInfo> getCpuListData() {
        List<RealTimeProcessInfo> realTimeProcessInfos = new ArrayList<>();
        Process exec = null;
        try {
            exec = Runtime.getRuntime().exec("top -n 1");
            BufferedReader inputStream = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            String whitespace = "\\s+";

            String readLine = null;

            try {
                while ((readLine = inputStream.readLine()) != null) {

                    String substring;
                    if (!readLine.contains("CPU%")
                            && !readLine.contains("Idle")
                            && !readLine.matches(whitespace)
                            && !readLine.equals("\n")) {        //跳过表头和空行

                        if (readLine.contains("System ")) {
                            RealTimeProcessInfo realTimeProcessInfo = new RealTimeProcessInfo();
                            realTimeProcessInfo.appName = "System";
                            // Takes the text between "System " and the character before " IOW".
                            // For example, "User 5%, System 3%, IOW 0%" yields "3%", with the
                            // comma dropped.
                            substring = readLine.substring(
                                    readLine.indexOf("System ") + 7,
                                    readLine.indexOf(" IOW") - 1);
                            substring = "CPU: " + substring;
                            realTimeProcessInfo.cpuPercent = substring;
                            realTimeProcessInfos.add(realTimeProcessInfo);
                        }

                        // Collapses runs of whitespace so the columns can be addressed by
                        // position: 2 is the CPU figure, 6 is the size in K, and 9 is the package
                        // name.
                        String[] columns = readLine.trim().replaceAll(whitespace, " ").split(" ");

                        if (columns.length >= 10) {
                            if (!columns[6].equals("0K")) {
                                //跳过正在运行的本应用
                                if (!columns[9].equals(AntiVirusApplication.AppContext.getPackageName())) {
                                    RealTimeProcessInfo realTimeProcessInfo = new RealTimeProcessInfo();
                                    realTimeProcessInfo.packageName = columns[9];
                                    realTimeProcessInfo.appName = getAppName(columns[9]);
                                    String replaceAll = columns[6].replaceAll("K", "");
                                    float parseFloat;
                                    try {
                                        // Divides kilobytes by 1000 for the "M" label, so "45320K"
                                        // becomes "45.3M". A value that cannot be parsed shows as
                                        // 0.0.
                                        parseFloat = Float.parseFloat(replaceAll) / 1000;
                                    } catch (OutOfMemoryError | NumberFormatException e) {
                                        e.printStackTrace();
                                        parseFloat = 0;
                                    }
                                    try {
                                        // String.format uses the default locale, so the decimal
                                        // separator follows the device language.
                                        substring = String.format("%.1f", parseFloat);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        continue;
                                    }
                                    realTimeProcessInfo.memorySize = substring + "M";
                                    realTimeProcessInfo.cpuPercent = columns[2];
                                    realTimeProcessInfo.isSys = isSystemApp(columns[9]);
                                    // This runs after isSys has been set. getAppIcon changes isSys
                                    // to true when the package lookup fails.
                                    realTimeProcessInfo.icon = getAppIcon(columns[9], realTimeProcessInfo);
                                    realTimeProcessInfos.add(realTimeProcessInfo);
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return realTimeProcessInfos;
    }

    /**
     * Falls back to returning the package name itself when no installed app matches it.
     */
    public static String getAppName(String packageName) {
        String name = packageName;
        PackageManager pm = AntiVirusApplication.AppContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(name, 0);
            name = applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * True only when FLAG_SYSTEM is set on the installed app. An unknown package yields false.
     */
    public static boolean isSystemApp(String packageName) {
        boolean flag = false;
        PackageManager pm = AntiVirusApplication.AppContext.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            flag = ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * On a lookup failure or out-of-memory error, the row is marked as a system entry and gets the
     * bundled default icon instead of null.
     */
    public static Drawable getAppIcon(String packageName, RealTimeProcessInfo realTimeProcessInfo) {
        Drawable drawable = null;
        try {
            PackageManager pm = AntiVirusApplication.AppContext.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            applicationInfo.loadIcon(pm);
            drawable = applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException | OutOfMemoryError e) {
            realTimeProcessInfo.isSys = true;
            drawable = AntiVirusApplication.AppContext.getResources().getDrawable(R.mipmap.ic_launcher_default);
        }
        return drawable;
    }


}
