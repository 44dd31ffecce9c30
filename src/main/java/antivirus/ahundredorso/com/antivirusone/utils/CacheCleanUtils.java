/*
 * Scans the device for reclaimable storage and sorts it into categories. The categories are
 * per-app system caches read through PackageManager.getPackageSizeInfo by reflection,
 * /Android/data folders that match no installed package, and cache, log, thumbnail, empty and APK
 * entries on external storage. getAllRubbishFile resets all lists and totals, then runs those
 * three stages in order on one background thread held in mBlinker. stopScan clears mBlinker, which
 * the scanning loops check so they stop early. Progress reaches a CacheChangeObservor from that
 * thread, and the getters read the shared lists and byte totals. getAllBigFile runs a separate
 * walk for files over 10 MiB, and cleanCache asks the system to free storage.
 */
package antivirus.ahundredorso.com.antivirusone.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;

import antivirus.ahundredorso.com.antivirusone.entity.ApkInfo;
import antivirus.ahundredorso.com.antivirusone.entity.BigFileInfo;
import antivirus.ahundredorso.com.antivirusone.entity.CacheListItem;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CacheCleanUtils {

    /**
     * Residual /Android/data folders returned by getUninstalledApkFile; this list is created only
     * by getAllRubbishFile.
     */
    private List<File> mUnusedDirList;
    private ArrayList<File> mCacheFileList;
    private ArrayList<File> mLogFileList;
    /**
     * Filled from getPackageSizeInfo callbacks, which lock on this list before adding to it.
     */
    private ArrayList<CacheListItem> mSystemCacheList;
    private ArrayList<File> mEmptyFileList;
    private ArrayList<File> mThumbnailList;
    private ArrayList<ApkInfo> mUnusedApkList;
    private List<BigFileInfo> mBigFileInfos;
    /**
     * Threshold for the big-file walk: 1024 * 1024 * 10 = 10,485,760 bytes, and a file must be
     * strictly larger than this.
     */
    private static int BIG_FILE_SIZE = 1024 * 1024 * 10;
    private Context mContext;
    /**
     * Reflective handle looked up once by getAllCache; getAppCache invokes it directly, so
     * getAllCache must have set it first.
     */
    private Method mGetPackageSizeInfoMethod;
    private CacheChangeObservor mCacheChangeObservor;
    private Method mFreeStorageAndNotifyMethod;

    /**
     * Thread CPU time of the last progress report, from SystemClock.currentThreadTimeMillis, so it
     * is only comparable on the scan thread that set it.
     */
    long lastCheckTime;
    /**
     * Total at the last report; when mSumCacheSize differs from it, cacheChange is sent instead of
     * scanningFileChange.
     */
    private long currentCacheSize;
    private CacheListItem cacheListItem;
    /**
     * Depth limit for classifyFiles. The root is depth 0 and subfolders are entered while the
     * depth is below 5, so at most six folder levels are listed.
     */
    private final int mScanDeepth = 5;

    /**
     * Every category adder below also adds here, and so does getAppCache; getAllRubbishFile resets
     * it to 0.
     */
    private long mSumCacheSize;//垃圾总和
    private long mSystemCacheSize;
    private long mCacheFileSize;
    private long mLogFileSize;
    private long mThumbnailSize;
    /**
     * Bytes in the residual /Android/data folders found by getUninstalledApkFile.
     */
    private long mResidualSize;
    //扫描文件的路径
    private String mScanningFile = null;

    /**
     * The running rubbish-scan thread. It is volatile so that a null set by stopScan on another
     * thread is seen by the loops in getAllCache and classifyFiles.
     */
    private volatile Thread mBlinker;

    public CacheCleanUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取所有的缓存
     */
    public ArrayList<CacheListItem> getAllCache() {
        mSystemCacheList= new ArrayList<CacheListItem>();
        mSystemCacheList.clear();
        try {
            if (mGetPackageSizeInfoMethod == null) {
                // Found by reflection on the runtime PackageManager class; if the method is
                // absent, null is returned and no system caches are listed.
                mGetPackageSizeInfoMethod = mContext.getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return null;
        }
        List<ApplicationInfo> packages = mContext.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        try {
            for (ApplicationInfo pkg : packages) {
                // Returns null once stopScan has run. getAllRubbishFile ignores the result, still
                // runs getUninstalledApkFile, and classifyFiles then returns at once.
                if (mBlinker == null) {
                    return null;
                }
                // Results arrive through the observer callback. No latch is used here, unlike
                // getAppCache, so the loop moves to the next package without waiting, and the list
                // and totals grow as callbacks come in.
                mGetPackageSizeInfoMethod.invoke(mContext.getPackageManager(), pkg.packageName,new IPackageStatsObserver.Stub() {
                            @Override
                            public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                                synchronized (mSystemCacheList) {
                                    // Only apps with a nonzero cache are listed and counted.
                                    if (succeeded && pStats.cacheSize > 0) {
                                        try {
                                            try {
                                                // An OutOfMemoryError while building the entry skips
                                                // the list item, but its size is still added to the
                                                // totals below.
                                                mSystemCacheList.add(new CacheListItem(pStats.packageName, mContext.getPackageManager().getApplicationLabel(mContext.getPackageManager().getApplicationInfo(pStats.packageName , PackageManager.GET_META_DATA)).toString(), mContext.getPackageManager().getApplicationIcon(pStats.packageName), pStats.cacheSize));
                                            } catch (OutOfMemoryError e) {

                                            }
                                            mSumCacheSize=mSumCacheSize + pStats.cacheSize;
                                            mSystemCacheSize=mSystemCacheSize+pStats.cacheSize;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                );
                // Reports the package just requested as the current scan target.
                mScanningFile=pkg.packageName;
                if(mCacheChangeObservor!=null){
                    // A total that changed since the last report means callbacks added cache, so
                    // cacheChange is sent; otherwise only the scanning name changed.
                    if(currentCacheSize!=mSumCacheSize) {
                        mCacheChangeObservor.cacheChange();
                    }else{
                        mCacheChangeObservor.scanningFileChange();
                    }
                }
                currentCacheSize=mSumCacheSize;
                // Sleeps 30 ms per package; with 200 packages the loop takes at least 6 seconds.
                SystemClock.sleep(30);
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            handleException(e);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mSystemCacheList;
    }

    private void handleException(Exception e) {
        if(e instanceof InvocationTargetException){
            InvocationTargetException e1= (InvocationTargetException) e;
            Throwable exception=e1.getTargetException();
            if(exception!=null){
                exception.getMessage();
            }
        }else{
            e.getMessage();
        }
    }

    /**
     * 获取单个应用程序的缓存
     */
    public CacheListItem getAppCache(final ApplicationInfo pkg){
        // Waits for the callback to fill cacheListItem; it stays null when the app has no cache.
        // It also adds the size to mSumCacheSize but to no category total.
        cacheListItem=null;
        // Makes this call block until the single callback has run.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            mGetPackageSizeInfoMethod.invoke(mContext.getPackageManager(), pkg.packageName,new IPackageStatsObserver.Stub() {
                        @Override
                        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                            synchronized (pkg) {
                                if (succeeded && pStats.cacheSize > 0) {
                                    try {
                                        cacheListItem=new CacheListItem(pStats.packageName, mContext.getPackageManager().getApplicationLabel(mContext.getPackageManager().getApplicationInfo(pStats.packageName , PackageManager.GET_META_DATA)).toString(), mContext.getPackageManager().getApplicationIcon(pStats.packageName), pStats.cacheSize);
                                        mSumCacheSize=mSumCacheSize + cacheListItem.cacheSize;
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Counted down after every callback, success or not, so the await
                            // below returns even when no item is made.
                            countDownLatch.countDown();
                        }
                    }
            );
            // Blocks the calling thread. An interrupt ends the wait early, and whatever
            // cacheListItem holds at that moment is returned.
            countDownLatch.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return cacheListItem;
    }
    public void cleanCache() {
        try {
            if (mFreeStorageAndNotifyMethod == null) {
                // Found by reflection; if it is absent, the method returns and nothing is freed.
                mFreeStorageAndNotifyMethod = mContext.getPackageManager().getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return;
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);

        StatFs statfs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Casts before multiplying so that large partitions don't overflow int: 2,000,000 blocks
        // of 4096 bytes is 8,192,000,000, above Integer.MAX_VALUE (2,147,483,647).
        long diskSize = (long) statfs.getBlockCount() * (long) statfs.getBlockSize();

        try {
            // Requests as much free space as the data partition's total size.
            mFreeStorageAndNotifyMethod.invoke(mContext.getPackageManager(), diskSize, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                    // The single callback releases the await below; the package name and success
                    // flag are ignored.
                    countDownLatch.countDown();
                }
            });
            // Blocks the caller until the system reports completion or the thread is interrupted.
            countDownLatch.await();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * 获取所有大文件
     */
    public void getAllBigFile(){
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // A new list on each call that the thread fills, so getBigFileInfos returns a live list
        // while the walk runs. This walk neither sets nor checks mBlinker, so stopScan doesn't end
        // it.
        mBigFileInfos=new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // scanFinish is sent from the walking thread after classifyBigFiles returns.
                classifyBigFiles(filePath);
                if(mCacheChangeObservor!=null){
                    mCacheChangeObservor.scanFinish();
                }
            }
        }).start();
    }

    public void getAllRubbishFile(){
        final String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Fresh lists and zeroed totals are set on the calling thread before the scan starts, so
        // getters called right afterwards see empty results, not the previous scan's.
        mLogFileList=new ArrayList<>();
        mEmptyFileList=new ArrayList<>();
        mThumbnailList =new ArrayList<>();
        mCacheFileList =new ArrayList<>();
        mUnusedApkList=new ArrayList<>();
        mUnusedDirList=new ArrayList<>();
        mSumCacheSize=0;
        mSystemCacheSize=0;
        mCacheFileSize=0;
        mLogFileSize=0;
        mThumbnailSize=0;
        mResidualSize=0;
        Thread thread=new Thread(){
            @Override
            public void run() {
                super.run();
                // Starts the progress-throttle clock on this thread, because
                // currentThreadTimeMillis counts per-thread CPU time.
                lastCheckTime= SystemClock.currentThreadTimeMillis();
                getAllCache();
                // Residual folders are sized before the walk, and the walk skips /Android/data
                // itself.
                mUnusedDirList.addAll(getUninstalledApkFile());
                classifyFiles(filePath,0);
                if(mCacheChangeObservor!=null){
                    // Sent even after stopScan, because each stage simply returns early.
                    mCacheChangeObservor.scanFinish();
                }
            }
        };
        // Set before start so that the thread's first checks see it as non-null.
        mBlinker = thread;
        thread.start();
    }
    public void stopScan(){
        // Cooperative stop: the thread is not interrupted and returns at its next mBlinker check.
        mBlinker =null;
    }
    /**
     * Last package name set by getAllCache or file path set by classifyFiles.
     */
    public String getScanningFile(){
        return mScanningFile;
    }


    public void classifyBigFiles(String filePath){
        File rootDir=new File(filePath);
        // listFiles gives null for unreadable paths, which then add nothing.
        File[] files = rootDir.listFiles();
        if(files!=null){
            for (File file:files){
                if(file.isDirectory()){
                    // Descends only into folders whose FileUtils.getDirSize result exceeds 10 MiB.
                    if(FileUtils.getDirSize(file)>BIG_FILE_SIZE){
                        classifyBigFiles(file.getAbsolutePath());
                    }
                }else{
                    if(file.length()>BIG_FILE_SIZE){
                        BigFileInfo bigFileInfo=new BigFileInfo();
                        // Only APK, ZIP, music and video files over the limit are kept, and other
                        // large files are ignored. APKs take their name, icon and size from
                        // ApkUtils.getApkInfo.
                        if(file.getName().toLowerCase().endsWith(".apk")){
                            ApkInfo apkInfo= ApkUtils.getApkInfo(mContext, file);
                            bigFileInfo.setTitle(apkInfo.appName);
                            bigFileInfo.setIcon(apkInfo.icon);
                            bigFileInfo.setPath(file.getAbsolutePath());
                            bigFileInfo.setSize(apkInfo.size);
                            mBigFileInfos.add(bigFileInfo);
                        }else if(file.getName().toLowerCase().endsWith(".zip")){
                            bigFileInfo.setTitle(file.getName());
                            bigFileInfo.setPath(file.getAbsolutePath());
                            bigFileInfo.setSize(file.length());
                            mBigFileInfos.add(bigFileInfo);
                        }else if(isMusic(file)){
                            bigFileInfo.setTitle(file.getName());
                            bigFileInfo.setPath(file.getAbsolutePath());
                            bigFileInfo.setSize(file.length());
                            mBigFileInfos.add(bigFileInfo);
                        }else if(isVideo(file)){
                            bigFileInfo.setTitle(file.getName());
                            bigFileInfo.setPath(file.getAbsolutePath());
                            bigFileInfo.setSize(file.length());
                            mBigFileInfos.add(bigFileInfo);
                        }

                    }
                }

            }
        }
    }
    /**
     *  遍历文件夹
     * @param filePath 扫描的路径
     */
    public void classifyFiles(String filePath,int scanDeepth){
        // Checked at entry and before each entry so that stopScan ends the walk at any depth.
        if(mBlinker==null){
            return;
        }
            File rootDir=new File(filePath);
            File[] files = rootDir.listFiles();
            if(files!=null){
                // A folder that lists with no entries is recorded as empty and adds no size.
                if(files.length==0){
                    mEmptyFileList.add(rootDir);
                }else {
                    for (File file:files){
                        if(mBlinker==null){
                            return;
                        }
                        if(file.isDirectory()){
                            // /Android/data is left to getUninstalledApkFile and is not walked
                            // here.
                            if(file.getAbsolutePath().endsWith("/Android/data")){
                                continue;
                            }else if(isCache(file)){
                                mCacheFileList.add(file);
                                long size=FileUtils.getDirSize(file);
                                mSumCacheSize=mSumCacheSize+size;
                                mCacheFileSize=mCacheFileSize+size;
                                continue;
                            }else if(isThumbnail(file)){
                                mThumbnailList.add(file);
                                long size=FileUtils.getDirSize(file);
                                mSumCacheSize=mSumCacheSize+size;
                                mThumbnailSize=mThumbnailSize+size;
                                continue;
                            }else if(isLog(file)){
                                mLogFileList.add(file);
                                long size=FileUtils.getDirSize(file);
                                mSumCacheSize=mSumCacheSize+size;
                                mLogFileSize=mLogFileSize+size;
                                continue;
                            }else{
                                // Unmatched folders are descended until depth 5; deeper ones are
                                // neither listed nor counted.
                                if(scanDeepth<mScanDeepth){
                                    classifyFiles(file.getAbsolutePath(),scanDeepth+1);
                                }
                            }
                        }else{
                            long size=file.length();
                            // File checks run in the order log, thumbnail (always false for
                            // files), zero length, cache, then any name containing .apk. The first
                            // match wins, so an empty app.log counts as a log.
                            if(isLog(file)){
                                mLogFileList.add(file);
                                mSumCacheSize=mSumCacheSize+size;
                                mLogFileSize=mLogFileSize+size;
                            }else if(isThumbnail(file)){
                                mThumbnailList.add(file);
                                mSumCacheSize=mSumCacheSize+size;
                                mThumbnailSize=mThumbnailSize+size;
                            }else if(file.length()==0){
                                mEmptyFileList.add(file);
                                mSumCacheSize=mSumCacheSize+file.length();
                            }else if(isCache(file)){
                                mCacheFileList.add(file);
                                mSumCacheSize=mSumCacheSize+size;
                                mCacheFileSize=mCacheFileSize+size;
                            }else if(file.getName().contains(".apk")){
                                // APKs are counted by the size ApkUtils reports, not by
                                // file.length().
                                ApkInfo apkInfo= ApkUtils.getApkInfo(mContext, file);
                                mUnusedApkList.add(apkInfo);
                                mSumCacheSize=mSumCacheSize+apkInfo.size;
                            }

                        }
                        mScanningFile=file.getAbsolutePath();
                        // Progress is sent at most once per 30 ms of this thread's CPU time. For
                        // example, with lastCheckTime 100, a time of 125 sends nothing, while 131
                        // sends a report and resets the clock.
                        if(mCacheChangeObservor!=null&&(SystemClock.currentThreadTimeMillis()-lastCheckTime)>30){
                            lastCheckTime=SystemClock.currentThreadTimeMillis();
                            if(currentCacheSize!=mSumCacheSize) {
                                mCacheChangeObservor.cacheChange();
                                // Updated only when cacheChange fires.
                                currentCacheSize=mSumCacheSize;
                            }else{
                                mCacheChangeObservor.scanningFileChange();
                            }
                        }
                    }
                }
            }

    }

    public long getCacheFileSize(){return mCacheFileSize;}
    public long getSysCacheSize(){return mSystemCacheSize;}
    public long getLogFileSize(){return mLogFileSize;}
    public long getThumbnailSize(){return mThumbnailSize;}
    public long getResidualSize(){return mResidualSize;}
    /**
     * The observer's methods are called on the scan threads, not on the caller's thread.
     */
    public void  setCacheChangeObservor(CacheChangeObservor cacheChangeObservor){this.mCacheChangeObservor=cacheChangeObservor;}

    /**
     * cacheChange is sent when the total grew since the last report, scanningFileChange when only
     * the current item changed, and scanFinish when a scan thread ends.
     */
    public interface CacheChangeObservor{
        void cacheChange();
        void scanFinish();
        void scanningFileChange();
    }

    /**
     * 获取当前的垃圾总和
     */
    public long getCurrentCacheSize(){
        // Read without locking while scan threads and callbacks update it.
        return mSumCacheSize;
    }

    public List<BigFileInfo> getBigFileInfos(){return mBigFileInfos;}

    /**
     * These getters return the live lists the scan is filling, not copies; each is null until the
     * call that creates it has run.
     */
    public List<File> getAllCacheFile(){
        return mCacheFileList;
    }

    public List<CacheListItem> getAllSysCacheFile(){
        return mSystemCacheList;
    }

    public List<File> getAllLogFile(){return mLogFileList;}

    public List<File> getAllThumbnailFile(){return mThumbnailList;}

    public List<ApkInfo> getAllUnusedApk() {
        return mUnusedApkList;
    }

    public List<File> getAllUnusedDir() {
        return mUnusedDirList;
    }

    public boolean isCache(File file){
        String filePath=file.getName();
        // Case-sensitive substring test on the name: imagecache and CacheData match, CACHE does
        // not.
        if(filePath.contains("Cache")||filePath.contains("cache")||filePath.contains(".temp")||filePath.contains(".Temp")){
            return true;
        }else{
            return false;
        }
    }
    public boolean isLog(File file){
        if(file.isDirectory()){
            // Folders must match a name exactly, while files match on substrings, so app.log.1 and
            // catalogs.db both count.
            if(TextUtils.equals(file.getName(),"log")||TextUtils.equals(file.getName(),".log")
                    ||TextUtils.equals(file.getName(),"logs")||TextUtils.equals(file.getName(),"_log")){
                return true;
            }else{
                return false;
            }
        }else{
            if(file.getName().contains(".log")||file.getName().contains("log.txt")
                    ||file.getName().contains("_log")||file.getName().contains("logs")){
                return true;
            }else{
                return false;
            }
        }
    }
    public boolean isThumbnail(File file){
        // Only folders named exactly .thumbnails or .prenew match; files never do.
        if(file.isDirectory()){
            if(TextUtils.equals(file.getName(),".thumbnails")||TextUtils.equals(file.getName(),".prenew")){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }
    public boolean isMusic(File file){
        // Lowercased first, so SONG.MP3 matches.
        String filePath=file.getName().toLowerCase();
        if(filePath.endsWith(".mp3")||filePath.endsWith(".mav")||filePath.endsWith(".ram")
                ||filePath.endsWith(".au")||filePath.endsWith(".aac")||filePath.endsWith(".aif")
                ||filePath.endsWith(".wma")||filePath.endsWith(".mmf")||filePath.endsWith(".amr")
                ||filePath.endsWith(".flac")){
            return true;
        }else{
            return false;
        }
    }
    public boolean isVideo(File file){
        // Same lowercased suffix test as isMusic, applied to a list of video extensions.
        String filePath=file.getName().toLowerCase();
        if(filePath.endsWith(".mp4")||filePath.endsWith(".avi")||filePath.endsWith(".rmvb")
                ||filePath.endsWith(".asf")||filePath.endsWith(".rm")||filePath.endsWith(".divx")
                ||filePath.endsWith(".mpg")||filePath.endsWith(".mpge")
                ||filePath.endsWith(".mpe")||filePath.endsWith(".wmv")
                ||filePath.endsWith(".mkv")||filePath.endsWith(".vob")){
            return true;
        }else{
            return false;
        }
    }
    /**
     *未安装的软件留下的文件扫描
     */
    public List<File> getUninstalledApkFile(){
        String s= Environment.getExternalStorageDirectory() + "/Android/data";
        // Folder names are compared against the names ApkUtils.getAllInstalledApk returns.
        List<String> apkInfos= ApkUtils.getAllInstalledApk(mContext);
        List<File> mUninstalledList=new ArrayList<>();
        File file=new File(s);
        File[] files = file.listFiles();
        if(files!=null&&files.length>0){
            for(File file1:files){
                String name=file1.getName();
                // A folder counts as residual only if its name starts with com. and is not in that
                // list; com.example.gone counts, while org.example.gone is never considered.
                if(!apkInfos.contains(name)&&!name.startsWith(".")&&name.startsWith("com.")){
                    mUninstalledList.add(file1);
                    long size=FileUtils.getDirSize(file1);
                    // Adds the folder's whole size to both the overall total and mResidualSize.
                    mSumCacheSize=mSumCacheSize+size;
                    mResidualSize=mResidualSize+size;
                    if(mCacheChangeObservor!=null){
                        // cacheChange fires once per residual folder with no time throttle, unlike
                        // classifyFiles.
                        mCacheChangeObservor.cacheChange();
                    }
                }else{
                    if(mCacheChangeObservor!=null){
                        mCacheChangeObservor.scanningFileChange();
                    }
                }
            }
        }
        return mUninstalledList;
    }
 }
