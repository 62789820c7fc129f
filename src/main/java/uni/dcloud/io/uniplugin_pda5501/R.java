package uni.dcloud.io.uniplugin_pda5501;

public final class R {

	private R() {
	}
	public static final class string {

		private string() {
		}
		public static final int app_name = 0x7F0E001B;
	}
	public static final class raw {
		private raw(){}
		public static final int msg = 0x7F0D0002;
		public static final int beep = 0x7F0D0000;
	}
}
