package com.tellatra.phoneinfo;

/**
 * Automatically created, do not modify
 */
public final class R {
	public static final class attr {
	}

	public static final class drawable {
		public static final int battery = 0x7f020000;
		public static final int boot_time = 0x7f020001;
		public static final int camera = 0x7f020002;
		public static final int cpu = 0x7f020003;
		public static final int ic_launcher = 0x7f020004;
		public static final int imei = 0x7f020005;
		public static final int memory = 0x7f020006;
		public static final int model = 0x7f020007;
		public static final int network = 0x7f020008;
		public static final int screen_size = 0x7f020009;
		public static final int system = 0x7f02000a;
		public static final int titlebar_back = 0x7f02000b;
		public static final int titlebar_feedback = 0x7f02000c;
		public static final int titlebar_help = 0x7f02000d;
		public static final int titlebar_share = 0x7f02000e;
	}

	public static final class string {
		public static final int app_name = 0x7f030000;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f040000;
		public static final int AppTheme = 0x7f040001;
	}
}
