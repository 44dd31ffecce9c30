package com.dralenix.widget.gridview;

public final class R {
	public static final class string {
		public static final int define_AnimatedGridView = 0x7f080260;
		
		//AnimatedGridView related
	    public static final int library_AnimatedGridView_author = 0x7f080270;
	    public static final int library_AnimatedGridView_authorWebsite = 0x7f080271;
	    public static final int library_AnimatedGridView_isOpenSource = 0x7f080272;
	    public static final int library_AnimatedGridView_libraryDescription = 0x7f080273;
	    public static final int library_AnimatedGridView_libraryName = 0x7f080274;
	    public static final int library_AnimatedGridView_libraryVersion = 0x7f080275;
	    public static final int library_AnimatedGridView_libraryWebsite = 0x7f080276;
	    public static final int library_AnimatedGridView_licenseId = 0x7f080277;
	    public static final int library_AnimatedGridView_repositoryLink = 0x7f080278;
	    
	    public static final int app_name = 0x7f08006b;
	}
}
