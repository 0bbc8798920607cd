package unnamed;

/**
 * Implemented by objects that can reload their content on request.
 */
public interface Refreshable {
    void refresh();
}
