/*
 * One entry in the video controller's quality list: value holds the content URL used when it is
 * selected and label the text shown, and both start empty.
 */
package unnamed;

final class RadioOption {
    final VideoDetailsController owner;

    private RadioOption(final VideoDetailsController videodetailsFragment) {
        super();
        this.owner = videodetailsFragment;
        this.value = "";
        this.label = "";
    }

    RadioOption(final VideoDetailsController videodetailsFragment, final byte marker) {
        this(videodetailsFragment);
    }

    String value;
    String label;
}
