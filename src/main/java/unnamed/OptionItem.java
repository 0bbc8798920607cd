/*
 * Holds one quality option: the code recorded when it is picked, and its title.
 */
package unnamed;

final class OptionItem {
	private OptionItem(VideoQualityPicker picker) {
		code = "";
		title = "";
		owner = picker;
	}
	final VideoQualityPicker owner;
	
    OptionItem(VideoQualityPicker v, byte b) {
        this(v);
    }
	String code;
	String title;
}
