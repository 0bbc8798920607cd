package unnamed;

/**
 * A row of the recommend list, a group or a user, that can be checked.
 */
public interface SelectableItem {

	String getName();

	boolean isChecked();

	void setChecked(boolean isChecked);
}
